// Stands in for AppLovin's com.applovin.impl.mediation.debugger.ui.d.a (the mediation debugger's list section): the section of a clicked cell.
package com.applovin.impl.mediation.debugger.ui.d;

public class a_2 {
}
