// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2.trackselection;

/** Selected tracks (listener argument type only). */
public final class TrackSelectionArray {
}
