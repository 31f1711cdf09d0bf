/*
 * Describes a survey response in a form Gson can fill. The two counts take their JSON keys from
 * @SerializedName, and under Gson's default naming the other fields use their field names as keys.
 * Only surveys, text and transactions have getters. equals, hashCode and toString cover all six
 * fields.
 */
package app.model;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Response model holding the status, survey counts, transactions, surveys and text
 */
public final class SurveyModel {
    @SerializedName("count_available_surveys")
    private int availableSurveysCount;

    @SerializedName("count_returned_surveys")
    private int returnedSurveysCount;

    private String status;

    private SurveyItem[] surveys;

    private TransactionModel[] transactions;
    private SurveyText text;

    public final SurveyItem[] getSurveys() {
        return this.surveys;
    }

    public final SurveyText getText() {
        return this.text;
    }

    public final TransactionModel[] getTransactions() {
        return this.transactions;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o instanceof SurveyModel) {
                SurveyModel other = (SurveyModel) o;
                if (Intrinsics.areEqual(status, other.status) && availableSurveysCount ==
                        other.availableSurveysCount && returnedSurveysCount == other.returnedSurveysCount
                        && Intrinsics.areEqual(transactions, other.transactions) && Intrinsics.areEqual(surveys, other.surveys) &&
                        Intrinsics.areEqual(text, other.text)) {
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = status != null ? status.hashCode() : 0;

        // With status null and counts 2 and 1, this step gives ((0*31+2)*31+1)*31 = 1953. If all
        // three references are null, the later steps only multiply by 31 twice more, which ends at
        // 1876833.
        result = ((result * 31 + Integer.hashCode(availableSurveysCount)) * 31 + Integer.hashCode(returnedSurveysCount)) * 31;
        result = (result + (transactions != null ? Arrays.hashCode(transactions) : 0)) * 31;

        result = (result + (surveys != null ? Arrays.hashCode(surveys) : 0)) * 31;

        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Arrays.toString prints each array's elements, or "null" for a null array, rather than
        // the array's identity.
        return "SurveyModel(status=" + status + ", availableSurveysCount=" + availableSurveysCount
                + ", returnedSurveysCount=" + returnedSurveysCount + ", transactions=" + Arrays.toString(transactions) +
                ", surveys=" + Arrays.toString(surveys) + ", text=" + text + ")";
    }
}
