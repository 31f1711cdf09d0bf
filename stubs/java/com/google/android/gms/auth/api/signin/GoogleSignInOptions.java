/*
 * Stand-in for Google sign-in's GoogleSignInOptions: whether an ID token (for which client id) and
 * the email are requested.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** The default sign-in: no ID token, no email. */
    public static final GoogleSignInOptions k = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean requestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            requestEmail = options.requestEmail;
        }

        /** Requests an ID token for the given server client id. */
        public Builder a(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** Requests the email. */
        public Builder b() {
            requestEmail = true;
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(serverClientId, requestEmail);
        }
    }
}
