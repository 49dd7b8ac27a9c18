// Stands in for the Vungle SDK's obfuscated com.vungle.ads.internal.d (its impression tracker):
// the pre-draw lambda asks it whether drawing may go on.
package com.vungle.ads.internal;

public abstract class d_2 {

    protected abstract boolean checkImpression();

    public static boolean a(d_2 tracker) {
        return tracker.checkImpression();
    }
}
