/*
 * Exposes one shared factory instance that yields a single new OggExtractor on each call. The
 * variant taking a Uri and a map delegates to a helper and passes this factory to it.
 */
package com.bravavik.android.ogg;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.bravavik.android.extractor.ExtractorsFactory;
import com.bravavik.android.extractor.ExtractorsFactoryHelper;

import java.util.Map;

public final class OggExtractorFactory implements ExtractorsFactory {
    public static final OggExtractorFactory INSTANCE = new OggExtractorFactory();

    @Override 
    public final Extractor[] createExtractors() {
        return OggExtractor.createExtractors();
    }

    @Override 
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactoryHelper.createExtractors(this, uri, map);
    }
}
