/*
 * Builds fixed option arrays for profile questions (children, education, marital status,
 * employment, gender). Each option pairs a drawable, a label read from the given Resources and a
 * short code string. Every call creates new option objects, so an AnswerAdapter that marks
 * selections on one array leaves another call's result untouched. Array order is display order,
 * and an adapter position indexes straight into it.
 */
package com.ixtarel.sdk.survey;

import android.content.res.Resources;

import sdk.res.R;

public class ProfileAnswerOptions {

    /**
     * Seven options with codes "0" to "6". The last code, "6", goes with the more_than_five label
     * rather than an exact count, so tapping the last row yields "6".
     */
    public static AnswerOption[] getChildrenOptions(Resources res) {
        return new AnswerOption[]{
                new AnswerOption(R.drawable.ic_nochildren, res.getString(R.string.zero), false, "0"),
                new AnswerOption(R.drawable.ic_onechild, res.getString(R.string.one), false, "1"),
                new AnswerOption(R.drawable.ic_twochildren, res.getString(R.string.two), false, "2"),
                new AnswerOption(R.drawable.ic_threechildren, res.getString(R.string.three), false, "3"),
                new AnswerOption(R.drawable.ic_fourchildren, res.getString(R.string.four), false, "4"),
                new AnswerOption(R.drawable.ic_fivechildren, res.getString(R.string.five), false, "5"),
                new AnswerOption(R.drawable.ic_manychildren, res.getString(R.string.more_than_five), false, "6")
        };
    }

    /**
     * Four levels coded "0" to "3", starting at zero like the children options.
     */
    public static AnswerOption[] getEducationOptions(Resources res) {
        return new AnswerOption[]{
                new AnswerOption(R.drawable.ic_nostudies, res.getString(R.string.no_studies), false, "0"),
                new AnswerOption(R.drawable.ic_school, res.getString(R.string.obligatory_education), false, "1"),
                new AnswerOption(R.drawable.ic_student, res.getString(R.string.seconday_education), false, "2"),
                new AnswerOption(R.drawable.ic_university, res.getString(R.string.universitary_education), false, "3")
        };
    }

    /**
     * Codes here start at "1", not "0": the first row, single, yields "1" and the sixth, widower,
     * yields "6".
     */
    public static AnswerOption[] getMaritalStatusOptions(Resources res) {
        return new AnswerOption[]{
                new AnswerOption(R.drawable.ic_single, res.getString(R.string.single), false, "1"),
                new AnswerOption(R.drawable.ic_livingpartner, res.getString(R.string.partner), false, "2"),
                new AnswerOption(R.drawable.ic_married, res.getString(R.string.married), false, "3"),
                new AnswerOption(R.drawable.ic_separated, res.getString(R.string.separated), false, "4"),
                new AnswerOption(R.drawable.ic_divorced, res.getString(R.string.divorced), false, "5"),
                new AnswerOption(R.drawable.ic_widowed, res.getString(R.string.widower), false, "6")
        };
    }

    /**
     * Ten options coded "1" to "10"; the icons cycle through the same four drawables in order, so
     * the fifth and ninth rows show the first row's icon.
     */
    public static AnswerOption[] getEmploymentOptions(Resources res) {
        return new AnswerOption[]{
                new AnswerOption(R.drawable.ic_nostudies, res.getString(R.string.student), false, "1"),
                new AnswerOption(R.drawable.ic_school, res.getString(R.string.full_time_worker), false, "2"),
                new AnswerOption(R.drawable.ic_student, res.getString(R.string.part_time_worker), false, "3"),
                new AnswerOption(R.drawable.ic_university, res.getString(R.string.self_employed), false, "4"),
                new AnswerOption(R.drawable.ic_nostudies, res.getString(R.string.military_service), false, "5"),
                new AnswerOption(R.drawable.ic_school, res.getString(R.string.maternity_paternity), false, "6"),
                new AnswerOption(R.drawable.ic_student, res.getString(R.string.retired), false, "7"),
                new AnswerOption(R.drawable.ic_university, res.getString(R.string.unemployed), false, "8"),
                new AnswerOption(R.drawable.ic_nostudies, res.getString(R.string.housewife), false, "9"),
                new AnswerOption(R.drawable.ic_school, res.getString(R.string.work_leave), false, "10")
        };
    }

    /**
     * Codes are the letters "m" and "f", unlike the numeric codes of the other lists.
     */
    public static AnswerOption[] getGenderOptions(Resources res) {
        return new AnswerOption[]{
                new AnswerOption(R.drawable.ic_male, res.getString(R.string.male), false, "m"),
                new AnswerOption(R.drawable.ic_female, res.getString(R.string.female), false, "f")
        };
    }

    /**
     * Eight profile fields in declaration order; ordinal() follows this order, from MAIL at 0 to
     * MARITAL_STATUS at 7.
     */
    public enum ProfileField {
        MAIL,
        SEX,
        POSTAL_CODE,
        BIRTH_DATE,
        EDUCATION,
        OCCUPATION,
        CHILDREN,
        MARITAL_STATUS
    }
}
