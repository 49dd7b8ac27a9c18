// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.ac (MediaItem): the media item a transition event carries.
package com.applovin.exoplayer2;

public class ac {
}
