// Stand-in for the Android support library's app-compat activity, by the obfuscated name the app
// calls.
package android.support.v7.a;

public class d extends android.support.v4.app.o {
}
