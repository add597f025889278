// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2.source;

/** Media that a player can prepare. */
public interface MediaSource {
}
