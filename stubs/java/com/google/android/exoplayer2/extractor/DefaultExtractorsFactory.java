// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), written from this app's callers.
package com.google.android.exoplayer2.extractor;

/** Default container parsers; nothing to parse in the stand-in. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
