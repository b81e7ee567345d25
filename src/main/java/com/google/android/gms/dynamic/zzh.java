package com.google.android.gms.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.n;
import android.view.View;

/**
 * Exposes the wrapped fragment through the zzc.zza interface. Each call forwards to it, and views
 * and objects cross wrapped by zze.
 */
public final class zzh extends zzc.zza {
    private n a;

    private zzh(n fragment) {
        this.a = fragment;
    }

    /**
     * Null in gives null out, so d() and h() return null when there is no related fragment.
     */
    public static zzh a(n fragment) {
        return fragment != null ? new zzh(fragment) : null;
    }

    @Override
    public zzd a() {
        return zze.a(this.a.l());
    }

    @Override
    public void a(Intent intent) {
        this.a.a(intent);
    }

    @Override
    public void a(Intent intent, int i) {
        this.a.startActivityForResult(intent, i);
    }

    /**
     * The unwrapped object is cast to View. Anything else wrapped in zzd throws
     * ClassCastException.
     */
    @Override
    public void a(zzd zzd) {
        this.a.a((View) zze.a(zzd));
    }

    @Override
    public void a(boolean z) {
        this.a.e(z);
    }

    @Override
    public Bundle b() {
        return this.a.i();
    }

    @Override
    public void b(zzd zzd) {
        this.a.b((View) zze.a(zzd));
    }

    @Override
    public void b(boolean z) {
        this.a.f(z);
    }

    @Override
    public int c() {
        return this.a.g();
    }

    @Override
    public void c(boolean z) {
        this.a.d(z);
    }

    @Override
    public zzc d() {
        return a(this.a.p());
    }

    @Override
    public void d(boolean z) {
        this.a.g(z);
    }

    @Override
    public zzd e() {
        return zze.a(this.a.m());
    }

    @Override
    public boolean f() {
        return this.a.x();
    }

    @Override
    public String g() {
        return this.a.h();
    }

    @Override
    public zzc h() {
        return a(this.a.j());
    }

    @Override
    public int i() {
        return this.a.k();
    }

    @Override
    public boolean j() {
        return this.a.y();
    }

    @Override
    public zzd k() {
        return zze.a(this.a.z());
    }

    @Override
    public boolean l() {
        return this.a.q();
    }

    @Override
    public boolean m() {
        return this.a.r();
    }

    @Override
    public boolean n() {
        return this.a.w();
    }

    @Override
    public boolean o() {
        return this.a.t();
    }

    @Override
    public boolean p() {
        return this.a.s();
    }

    @Override
    public boolean q() {
        return this.a.u();
    }

    @Override
    public boolean r() {
        return this.a.v();
    }
}
