package com.bravavik.android.wiffm5rEo;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;
import com.bravavik.android.wiff27KPX.wiff2j1rQP;
import com.bravavik.android.wifffOwYe.wiffsXvgS8;
import com.bravavik.android.wiffklOnG.wiffYxLgje;
import com.bravavik.android.wiffklOnG.wiffbCk3B4;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Parser for buffer data compliant with the DVB Application Information Table specification.
 */
public final class DvbAppInfoParser extends wiffYxLgje {

    /**
     * Table ID for Application Information Table
     */
    public static final int APP_INFO_TABLE_ID = 0x74;
    private static final int APP_INFO_TYPE = 0x03;
    private static final int DESCRIPTOR_TAG = 0x02;
    private static final int NAME_DESCRIPTOR_TAG = 0x15;

    @Nullable
    @Override
    public Metadata wiffioFQdt8(wiffbCk3B4 inputBuffer, ByteBuffer buffer) {
        return buffer.get() == APP_INFO_TABLE_ID ? parseAppInfoTable(new wiffsXvgS8(buffer.array(), buffer.limit())) : null;
    }

    @Nullable
    private static Metadata parseAppInfoTable(wiffsXvgS8 data) {
        data.wifftjAWXdM(12);
        int sectionLength = data.wiffgs7youK(12);
        int sectionEnd = data.wiffaPo2DZx() + sectionLength - 4;
        data.wifftjAWXdM(44);
        data.wiffHUQ7CJx(data.wiffgs7youK(12));
        data.wifftjAWXdM(16);
        List<AppInfoTable> appInfoTables = new ArrayList<>();

        while (data.wiffaPo2DZx() < sectionEnd) {
            data.wifftjAWXdM(48);
            int type = data.wiffgs7youK(8);
            data.wifftjAWXdM(4);
            int descriptorLength = data.wiffgs7youK(12);
            int descriptorEnd = data.wiffaPo2DZx() + descriptorLength;
            String baseUrl = null;
            String name = null;

            while (data.wiffaPo2DZx() < descriptorEnd) {
                int descriptorType = data.wiffgs7youK(8);
                int innerDescriptorLength = data.wiffgs7youK(8);
                int innerDescriptorEnd = data.wiffaPo2DZx() + innerDescriptorLength;
                if (descriptorType == 0x02) {
                    int applicationType = data.wiffgs7youK(16);
                    data.wifftjAWXdM(8);
                    if (applicationType == 0x03) {
                        while (data.wiffaPo2DZx() < innerDescriptorEnd) {
                            int urlLength = data.wiffgs7youK(8);
                            baseUrl = data.wiffdaHPqfe(urlLength, wiff2j1rQP.wiffYLEbMmQ);
                            int urlExtensionSize = data.wiffgs7youK(8);

                            for (int i = 0; i < urlExtensionSize; i++) {
                                int urlExtensionLength = data.wiffgs7youK(8);
                                data.wiffHUQ7CJx(urlExtensionLength);
                            }
                        }
                    }
                } else if (descriptorType == 0x15) {
                    name = data.wiffdaHPqfe(innerDescriptorLength, wiff2j1rQP.wiffYLEbMmQ);
                }

                data.wiffTU8JCjb(innerDescriptorEnd * 8);
            }

            data.wiffTU8JCjb(descriptorEnd * 8);
            if (baseUrl != null && name != null) {
                String prefix = String.valueOf(baseUrl);
                String suffix = String.valueOf(name);
                String url = suffix.length() != 0 ? prefix.concat(suffix) : new String(prefix);
                appInfoTables.add(new AppInfoTable(type, url));
            }
        }

        return !appInfoTables.isEmpty() ? new Metadata(appInfoTables) : null;
    }
}
