/*
 * Static helpers only; the private constructor blocks instances.
 */
package com.bravavik.android.tools;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Renames the file within its folder; false when it does not exist or the rename fails.
     */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists()) {
            return false;
        }
        // The new name stays in the old parent folder; any renameTo failure comes back as false,
        // not as an exception.
        return file.renameTo(new File(file.getParentFile(), newName));
    }
}
