// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** A Player that plays a MediaSource. */
public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}
