// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2;

/** Called by PlayerView when play is pressed while the player is idle. */
public interface PlaybackPreparer {
    void preparePlayback();
}
