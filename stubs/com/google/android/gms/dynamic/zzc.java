// Stand-in for Play services' fragment interface, by the names the app calls: the methods that
// zzh overrides.
package com.google.android.gms.dynamic;

import android.content.Intent;
import android.os.Bundle;

public interface zzc {
    zzd a();

    void a(Intent intent);

    void a(Intent intent, int requestCode);

    void a(zzd view);

    void a(boolean hasMenu);

    Bundle b();

    void b(zzd view);

    void b(boolean menuVisible);

    int c();

    void c(boolean retain);

    zzc d();

    void d(boolean isVisibleToUser);

    zzd e();

    boolean f();

    String g();

    zzc h();

    int i();

    boolean j();

    zzd k();

    boolean l();

    boolean m();

    boolean n();

    boolean o();

    boolean p();

    boolean q();

    boolean r();

    abstract class zza implements zzc {
    }
}
