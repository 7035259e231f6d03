/*
 * Decodes a DVB application information section into Metadata holding one AppInfoTable per
 * application entry that has both a URL and a name descriptor. decode checks the leading table ID,
 * then parseAppInfoTable skips fixed header fields and walks each entry's descriptor loop, using
 * stored end positions to realign after every descriptor.
 */
package com.bravavik.android.dvb;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.common.base.Charsets;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Parser for buffer data compliant with the DVB Application Information Table specification.
 */
public final class DvbAppInfoParser extends SimpleMetadataDecoder {

    /**
     * Table ID for Application Information Table
     */
    public static final int APP_INFO_TABLE_ID = 0x74;
    /**
     * Application type that, inside a DESCRIPTOR_TAG descriptor, marks it as carrying URL bytes.
     */
    private static final int APP_INFO_TYPE = 0x03;
    private static final int DESCRIPTOR_TAG = 0x02;
    private static final int NAME_DESCRIPTOR_TAG = 0x15;

    @Nullable
    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // The bit array starts at the beginning of the backing array, so it begins at the table ID
        // byte that get() just consumed, and parsing skips it again; any other first byte yields
        // null.
        return buffer.get() == APP_INFO_TABLE_ID ? parseAppInfoTable(new ParsableBitArray(buffer.array(), buffer.limit())) : null;
    }

    @Nullable
    private static Metadata parseAppInfoTable(ParsableBitArray data) {
        data.skipBits(12);
        int sectionLength = data.readBits(12);
        // The last four bytes of the section are excluded: with the position at 3 and a section
        // length of 20, sectionEnd is 19.
        int sectionEnd = data.getBytePosition() + sectionLength - 4;
        // Skips the remaining fixed header bits, then the common descriptor block by its 12-bit
        // length, then 16 more bits before the application loop.
        data.skipBits(44);
        data.skipBytes(data.readBits(12));
        data.skipBits(16);
        List<AppInfoTable> appInfoTables = new ArrayList<>();

        while (data.getBytePosition() < sectionEnd) {
            data.skipBits(48);
            int type = data.readBits(8);
            data.skipBits(4);
            int descriptorLength = data.readBits(12);
            int descriptorEnd = data.getBytePosition() + descriptorLength;
            String baseUrl = null;
            String name = null;

            while (data.getBytePosition() < descriptorEnd) {
                int descriptorType = data.readBits(8);
                int innerDescriptorLength = data.readBits(8);
                int innerDescriptorEnd = data.getBytePosition() + innerDescriptorLength;
                if (descriptorType == DESCRIPTOR_TAG) {
                    int applicationType = data.readBits(16);
                    data.skipBits(8);
                    if (applicationType == APP_INFO_TYPE) {
                        while (data.getBytePosition() < innerDescriptorEnd) {
                            int urlLength = data.readBits(8);
                            baseUrl = data.readBytesAsString(urlLength, Charsets.US_ASCII);
                            int urlExtensionSize = data.readBits(8);

                            for (int i = 0; i < urlExtensionSize; i++) {
                                int urlExtensionLength = data.readBits(8);
                                data.skipBytes(urlExtensionLength);
                            }
                        }
                    }
                } else if (descriptorType == NAME_DESCRIPTOR_TAG) {
                    name = data.readBytesAsString(innerDescriptorLength, Charsets.US_ASCII);
                }

                // Jumping to innerDescriptorEnd skips unknown tags and unread bytes, keeping the
                // reader aligned even after a partly parsed descriptor.
                data.setPosition(innerDescriptorEnd * 8);
            }

            data.setPosition(descriptorEnd * 8);
            // Later descriptors overwrite earlier ones, so the last URL and name in an entry win;
            // an entry missing either is dropped.
            if (baseUrl != null && name != null) {
                String prefix = String.valueOf(baseUrl);
                String suffix = String.valueOf(name);
                // The name is appended to the URL; an empty name leaves a copy of the URL alone.
                String url = suffix.length() != 0 ? prefix.concat(suffix) : new String(prefix);
                appInfoTables.add(new AppInfoTable(type, url));
            }
        }

        // Returns null rather than empty Metadata when no entry qualified.
        return !appInfoTables.isEmpty() ? new Metadata(appInfoTables) : null;
    }
}
