// Stand-in for DataFixerUpper (not served here): collects the fields of a map being encoded.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<String, T> fields = new LinkedHashMap<>();
    /** The first error added, or null. */
    private Supplier<String> error;

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, T value) {
        fields.put(key, value);
        return this;
    }

    /** Adds a value; an error value makes {@link #build} fail with its message. */
    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial(message -> {
            if (error == null) {
                error = () -> message;
            }
        }).ifPresent(v -> fields.put(key, v));
        return this;
    }

    /** Builds the map: {@code prefix} is {@code ops.empty()} or a map whose entries come first. */
    public DataResult<T> build(T prefix) {
        if (error != null) {
            return DataResult.error(error);
        }
        if (prefix.equals(ops.empty())) {
            return DataResult.success(ops.createMap(fields));
        }
        return ops.getMap(prefix).map(map -> {
            Map<String, T> all = new LinkedHashMap<>();
            map.entries().forEach(e -> all.put(e.getKey(), e.getValue()));
            all.putAll(fields);
            return ops.createMap(all);
        });
    }
}
