// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.am (PlaybackParameters): the parameters a playback-parameters event carries.
package com.applovin.exoplayer2;

public class am {
}
