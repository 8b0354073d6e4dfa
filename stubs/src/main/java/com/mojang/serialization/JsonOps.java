// Stand-in for DataFixerUpper (not served here): DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
    /**
     * This stub has only this plain instance, while the library also has a compressed one.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createInt(int value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createLong(long value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject object = new JsonObject();
        map.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        // Only a JSON string passes in this stub, while the library also gives the text of a JSON
        // number.
        return primitive(input, JsonPrimitive::isString, JsonPrimitive::getAsString, "string");
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // A JSON boolean is an error in this stub, whereas the library reads it as 1 or 0.
        return primitive(input, JsonPrimitive::isNumber, JsonPrimitive::getAsNumber, "number");
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        return primitive(input, JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, "boolean");
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        return input instanceof JsonArray array
                ? DataResult.success(array.asList().stream())
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<MapLike<JsonElement>> getMap(JsonElement input) {
        if (!(input instanceof JsonObject object)) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        return DataResult.success(new MapLike<>() {
            @Override
            public JsonElement get(String key) {
                return object.get(key);
            }

            @Override
            public Stream<Map.Entry<String, JsonElement>> entries() {
                return object.entrySet().stream();
            }
        });
    }

    private static <R> DataResult<R> primitive(JsonElement input, Predicate<JsonPrimitive> is,
            Function<JsonPrimitive, R> get, String what) {
        return input instanceof JsonPrimitive p && is.test(p)
                ? DataResult.success(get.apply(p))
                : DataResult.error(() -> "Not a " + what + ": " + input);
    }
}
