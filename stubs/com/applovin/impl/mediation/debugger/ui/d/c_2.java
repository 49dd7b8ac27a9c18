// Stands in for AppLovin's com.applovin.impl.mediation.debugger.ui.d.c (a mediation debugger list cell): the cell clicked.
package com.applovin.impl.mediation.debugger.ui.d;

public class c_2 {
}
