// Stand-in for DataFixerUpper (not served here): the outcome of decoding or encoding, a value or an error message.
package com.mojang.serialization;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    /** Null on success. */
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, Objects.requireNonNull(message));
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
        return message == null ? success(function.apply(value)) : error(message);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
        return message == null ? function.apply(value) : error(message);
    }

    /** The value, or empty on error. */
    public Optional<R> result() {
        return message == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** Like {@link #result()}, but hands the message of an error to {@code onError} first. */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (message != null) {
            onError.accept(message.get());
        }
        return result();
    }

    /** Hands an error to {@code onError}, and gives this result back as it is. */
    public DataResult<R> ifError(Consumer<? super Error<R>> onError) {
        if (message != null) {
            onError.accept(new Error<>(message));
        }
        return this;
    }

    public R getOrThrow() {
        if (message != null) {
            throw new IllegalStateException(message.get());
        }
        return value;
    }

    public boolean isError() {
        return message != null;
    }

    /** What went wrong, read through {@link #message()}. */
    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() {
            return messageSupplier.get();
        }
    }
}
