/*
 * A survey step that shows a question above a group of radio buttons labelled from a string-array
 * resource. It records the chosen button's position as maritalAnswerIndex in the shared
 * SurveyProfile. onCreate must run before onCreateView: it reads the index argument, loads the
 * answers, and takes the question text from the questions_list argument at questionPosition.
 * Continue starts disabled and becomes enabled once an answer is clicked, or when a stored index
 * matches a button, so coming back to this step keeps the earlier choice.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import sdk.res.values.ArrayIds;
import sdk.res.values.LayoutIds;
import sdk.res.values.ViewIds;
import sdk.res.values.profile.SurveyProfile;

public class MaritalStatusFragment extends SurveyQuestionFragment {

    private Button continueButton;

    public MaritalStatusFragment() {
        // Fixes this step to the first entry of the question list passed in the arguments.
        this.questionPosition = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.index = getArguments().getInt("index");
            this.answers = new ArrayList<String>(
                    Arrays.asList(getResources().getStringArray(ArrayIds.survey_profile_marital_answers)));

            // Whenever arguments are given, they must carry questions_list with at least one
            // entry; otherwise get() fails.
            ArrayList<String> survey_questions = getArguments().getStringArrayList("questions_list");
            this.question = survey_questions.get(this.questionPosition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.adscend_fragment_what_relationship, container, false);

        TextView questionNo = view.findViewById(ViewIds.adscend_fragment_what_relationship_questionno);
        questionNo.setText(String.format(this.questionFormat, this.index - 1));

        this.continueButton = view.findViewById(ViewIds.adscend_fragment_what_relationship_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNext(index);
            }
        });

        Button previousButton = view.findViewById(ViewIds.adscend_fragment_what_relationship_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPrevious(index);
            }
        });

        TextView title = view.findViewById(ViewIds.adscend_fragment_what_relationship_question);
        title.setText(this.question);

        final RadioGroup radioGroup = view.findViewById(ViewIds.adscend_fragment_what_relationship_radiogroup);

        // One listener serves every button and takes the answer from the button's position among
        // the group's children.
        View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton checkedRadioButton = (RadioButton) view;
                if (checkedRadioButton.isChecked()) {
                    SurveyProfile.getInstance().maritalAnswerIndex = radioGroup.indexOfChild(checkedRadioButton);
                }
                // Enables Continue on any click; clicking a radio button leaves it checked, so a
                // stored answer exists by then.
                continueButton.setEnabled(true);

            }
        };

        this.continueButton.setEnabled(false);

        // Labels the buttons by position, so the group must hold only RadioButtons and the answers
        // array needs at least as many entries as there are buttons, otherwise the cast or get(i)
        // throws.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setText(this.answers.get(i));
            radioButton.setOnClickListener(radioClickListener);

            // For example, a stored index of 2 checks the third button and enables Continue; an
            // index outside the button range checks nothing and leaves Continue disabled.
            if (SurveyProfile.getInstance().maritalAnswerIndex == i) {
                radioButton.setChecked(true);
                this.continueButton.setEnabled(true);
            }
        }


        return view;
    }
}
