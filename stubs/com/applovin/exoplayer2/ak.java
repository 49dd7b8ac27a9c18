// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.ak (PlaybackException): the error a player error event carries.
package com.applovin.exoplayer2;

public class ak extends Exception {
}
