// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.l.p (ListenerSet): its
// nested a (Event, sent to each listener) and b (IterationFinishedEvent, sent with the event flags).
package com.applovin.exoplayer2.l;

public final class p_2 {
    private p_2() {
    }

    public interface a_2 {
        void invoke(Object listener);
    }

    public interface b_2 {
        void invoke(Object listener, m_2 flags);
    }
}
