package com.privinex.sdk.ui.survey;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import sdk.res.R;

/**
 * One question of the Adscend profile survey. Its host activity is the listener that Continue and
 * Previous report to, with the index the question was started with.
 */
public class SurveyQuestionFragment extends Fragment {

    public interface Listener {
        void onNext(int index);

        void onPrevious(int index);
    }

    /** Position of this question in the survey, from 1. */
    protected int index;
    /** Format of the progress line; takes the number of questions already answered. */
    protected String questionFormat;
    /** Position of this question's text in the "questions_list" argument. */
    protected int questionPosition;
    protected String question;
    protected List<String> answers;
    protected Listener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.questionFormat = getResources().getString(R.string.adscend_question_format);
        this.listener = (Listener) getActivity();
    }
}
