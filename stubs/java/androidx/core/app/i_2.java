/*
 * Stand-in for androidx.core.app.NotificationCompat (AndroidX Core), under the name the app
 * imports it by (i_2). i_2.d is the Builder and i_2.b the BigTextStyle, with the letters the app
 * calls; the builder makes a platform Notification, on a default channel from Android 8 on.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class i_2 {
    static final String DEFAULT_CHANNEL_ID = "default";

    /** NotificationCompat.Builder */
    public static class d {
        private final Notification.Builder builder;

        public d(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                    CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                    manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, name,
                            NotificationManager.IMPORTANCE_DEFAULT));
                }
                builder = new Notification.Builder(context, DEFAULT_CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        /** setContentTitle */
        public d c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setVisibility */
        public d h(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        /** setDefaults */
        public d c(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** setAutoCancel */
        public d a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** setWhen */
        public d b(long when) {
            builder.setWhen(when);
            return this;
        }

        /** setContentIntent */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** setPriority */
        public d f(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** setStyle */
        public d a(b style) {
            builder.setStyle(style.style);
            return this;
        }

        /** setSmallIcon */
        public d g(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setColor */
        public d b(int argb) {
            builder.setColor(argb);
            return this;
        }

        /** setCategory */
        public d a(String category) {
            builder.setCategory(category);
            return this;
        }

        /** build */
        public Notification a() {
            return builder.build();
        }
    }

    /** NotificationCompat.BigTextStyle */
    public static class b {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        /** setBigContentTitle */
        public b b(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        /** bigText */
        public b a(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
