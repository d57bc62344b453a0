// Stand-in for Mojang's DataResult: either a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

/**
 * Errors here never keep a partial value, as Mojang's DataResult can.
 */
public record DataResult<R>(R value, Supplier<String> error) {
    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> next) { return error == null ? next.apply(value) : error(error); }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error.get());
        return Optional.ofNullable(value);
    }
}
