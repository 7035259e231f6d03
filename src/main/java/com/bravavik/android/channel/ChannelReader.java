/*
 * Scans the installed APK's zip entries for a channel marker and returns the name after the
 * META-INF folder, falling back to an empty string.
 */
package com.bravavik.android.channel;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the channel written into the installed APK as an empty entry "META-INF/channel-&lt;qid&gt;".
 */
public final class ChannelReader {
    private static final String CHANNEL_PREFIX = "META-INF/channel";

    private ChannelReader() {
    }

    /**
     * Returns the entry name after "META-INF/" (e.g. "channel-123"), or "" when the APK has none or
     * can't be read.
     */
    public static String readChannel(Context context) {
        if (context == null) {
            return "";
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The prefix has no dash, so any entry beginning "META-INF/channel" matches, and
                // the first one in the archive's order is returned.
                if (name.startsWith(CHANNEL_PREFIX)) {
                    return name.substring("META-INF/".length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }
}
