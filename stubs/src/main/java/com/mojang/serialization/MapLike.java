// Stand-in for DataFixerUpper (not served here): read access to a map of a data format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;
import org.jetbrains.annotations.Nullable;

public interface MapLike<T> {
    /** The value under {@code key}, or null when there is none. */
    @Nullable
    T get(String key);

    Stream<Map.Entry<String, T>> entries();
}
