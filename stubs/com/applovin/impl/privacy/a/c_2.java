// Stands in for AppLovin's com.applovin.impl.privacy.a.c (the consent flow manager), its nested a
// (a finished flow's outcome) and b (the flow completion listener).
package com.applovin.impl.privacy.a;

public class c_2 {
    /** The outcome of the last flow this manager completed. */
    public a_2 completedFlow;

    public static class a_2 {
    }

    public interface b_2 {
        void onFlowCompleted(a_2 flow);
    }

    /** Records the finished flow and tells the listener. */
    public static void e(c_2 manager, b_2 listener, a_2 flow) {
        manager.completedFlow = flow;
        listener.onFlowCompleted(flow);
    }
}
