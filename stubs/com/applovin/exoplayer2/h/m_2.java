// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.h.m (MediaLoadData): the load data a downstream-format event carries.
package com.applovin.exoplayer2.h;

public class m_2 {
}
