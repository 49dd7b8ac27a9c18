// Stands in for AppLovin's com.applovin.impl.mediation.debugger.ui.d.d (the mediation debugger's
// list adapter) and its nested a (the cell click listener).
package com.applovin.impl.mediation.debugger.ui.d;

public final class d_2 {
    private d_2() {
    }

    public interface a_2 {
        void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 section, c_2 cell);
    }
}
