// Stand-in for the Android support library's activity base, by the obfuscated name the app calls.
package android.support.v4.app;

import android.app.Activity;

public class o extends Activity {
}
