// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.g.a (Metadata): the metadata a metadata event carries.
package com.applovin.exoplayer2.g;

public class a_2 {
}
