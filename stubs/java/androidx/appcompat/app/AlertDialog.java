/*
 * Stand-in for androidx.appcompat.app.AlertDialog (AndroidX AppCompat) over the platform
 * AlertDialog, with the Builder letters the app calls: a(int) = setMessage,
 * a(boolean) = setCancelable, a(int, OnClickListener) = setPositiveButton, a() = create.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    private final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** setMessage */
        public Builder a(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** setCancelable */
        public Builder a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** setPositiveButton */
        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** create */
        public AlertDialog a() {
            return new AlertDialog(builder.create());
        }
    }
}
