/*
 * Stand-in for Google sign-in's GoogleSignInOptions: whether an ID token (for which client id) is
 * requested. The stand-in's tokens always carry the email.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** The default sign-in: no ID token. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        /** Requests an ID token for the given server client id. */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
