/*
 * Holds an ArrayMap from LoadPathKey to LoadPath, an AtomicReference slot for one LoadPathKey, and
 * a shared EMPTY LoadPath. EMPTY uses Object.class for each of its type arguments and wraps a
 * single DecodePath whose list is empty, built with a new GroupingStrategy and null for the last
 * argument. No method here reads or writes these fields.
 */
package app.registry;

import collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import keys.LoadPathKey;

import load.DecodePath;
import load.LoadPath;

import strategy.GroupingStrategy;

public final class TranscoderCache {
    public final ArrayMap<LoadPathKey, LoadPath<?, ?, ?>> transcoders = new ArrayMap<>();
    public final AtomicReference<LoadPathKey> pendingKey = new AtomicReference<>();
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final LoadPath<?, ?, ?> EMPTY =
            new LoadPath<>(
                    (Class<Object>) Object.class,
                    (Class<Object>) Object.class,
                    (Class<Object>) Object.class,
                    Collections.singletonList(
                            new DecodePath<>(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new GroupingStrategy<>(),
                                    null)),
                    null);
}
