// Stand-in for a Play services class (the name was shortened); only built, with an int, and held.
package com.google.android.gms.internal.ads;

public final class so {
    public final int a;

    public so(int a) {
        this.a = a;
    }
}
