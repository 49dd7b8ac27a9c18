// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.l.m (FlagSet): the set of events an events callback groups.
package com.applovin.exoplayer2.l;

public class m_2 {
}
