// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2.trackselection;

/** Default track choice; the stand-in player has no tracks to choose. */
public class DefaultTrackSelector {
}
