// Stand-in for the Android support library's notification helper, by the obfuscated names the app
// calls. The builder hands on to the framework's Notification.Builder.
package android.support.v7.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class o {
    public static class a {
        private final Notification.Builder builder;

        public a(Context context) {
            builder = new Notification.Builder(context);
        }

        // auto-cancel
        public a a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        // defaults (sound, vibration, lights)
        public a b(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        // when
        public a a(long when) {
            builder.setWhen(when);
            return this;
        }

        // small icon
        public a a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        // title
        public a a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        // text
        public a b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        // content intent
        public a a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
