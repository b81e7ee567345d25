// Stand-in for the Android support library's ContextCompat, by the obfuscated name the app calls.
package android.support.v4.a;

import android.content.Context;
import android.content.res.ColorStateList;

public class a {
    public static ColorStateList b(Context context, int resId) {
        return context.getColorStateList(resId);
    }
}
