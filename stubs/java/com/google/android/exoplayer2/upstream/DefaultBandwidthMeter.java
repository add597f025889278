// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2.upstream;

/** Bandwidth estimate (no transfers happen in the stand-in). */
public final class DefaultBandwidthMeter {
}
