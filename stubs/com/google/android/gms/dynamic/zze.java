// Stand-in for Play services' object wrapper, by the name the app calls.
package com.google.android.gms.dynamic;

public final class zze implements zzd {
    private final Object wrapped;

    private zze(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static zzd a(Object object) {
        return new zze(object);
    }

    public static Object a(zzd wrapper) {
        return wrapper == null ? null : ((zze) wrapper).wrapped;
    }
}
