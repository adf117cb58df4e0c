/*
 * Keeps the given Context, builds a b from what an h.i.a.d.d.a loader's b() returns, and passes
 * c(type) lookups to that b together with this object.
 */
package com.huawei.agconnect.core.a;

import android.content.Context;

import h.i.a.d.d.b;

public class a extends h.i.a.a {
    public final Context b;
    public final b c;

    public a(Context context) {
        this.b = context;
        h.i.a.d.d.a loader = new h.i.a.d.d.a(context);
        this.c = new b(loader.b());
    }

    @Override
    public <T> T c(Class<? super T> type) {
        return (T) this.c.b(this, type);
    }

    @Override
    public Context a() {
        return this.b;
    }
}
