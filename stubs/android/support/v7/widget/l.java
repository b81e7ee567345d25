// Stand-in for the Android support library's drawable manager, by the obfuscated name the app
// calls.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class l {
    private static final l instance = new l();

    public static l a() {
        return instance;
    }

    public Drawable a(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
