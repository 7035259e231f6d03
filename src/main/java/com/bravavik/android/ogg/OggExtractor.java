/*
 * Reads Ogg streams by peeking the first page to choose a FLAC, Opus or Vorbis stream reader, then
 * hands all reading and seeking to that reader. init must run before read, because read checks the
 * stored output. On its first call, read sniffs if no reader exists yet and resets the peek
 * position. It then creates track 0 with type 1, ends the track list and passes both to the
 * reader, once only.
 */
package com.bravavik.android.ogg;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.bravavik.android.util.Assertions;
import com.bravavik.android.util.ParsableByteArray;
import com.bravavik.android.extractor.ExtractorInput;
import com.bravavik.android.extractor.ExtractorOutput;
import com.bravavik.android.extractor.ExtractorsFactory;
import com.bravavik.android.extractor.PositionHolder;

import java.io.IOException;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public class OggExtractor implements Extractor {
    private static final int SNIFF_BYTES = 8;
    public static final ExtractorsFactory FACTORY = OggExtractorFactory.INSTANCE;
    private ExtractorOutput extractorOutput;
    private StreamReader streamReader;
    private boolean tracksInitialized;

    public static Extractor[] createExtractors() {
        return new Extractor[]{new OggExtractor()};
    }

    /**
     * Calls rewind(0) and returns the same buffer, so one peeked copy serves all three header
     * checks in turn.
     */
    private static ParsableByteArray rewindBuffer(ParsableByteArray parsableByteArray) {
        parsableByteArray.rewind(0);
        return parsableByteArray;
    }

    @EnsuresNonNullIf(expression = {"streamReader"}, result = true)
    private boolean sniffStreamType(ExtractorInput extractorInput) throws IOException {
        OggPageHeader oggPageHeader = new OggPageHeader();
        // Only a page whose header type has bit 2 set, the Ogg beginning-of-stream flag, is
        // examined further.
        if (oggPageHeader.populate(extractorInput, true) && (oggPageHeader.type & 2) == 2) {
            // At most 8 body bytes are peeked, so a 5-byte body gives a 5-byte buffer.
            int length = Math.min(oggPageHeader.bodySize, 8);
            ParsableByteArray parsableByteArray = new ParsableByteArray(length);
            extractorInput.peekFully(parsableByteArray.getData(), 0, length);
            // The checks run in a fixed order, FLAC, then Opus, then Vorbis, and the first match
            // chooses the reader.
            if (FlacReader.verifyFlacHeader(rewindBuffer(parsableByteArray))) {
                this.streamReader = new FlacReader();
            } else if (OpusReader.verifyOpusHeader(rewindBuffer(parsableByteArray))) {
                this.streamReader = new OpusReader();
            } else {
                if (!VorbisReader.verifyVorbisHeader(rewindBuffer(parsableByteArray))) {
                    return false;
                }
                this.streamReader = new VorbisReader();
            }
            return true;
        }
        return false;
    }

    @Override 
    public void seek(long j, long j2) {
        // A seek that arrives before any reader has been chosen is ignored.
        StreamReader streamReader = this.streamReader;
        if (streamReader != null) {
            streamReader.seek(j, j2);
        }
    }

    @Override 
    public void init(ExtractorOutput extractorOutput) {
        this.extractorOutput = extractorOutput;
    }

    @Override 
    public boolean sniff(ExtractorInput extractorInput) throws IOException {
        // A ParserException raised while sniffing only means the stream is not this format, so it
        // becomes false; an IOException still propagates.
        try {
            return sniffStreamType(extractorInput);
        } catch (ParserException unused) {
            return false;
        }
    }

    @Override 
    public int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
        Assertions.checkNotNull(this.extractorOutput);
        if (this.streamReader == null) {
            if (!sniffStreamType(extractorInput)) {
                throw new ParserException("Failed to determine bitstream type");
            }
            // Sniffing only peeked, so resetting the peek position lets the reader start from
            // those same bytes.
            extractorInput.resetPeekPosition();
        }
        if (!this.tracksInitialized) {
            // tracksInitialized limits this setup to the first read.
            TrackOutput track = this.extractorOutput.track(0, 1);
            this.extractorOutput.endTracks();
            this.streamReader.init(this.extractorOutput, track);
            this.tracksInitialized = true;
        }
        return this.streamReader.read(extractorInput, positionHolder);
    }

    @Override 
    public void release() {
    }
}
