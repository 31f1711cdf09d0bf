/*
 * Stand-in for the account screen that Google sign-in and Facebook login show: the user enters the
 * name and email of the account to sign in with (a test account is filled in). The result hands
 * them back to the stand-in that opened this screen, which turns them into its provider token.
 */
package stubs.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AccountChooserActivity extends Activity {
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    private EditText nameField;
    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in with " + getIntent().getStringExtra(EXTRA_PROVIDER));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        nameField = addField(layout, android.R.id.text1, "Name", "Test User", InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        emailField = addField(layout, android.R.id.text2, "Email", "test.user@example.com", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Continue");
        signIn.setOnClickListener(v -> pick());
        layout.addView(signIn);

        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> onBackPressed());
        layout.addView(cancel);

        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, int id, String hint, String text, int variation) {
        EditText field = new EditText(this);
        field.setId(id);
        field.setHint(hint);
        field.setText(text);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        layout.addView(field);
        return field;
    }

    private void pick() {
        String email = emailField.getText().toString().trim();
        if (!email.contains("@")) {
            emailField.setError("Enter the account's email");
            return;
        }
        Intent result = new Intent().putExtras(getIntent());
        result.putExtra(EXTRA_NAME, nameField.getText().toString().trim());
        result.putExtra(EXTRA_EMAIL, email);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A cancelled pick still answers with the request's extras, as the providers' screens do.
        setResult(RESULT_CANCELED, new Intent().putExtras(getIntent()));
        finish();
    }

    /**
     * The provider token for the account in a result of this screen, or null when none was
     * picked: an unsigned JWT (header.payload.) whose payload holds iss, aud, sub (the email in
     * lower case, stable for the account), email and name.
     */
    public static String token(Intent result, String issuer, String audience) {
        String email = result == null ? null : result.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject()
                    .put("iss", issuer)
                    .put("aud", audience)
                    .put("sub", email.toLowerCase())
                    .put("email", email)
                    .put("name", result.getStringExtra(EXTRA_NAME));
            return encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
