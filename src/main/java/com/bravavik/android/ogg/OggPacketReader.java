/*
 * Assembles Ogg packets from page segments into one reusable payload buffer, guided by the lacing
 * table in the page header. When pageSegmentIndex is -1, readPacket moves to the next page, skips
 * its header and starts at the first unread segment. It then reads one lacing run at a time and
 * appends the bytes until a segment shorter than 255 ends the packet, so a packet may span several
 * pages. The payload is cleared only when the next call begins after a completed packet, so
 * callers must read it before calling again. reset returns the reader to the state with no page
 * loaded.
 */
package com.bravavik.android.ogg;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.Arrays;

public final class OggPacketReader {
   private final OggPageHeader pageHeader;
   /**
    * Set once the buffered packet is whole; the next readPacket clears the payload first.
    */
   private boolean packetCompleted;
   /**
    * A value of -1 means no page is loaded; otherwise it is the next unread segment of the current
    * page.
    */
   private int pageSegmentIndex;
   private final ParsableByteArray payload;
   /**
    * Count of segments consumed by the latest readSegmentLength call.
    */
   private int segmentIndex;

   // Sums lacing values from startIndex until a segment shorter than 255 ends the packet.
   private int readSegmentLength(int startIndex) {
      // Example: lacing values 255, 255, 10 from index 0 give 520 with segmentIndex 3; values 255,
      // 255 ending the page give 510 and leave the packet open.
      this.segmentIndex = 0;

      int length = 0;
      int segmentSize;
      for (; startIndex + this.segmentIndex < this.pageHeader.pageSegmentCount; length += segmentSize) {
         int[] segmentTable = this.pageHeader.segmentTable;
         segmentSize = this.segmentIndex;
         this.segmentIndex = segmentSize + 1;
         segmentSize = segmentTable[segmentSize + startIndex];
         if (segmentSize != 255) {
            return length + segmentSize;
         }
      }

      return length;
   }

   public ParsableByteArray getPayload() {
      return this.payload;
   }

   public OggPageHeader getPageHeader() {
      return this.pageHeader;
   }

   public boolean readPacket(ExtractorInput input) throws IOException {
      boolean inputPresent;
      if (input != null) {
         inputPresent = true;
      } else {
         inputPresent = false;
      }

      // A null input fails this argument check.
      Assertions.checkArgument(inputPresent);
      if (this.packetCompleted) {
         this.packetCompleted = false;
         this.payload.reset(0);
      }

      while (!this.packetCompleted) {
         if (this.pageSegmentIndex < 0) {
            // If no next page is found or its header fails to parse, the method returns false and
            // leaves any partial payload buffered.
            if (!this.pageHeader.skipToNextPage(input)) {
               return false;
            }

            if (!this.pageHeader.populate(input, true)) {
               return false;
            }

            int bytesToSkip = this.pageHeader.headerSize;
            int firstSegmentIndex = 0;
            // A continued packet with nothing buffered yet: skip its remaining segments.
            if ((this.pageHeader.type & 1) == 1 && this.payload.getPosition() == 0) {
               // The continued tail is skipped along with the header, for example headerSize 27
               // plus 100 leftover bytes gives 127 bytes skipped.
               bytesToSkip += this.readSegmentLength(0);
               firstSegmentIndex = this.segmentIndex + 0;
            }

            input.skipFully(bytesToSkip);
            this.pageSegmentIndex = firstSegmentIndex;
         }

         int packetSize = this.readSegmentLength(this.pageSegmentIndex);
         int nextSegmentIndex = this.pageSegmentIndex + this.segmentIndex;
         // A zero-length segment appends nothing and leaves packetCompleted false, so the loop
         // simply moves on.
         if (packetSize > 0) {
            ParsableByteArray buffer = this.payload;
            // Capacity grows before the limit moves, so readFully has room for packetSize bytes.
            buffer.ensureCapacity(buffer.getPosition() + packetSize);
            buffer.setLimit(buffer.getPosition() + packetSize);
            input.readFully(this.payload.getData(), this.payload.getPosition(), packetSize);
            buffer = this.payload;
            buffer.setPosition(buffer.getPosition() + packetSize);
            // The last lacing value consumed decides completion: 255 means the packet continues on
            // the next page.
            this.packetCompleted = this.pageHeader.segmentTable[nextSegmentIndex - 1] != 255;
         }

         // Once every segment is used, -1 makes the next pass load a new page.
         if (nextSegmentIndex == this.pageHeader.pageSegmentCount) {
            nextSegmentIndex = -1;
         }

         this.pageSegmentIndex = nextSegmentIndex;
      }

      return true;
   }

   public void reset() {
      this.pageHeader.reset();
      this.payload.reset(0);
      this.pageSegmentIndex = -1;
      this.packetCompleted = false;
   }

   // Brings the payload buffer back to page size unless it holds more data than that.
   public void ensureBufferCapacity() {
      if (this.payload.getData().length != 65025) {
         ParsableByteArray buffer = this.payload;
         // The copy keeps the bytes read so far: at position 70000 the array stays 70000 bytes,
         // while at position 100 it shrinks to 65025.
         buffer.reset(Arrays.copyOf(buffer.getData(), Math.max(65025, this.payload.getPosition())), this.payload.getPosition());
      }

   }

   public OggPacketReader() {
      this.pageHeader = new OggPageHeader();
      this.pageSegmentIndex = -1;
      // Sized as 255 segments of up to 255 bytes each, 65025 bytes, the largest payload one page
      // can carry.
      this.payload = new ParsableByteArray(new byte[255 * 255], 0);
   }
}
