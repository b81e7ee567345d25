// Stand-in for Play services' availability check, by the names the app calls. The stand-ins in
// stubs/ are the Play services here, so they are always available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability a() {
        return instance;
    }

    // 0 is success: Play services are available.
    public int a(Context context) {
        return 0;
    }
}
