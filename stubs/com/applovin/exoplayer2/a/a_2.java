// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.a.a (AnalyticsCollector):
// the static bodies of its listener lambdas, each handing one event to an AnalyticsListener.
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.m_2;
import com.applovin.exoplayer2.m.o_2;

public class a_2 {

    public static void v(b_2.a_2 eventTime, an.a_2 commands, b_2 listener) {
        listener.onAvailableCommandsChanged(eventTime, commands);
    }

    public static void g0(b_2.a_2 eventTime, ak error, b_2 listener) {
        listener.onPlayerError(eventTime, error);
    }

    public static void W(b_2.a_2 eventTime, ac mediaItem, b_2 listener) {
        listener.onMediaItemTransition(eventTime, mediaItem);
    }

    public static void d0(b_2.a_2 eventTime, com.applovin.exoplayer2.g.a_2 metadata, b_2 listener) {
        listener.onMetadata(eventTime, metadata);
    }

    public static void k(b_2.a_2 eventTime, am parameters, b_2 listener) {
        listener.onPlaybackParametersChanged(eventTime, parameters);
    }

    public static void w(b_2.a_2 eventTime, o_2 videoSize, b_2 listener) {
        listener.onVideoSizeChanged(eventTime, videoSize);
    }

    public static void h0(b_2.a_2 eventTime, com.applovin.exoplayer2.h.m_2 loadData, b_2 listener) {
        listener.onDownstreamFormatChanged(eventTime, loadData);
    }

    /** The collector (the lambda's captured this) groups the flagged events for its player. */
    public static void N(a_2 collector, an player, b_2 listener, m_2 flags) {
        listener.onEvents(player, flags);
    }
}
