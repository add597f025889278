// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2.source;

/** Tracks of the media (listener argument type only). */
public final class TrackGroupArray {
}
