/*
 * Reads one Ogg page header into reusable public fields by peeking through an ExtractorInput.
 * skipToNextPage resyncs by sliding one byte at a time until the capture pattern lines up, and
 * populate then decodes the header there. Both share one scratch buffer, and populate clears the
 * fields first, so one instance serves page after page.
 */
package com.bravavik.android.ogg;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * Header of one Ogg page: the 27 fixed bytes starting with "OggS", then one lacing value per
 * segment. Reading only peeks; callers skip headerSize bytes to reach the body.
 */
final class OggPageHeader {
    private static final int EMPTY_PAGE_HEADER_SIZE = 27;
    /**
     * A one-byte segment count can't exceed 255, so segmentTable and scratch never need to grow.
     */
    private static final int MAX_SEGMENT_COUNT = 255;
    // "OggS"
    private static final int CAPTURE_PATTERN = 0x4f676753;
    private static final int CAPTURE_PATTERN_SIZE = 4;

    // Header type flags: 1 continued packet, 2 first page, 4 last page.
    public int type;
    public int pageSegmentCount;
    public int headerSize;
    public int bodySize;
    public final int[] segmentTable = new int[MAX_SEGMENT_COUNT];

    /**
     * Sized for the largest segment table, so the 4- and 27-byte reads reuse the same array.
     */
    private final ParsableByteArray scratch = new ParsableByteArray(MAX_SEGMENT_COUNT);

    public void reset() {
        type = 0;
        pageSegmentCount = 0;
        headerSize = 0;
        bodySize = 0;
    }

    /**
     * Moves the read position to the next "OggS"; false (at end of input) when there is none.
     */
    public boolean skipToNextPage(ExtractorInput input) throws IOException {
        scratch.reset(CAPTURE_PATTERN_SIZE);
        while (input.peekFully(scratch.getData(), 0, CAPTURE_PATTERN_SIZE, true)) {
            scratch.setPosition(0);
            // readUnsignedInt reads big-endian, so the four bytes compare directly with the
            // pattern constant.
            if (scratch.readUnsignedInt() == CAPTURE_PATTERN) {
                input.resetPeekPosition();
                return true;
            }
            input.resetPeekPosition();
            // Skipping one byte and peeking again finds a pattern that starts at any offset.
            input.skipFully(1);
        }
        return false;
    }

    /**
     * Peeks the page header at the read position. With quiet set, a short input, a missing "OggS"
     * or an unknown stream revision give false; otherwise they throw.
     */
    public boolean populate(ExtractorInput input, boolean quiet) throws IOException {
        reset();
        scratch.reset(EMPTY_PAGE_HEADER_SIZE);
        if (!input.peekFully(scratch.getData(), 0, EMPTY_PAGE_HEADER_SIZE, quiet)
                || scratch.readUnsignedInt() != CAPTURE_PATTERN) {
            return false;
        }
        int revision = scratch.readUnsignedByte();
        if (revision != 0) {
            if (quiet) {
                return false;
            }
            throw ParserException.createForUnsupportedContainerFeature("unsupported bit stream revision");
        }
        type = scratch.readUnsignedByte();
        // Granule position (8), stream serial number, page sequence number and checksum (4 each).
        scratch.skipBytes(20);
        pageSegmentCount = scratch.readUnsignedByte();
        // Example: 3 segments give a 30-byte header; lacing values 255, 255 and 10 then give a
        // 520-byte body.
        headerSize = EMPTY_PAGE_HEADER_SIZE + pageSegmentCount;

        // The peek position already sits past the 27 fixed bytes, so this peek reads the segment
        // table that follows them.
        scratch.reset(pageSegmentCount);
        if (!input.peekFully(scratch.getData(), 0, pageSegmentCount, quiet)) {
            return false;
        }
        // bodySize was zeroed by reset, so the sum covers only this page.
        for (int i = 0; i < pageSegmentCount; i++) {
            segmentTable[i] = scratch.readUnsignedByte();
            bodySize += segmentTable[i];
        }
        return true;
    }
}
