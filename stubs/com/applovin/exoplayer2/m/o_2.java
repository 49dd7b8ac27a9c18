// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.m.o (VideoSize): the size a video-size event carries.
package com.applovin.exoplayer2.m;

public class o_2 {
}
