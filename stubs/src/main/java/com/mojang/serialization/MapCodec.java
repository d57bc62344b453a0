// Stand-in for Mojang's MapCodec: reads and writes a value as fields of a gson JsonObject.
package com.mojang.serialization;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface MapCodec<A> {
    DataResult<A> decode(JsonObject object);

    /** Adds this value's fields to {@code object}. */
    DataResult<JsonObject> encode(A value, JsonObject object);

    static <A> MapCodec<A> of(BiFunction<A, JsonObject, DataResult<JsonObject>> encoder, Function<JsonObject, DataResult<A>> decoder) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(JsonObject object) {
                return decoder.apply(object);
            }

            @Override
            public DataResult<JsonObject> encode(A value, JsonObject object) {
                return encoder.apply(value, object);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** The check runs after decoding and before encoding; its error becomes the result. */
    default MapCodec<A> validate(Function<A, DataResult<A>> check) {
        return of((v, obj) -> check.apply(v).flatMap(ok -> encode(ok, obj)), obj -> decode(obj).flatMap(check));
    }
}
