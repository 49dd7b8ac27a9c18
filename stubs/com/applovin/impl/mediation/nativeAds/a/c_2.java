// Stands in for AppLovin's com.applovin.impl.mediation.nativeAds.a.c (a native ad view's
// impression check): the pre-draw lambda asks it whether drawing may go on.
package com.applovin.impl.mediation.nativeAds.a;

public abstract class c_2 {

    protected abstract boolean checkImpression();

    public static boolean b(c_2 view) {
        return view.checkImpression();
    }
}
