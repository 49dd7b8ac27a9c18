// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.a.b (AnalyticsListener)
// and its nested a (EventTime): the listener the analytics collector's events reach.
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.m_2;
import com.applovin.exoplayer2.m.o_2;

public interface b_2 {

    class a_2 {
    }

    void onAvailableCommandsChanged(a_2 eventTime, an.a_2 commands);

    void onPlayerError(a_2 eventTime, ak error);

    void onMediaItemTransition(a_2 eventTime, ac mediaItem);

    void onMetadata(a_2 eventTime, com.applovin.exoplayer2.g.a_2 metadata);

    void onPlaybackParametersChanged(a_2 eventTime, am parameters);

    void onVideoSizeChanged(a_2 eventTime, o_2 videoSize);

    void onDownstreamFormatChanged(a_2 eventTime, com.applovin.exoplayer2.h.m_2 loadData);

    void onEvents(an player, m_2 flags);
}
