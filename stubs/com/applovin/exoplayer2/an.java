// Stands in for AppLovin's repackaged ExoPlayer com.applovin.exoplayer2.an (Player) and its nested
// a (Player.Commands): the player an events callback reports on, and the commands it offers.
package com.applovin.exoplayer2;

public interface an {

    class a_2 {
    }
}
