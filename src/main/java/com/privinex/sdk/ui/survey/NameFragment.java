/*
 * A survey step that asks for a first and last name and enables Continue only while both fields
 * hold non-blank text. When the user continues, both values are copied as typed into the shared
 * SurveyProfile. A single TextWatcher is shared by both fields and re-checks both on every edit.
 * The index argument read in onCreate numbers the question and is passed to the inherited listener
 * for next and previous navigation. Stored names are written back after the watcher is attached,
 * so restoring them also recomputes the button state.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import sdk.res.values.LayoutIds;
import sdk.res.values.ViewIds;
import sdk.res.values.profile.SurveyProfile;

public class NameFragment extends SurveyQuestionFragment {

    private Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.index = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.adscend_fragment_your_name, container, false);

        TextView questionNo = view.findViewById(ViewIds.adscend_fragment_your_name_questionno);
        questionNo.setText(String.format(this.questionFormat, this.index - 1));

        final TextInputEditText firstName = view.findViewById(ViewIds.adscend_fragment_your_name_first);
        final TextInputEditText lastName = view.findViewById(ViewIds.adscend_fragment_your_name_last);

        this.continueButton = view.findViewById(ViewIds.adscend_fragment_your_name_continuebtn);

        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the text untrimmed, unlike the check that enabled the button; " Ann " is
                // saved with its spaces.
                SurveyProfile.getInstance().firstname = firstName.getText().toString();
                SurveyProfile.getInstance().lastname = lastName.getText().toString();
                listener.onNext(index);
            }
        });

        Button previousButton = view.findViewById(ViewIds.adscend_fragment_your_name_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPrevious(index);
            }
        });

        // Shared by both fields, so an edit in either one re-evaluates both.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields must contain something other than whitespace; for example, "Ann"
                // with "   " keeps Continue disabled.
                if ((firstName.getText().toString().trim().length() > 0) && (lastName.getText().toString().trim().length() > 0)) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        };


        // Sets the starting state from whatever the layout put in the fields, before any stored
        // names arrive.
        if ((firstName.getText().toString().trim().length() > 0) && (lastName.getText().toString().trim().length() > 0)) {
            this.continueButton.setEnabled(true);
        } else {
            this.continueButton.setEnabled(false);
        }

        firstName.addTextChangedListener(textWatcher);
        lastName.addTextChangedListener(textWatcher);

        // Each setText fires the watcher; after the first call only the first name is restored, so
        // the second call decides the final state.
        firstName.setText(SurveyProfile.getInstance().firstname);
        lastName.setText(SurveyProfile.getInstance().lastname);

        return view;
    }
}
