/*
 * Loads a File model as itself. The file is wrapped in a FileResource without being read, width,
 * height and options are ignored, and every file is accepted.
 */
package com.bravavik.android.fileload;

import androidx.annotation.NonNull;

import com.bravavik.android.loader.ModelLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements ModelLoader<File, File> {
    @Override
    public Resource<File> buildLoadData(@NonNull File file, int width, int height, @NonNull Options options) {
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        return true;
    }
}
