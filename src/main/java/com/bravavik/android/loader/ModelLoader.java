/*
 * Generic loader contract built on Glide types. handles says whether a model is supported, and
 * buildLoadData produces a Resource for the given width and height using Glide Options.
 */
package com.bravavik.android.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Turns a model (such as a File) into a loaded resource of the data it stands for.
 */
public interface ModelLoader<Model, Data> {

    Resource<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);

    /** True when this loader can load the model. */
    boolean handles(@NonNull Model model, @NonNull Options options);
}
