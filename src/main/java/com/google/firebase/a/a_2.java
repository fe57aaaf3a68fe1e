package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.b.bb;

public final class a_2 {
    private final bb a;

    public static class c_2 {
    }

    public static class b_2 {
    }

    public static class a_3 {
    }

    /**
     * Returns whatever n() yields on the bb for this context; this class adds nothing to that
     * lookup.
     */
    public static a_2 a(Context context) {
        return bb.a(context).n();
    }

    public a_2(bb delegate2) {
        super();
        // The delegate goes through c_2.a before it is stored, and every logged event is forwarded
        // to it.
        com.google.android.gms.common.internal.c_2.a(delegate2);
        this.a = delegate2;
    }

    public void a(String name, Bundle params) {
        this.a.m().a(name, params);
    }
}
