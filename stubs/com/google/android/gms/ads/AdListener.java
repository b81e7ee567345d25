// Stand-in for the ads SDK's listener, by the names the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    // The ad was closed.
    public void c() {
    }
}
