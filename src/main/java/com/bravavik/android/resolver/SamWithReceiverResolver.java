/*
 * Holds a cache obtained from a StorageManager together with a group of resolver objects. Both are
 * supplied at construction and kept in final fields.
 */
package com.bravavik.android.resolver;

import com.bravavik.android.cachekeys.CacheKey;
import com.bravavik.android.cachevalues.CacheValue;
import com.bravavik.android.checks.ParameterChecks;
import com.bravavik.android.storage.Cache;
import com.bravavik.android.storage.StorageManager;

import org.jetbrains.annotations.NotNull;

public final class SamWithReceiverResolver implements SamResolverSource {
    private final Cache<CacheKey, CacheValue> cache;
    private final Iterable<Object> samWithReceiverResolvers;

    public SamWithReceiverResolver(
            @NotNull StorageManager storageManager,
            @NotNull Iterable<? extends Object> samWithReceiverResolvers) {

        ParameterChecks.checkNotNullParameter(storageManager, "storageManager");
        ParameterChecks.checkNotNullParameter(samWithReceiverResolvers, "samWithReceiverResolvers");
        // The cast only widens the declared element type. The caller's iterable itself is stored,
        // not a copy, so later changes to it stay visible here.
        this.samWithReceiverResolvers = (Iterable<Object>) samWithReceiverResolvers;
        this.cache = storageManager.createCache();
    }
}
