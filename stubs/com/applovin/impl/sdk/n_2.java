// Stands in for AppLovin's com.applovin.impl.sdk.n (the SDK core instance) passed to the debugger screens.
package com.applovin.impl.sdk;

public class n_2 {
}
