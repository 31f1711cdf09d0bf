/*
 * A survey step that asks for an email address and keeps Continue enabled only while the trimmed
 * input matches Android's email pattern. When the user continues, it stores the trimmed value in
 * the shared SurveyProfile singleton. The question number comes from the index argument read in
 * onCreate, and both navigation buttons report that index to the inherited listener. The text
 * watcher is attached before the saved email is written back into the field, so restoring the
 * field also sets the button's starting state.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import sdk.res.values.LayoutIds;
import sdk.res.values.ViewIds;
import sdk.res.values.profile.SurveyProfile;

public class EmailFragment extends SurveyQuestionFragment {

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
        View view = inflater.inflate(LayoutIds.adscend_fragment_your_email, container, false);

        TextView questionNo = view.findViewById(ViewIds.adscend_fragment_your_email_questionno);
        // Shows index - 1 through the inherited format; for example, an index of 3 is displayed
        // with the number 2.
        questionNo.setText(String.format(this.questionFormat, this.index - 1));

        final TextInputEditText email = view.findViewById(ViewIds.adscend_fragment_your_email_input);

        final Button continueButton = view.findViewById(ViewIds.adscend_fragment_your_email_continuebtn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the trimmed text, which is the same form the watcher validated before
                // enabling this button.
                SurveyProfile.getInstance().email = email.getText().toString().trim();

                // Hides the soft keyboard before moving on, so it is not left open over the next
                // step.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                listener.onNext(index);
            }
        });

        Button previousButton = view.findViewById(ViewIds.adscend_fragment_your_email_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPrevious(index);
            }
        });

        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank input and text that fails the pattern both fall through to disabling
                // Continue; only a pattern match returns early with it enabled.
                if (email.getText().toString().trim().length() > 0) {
                    if (Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                        continueButton.setEnabled(true);
                        return;
                    }
                }
                continueButton.setEnabled(false);

            }
        });

        // setText fires afterTextChanged, so a stored valid address enables Continue at once,
        // while an empty or invalid one leaves it disabled.
        email.setText(SurveyProfile.getInstance().email);


        return view;
    }
}
