// Stands in for AppLovin's com.applovin.impl.mediation.debugger.ui.f.a (a mediation debugger
// screen): its click lambda opens the details of a clicked cell for the SDK.
package com.applovin.impl.mediation.debugger.ui.f;

import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.sdk.n_2;

public abstract class a_2 {

    protected abstract void showDetails(n_2 sdk, com.applovin.impl.mediation.debugger.ui.d.a_2 section, c_2 cell);

    public static void a(a_2 screen, n_2 sdk, com.applovin.impl.mediation.debugger.ui.d.a_2 section, c_2 cell) {
        screen.showDetails(sdk, section, cell);
    }
}
