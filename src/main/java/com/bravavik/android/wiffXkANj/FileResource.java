package com.bravavik.android.wiffXkANj;

import com.bravavik.android.resource.ResourceBase;

import java.io.File;

/**
 * Holds the given File in ResourceBase; this class adds only the constructor.
 */
public class FileResource extends ResourceBase<File> {
    public FileResource(File file) {
        super(file);
    }
}
