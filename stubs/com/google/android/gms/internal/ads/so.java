// Stand-in for a Play services class (the name was shortened); only built, with an int.
package com.google.android.gms.internal.ads;

public final class so {
    public so(int a) {}
}
