// Stand-in for DataFixerUpper (not served here): how to build and read values of one data format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createInt(int value);

    T createLong(long value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    /** Makes a map holding the entries in the map's iteration order. */
    T createMap(Map<String, T> map);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<MapLike<T>> getMap(T input);
}
