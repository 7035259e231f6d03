/*
 * Both methods take a non-null scene root and view, and the annotations let either return null,
 * which callers have to handle.
 */
package com.bravavik.android.transition;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds the animators that show and hide a view inside its scene root.
 */
public interface AnimatorProvider {
    @Nullable
    Animator createEnterAnimator(@NonNull ViewGroup sceneRoot, @NonNull View view);

    @Nullable
    Animator createExitAnimator(@NonNull ViewGroup sceneRoot, @NonNull View view);
}
