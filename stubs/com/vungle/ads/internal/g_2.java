// Stands in for the Vungle SDK's obfuscated com.vungle.ads.internal.g: the static entry its
// background callable uses to run an ad task on its target and return the task's result.
package com.vungle.ads.internal;

import ads.AdTaskTarget;

public final class g_2 {
    private g_2() {
    }

    public static Object a(AdTaskTarget target) {
        return target.runAdTask();
    }
}
