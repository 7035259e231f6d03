/*
 * Holds a File as a Glide resource, returned by FileModelLoader.
 */
package com.bravavik.android.fileload;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileResource extends SimpleResource<File> {
    public FileResource(File file) {
        super(file);
    }
}
