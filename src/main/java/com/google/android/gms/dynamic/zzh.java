/*
 * Implements the zzc.zza methods by forwarding each call to the wrapped n instance held in
 * fragment. Returned objects go out through zze.a, and incoming zzd arguments are unwrapped with
 * zze.a and cast to View. Any n returned by the wrapped instance is wrapped again through the
 * factory a, so a null result stays null instead of becoming a wrapper around null.
 */
package com.google.android.gms.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.n;
import android.view.View;

public final class zzh extends zzc.zza {
    private n fragment;

    /**
     * Private, so every instance comes from a(n), which gives null for null input; fragment is
     * therefore never null.
     */
    private zzh(n fragment) {
        this.fragment = fragment;
    }

    public static zzh a(n fragment) {
        return fragment != null ? new zzh(fragment) : null;
    }

    @Override
    public zzd a() {
        return zze.a(this.fragment.l());
    }

    @Override
    public void a(Intent intent) {
        this.fragment.a(intent);
    }

    @Override
    public void a(Intent intent, int i) {
        this.fragment.startActivityForResult(intent, i);
    }

    @Override
    public void a(zzd zzd) {
        // The object carried by zzd must be a View, otherwise the cast throws ClassCastException;
        // b(zzd) has the same rule.
        this.fragment.a((View) zze.a(zzd));
    }

    @Override
    public void a(boolean z) {
        this.fragment.e(z);
    }

    @Override
    public Bundle b() {
        return this.fragment.i();
    }

    @Override
    public void b(zzd zzd) {
        this.fragment.b((View) zze.a(zzd));
    }

    @Override
    public void b(boolean z) {
        this.fragment.f(z);
    }

    @Override
    public int c() {
        return this.fragment.g();
    }

    @Override
    public void c(boolean z) {
        this.fragment.d(z);
    }

    @Override
    public zzc d() {
        // Goes through the factory, so a null from fragment.p() returns null; h() works the same
        // way.
        return a(this.fragment.p());
    }

    @Override
    public void d(boolean z) {
        this.fragment.g(z);
    }

    @Override
    public zzd e() {
        return zze.a(this.fragment.m());
    }

    @Override
    public boolean f() {
        return this.fragment.x();
    }

    @Override
    public String g() {
        return this.fragment.h();
    }

    @Override
    public zzc h() {
        return a(this.fragment.j());
    }

    @Override
    public int i() {
        return this.fragment.k();
    }

    @Override
    public boolean j() {
        return this.fragment.y();
    }

    @Override
    public zzd k() {
        return zze.a(this.fragment.z());
    }

    @Override
    public boolean l() {
        return this.fragment.q();
    }

    @Override
    public boolean m() {
        return this.fragment.r();
    }

    @Override
    public boolean n() {
        return this.fragment.w();
    }

    @Override
    public boolean o() {
        return this.fragment.t();
    }

    @Override
    public boolean p() {
        return this.fragment.s();
    }

    @Override
    public boolean q() {
        return this.fragment.u();
    }

    @Override
    public boolean r() {
        return this.fragment.v();
    }
}
