// Stand-in for the ads SDK's request, by the names the app calls. Nothing is fetched, so the test
// devices it names are not kept.
package com.google.android.gms.ads;

public class AdRequest {
    // Test device id of the emulator.
    public static final String a = "emulator";

    public static class Builder {
        // Adds a test device.
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
