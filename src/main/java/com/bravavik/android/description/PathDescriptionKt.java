/*
 * Turns a Path into text by joining its segments with slashes, so segments a and b give "a/b".
 */
package com.bravavik.android.description;

import com.bravavik.android.intrinsics.Intrinsics;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PathDescriptionKt {
    @NotNull
    public static final String presentableDescription(@NotNull Path path) {
        // Throws at once when the path is null.
        Intrinsics.checkNotNullParameter(path, "$this$presentableDescription");
        // The mask 62 marks every joinToString argument except the separator as defaulted.
        return CollectionsKt___CollectionsKt.joinToString$default(path.getPathSegments(), "/", null, null, 0, null, null, 62, null);
    }
}
