// Stand-in for DataFixerUpper (not served here): decodes and encodes values of one type in any data format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<String> STRING = of(DynamicOps::getStringValue, (ops, s) -> DataResult.success(ops.createString(s)));
    Codec<Integer> INT = of((ops, input) -> ops.getNumberValue(input).flatMap(n -> n.doubleValue() == n.intValue()
            ? DataResult.success(n.intValue())
            : DataResult.error(() -> "Not an int: " + n)), (ops, i) -> DataResult.success(ops.createInt(i)));
    Codec<Long> LONG = of((ops, input) -> ops.getNumberValue(input).map(Number::longValue),
            (ops, l) -> DataResult.success(ops.createLong(l)));
    Codec<Boolean> BOOL = of(DynamicOps::getBooleanValue, (ops, b) -> DataResult.success(ops.createBoolean(b)));

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max
                ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    /** Tries {@code first}, then {@code second}. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of((ops, input) -> {
            DataResult<F> left = first.parse(ops, input);
            if (!left.isError()) {
                return left.map(Either::left);
            }
            DataResult<S> right = second.parse(ops, input);
            return right.isError()
                    ? DataResult.error(() -> "Neither alternative fits. First: " + message(left)
                            + "; second: " + message(right))
                    : right.map(Either::right);
        }, (ops, value) -> value.map(l -> first.encodeStart(ops, l), r -> second.encodeStart(ops, r)));
    }

    /** A map written as an object; each key goes through {@code keys} as a string. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of((ops, input) -> ops.getMap(input)
                        .flatMap(map -> all(map.entries(), e -> keys.parse(ops, ops.createString(e.getKey()))
                                .flatMap(k -> values.parse(ops, e.getValue()).map(v -> Map.entry(k, v)))))
                        .map(Codec::toMap),
                (ops, map) -> all(map.entrySet().stream(), e -> keys.encodeStart(ops, e.getKey())
                        .flatMap(ops::getStringValue)
                        .flatMap(k -> values.encodeStart(ops, e.getValue()).map(v -> Map.entry(k, v))))
                        .map(entries -> ops.createMap(toMap(entries))));
    }

    /** The field {@code name} of a map; a missing key is an error. */
    default MapCodec<A> fieldOf(String name) {
        return field(name, (value, input) -> value.map(DataResult::success).orElseGet(() -> DataResult.error(
                () -> "No key " + name + " in " + input.entries().map(e -> e.getKey() + "=" + e.getValue())
                        .collect(Collectors.joining(", ", "{", "}")))), Optional::of);
    }

    /** The field {@code name} of a map, empty when absent; written only when present. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(name, (value, input) -> DataResult.success(value), value -> value);
    }

    /** The field {@code name} of a map, {@code defaultValue} when absent; the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, (value, input) -> DataResult.success(value.orElse(defaultValue)),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.ofNullable(value));
    }

    default Codec<List<A>> listOf() {
        return of((ops, input) -> ops.getStream(input).flatMap(stream -> all(stream, e -> parse(ops, e))),
                (ops, list) -> all(list.stream(), e -> encodeStart(ops, e)).map(l -> ops.createList(l.stream())));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    /** Converts with {@code to} after decoding and with {@code from} before encoding; either may fail. */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return of((ops, input) -> parse(ops, input).flatMap(a -> to.apply(a).map(s -> s)),
                (ops, value) -> from.apply(value).flatMap(a -> encodeStart(ops, a)));
    }

    /** Checks values with {@code check} both after decoding and before encoding. */
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    /** An object whose {@code typeKey} field, read with this codec, picks the MapCodec that reads the object. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> typeField = fieldOf(typeKey);
        return of((ops, input) -> ops.getMap(input).flatMap(map -> typeField.decode(ops, map).flatMap(t -> {
            MapCodec<? extends E> chosen = codec.apply(t);
            return chosen == null
                    ? DataResult.error(() -> "No codec for type " + t)
                    : chosen.decode(ops, map).map(e -> e);
        })), (ops, value) -> {
            A t = type.apply(value);
            RecordBuilder<Object> fields = typeField.encode(t, ops, new RecordBuilder<>(ops));
            return ((MapCodec<E>) codec.apply(t)).encode(value, ops, fields).build(ops.empty());
        });
    }

    /**
     * A codec from two functions. They see the ops with their value type erased to Object, which is sound
     * because they only pass values between the same ops.
     */
    @SuppressWarnings("unchecked")
    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
            BiFunction<DynamicOps<Object>, A, DataResult<Object>> write) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps<Object>) ops, input);
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return (DataResult<T>) write.apply((DynamicOps<Object>) ops, value);
            }
        };
    }

    /** The field {@code name}: {@code read} makes the result from the value found, {@code write} what to write. */
    private <B> MapCodec<B> field(String name, BiFunction<Optional<A>, MapLike<?>, DataResult<B>> read,
            Function<B, Optional<A>> write) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.of(ops.createString(name));
            }

            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null
                        ? read.apply(Optional.empty(), input)
                        : self.parse(ops, value).flatMap(a -> read.apply(Optional.of(a), input));
            }

            @Override
            public <T> RecordBuilder<T> encode(B input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return write.apply(input).map(a -> prefix.add(name, self.encodeStart(ops, a))).orElse(prefix);
            }
        };
    }

    /** Runs {@code f} over every item; the first error wins. */
    private static <E, R> DataResult<List<R>> all(Stream<E> items, Function<E, DataResult<R>> f) {
        List<R> out = new ArrayList<>();
        for (E item : (Iterable<E>) items::iterator) {
            DataResult<R> result = f.apply(item);
            if (result.isError()) {
                return result.map(List::of);
            }
            out.add(result.getOrThrow());
        }
        return DataResult.success(out);
    }

    private static <K, V> Map<K, V> toMap(List<Map.Entry<K, V>> entries) {
        Map<K, V> map = new LinkedHashMap<>();
        entries.forEach(e -> map.put(e.getKey(), e.getValue()));
        return map;
    }

    private static String message(DataResult<?> result) {
        StringBuilder message = new StringBuilder();
        result.resultOrPartial(message::append);
        return message.toString();
    }
}
