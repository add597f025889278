// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2;

/** Source of the player's renderers (the stand-in player renders nothing). */
public interface RenderersFactory {
}
