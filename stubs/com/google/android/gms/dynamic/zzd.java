// Stand-in for Play services' wrapped object, by the name the app calls.
package com.google.android.gms.dynamic;

public interface zzd {
}
