// Stand-in for Mojang's Codec: encodes values to and decodes them from gson JSON only.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public interface Codec<A> {
    DataResult<A> parse(JsonElement json);

    DataResult<JsonElement> encodeStart(A value);

    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> parse(JsonElement json) {
                return decoder.apply(json);
            }

            @Override
            public DataResult<JsonElement> encodeStart(A value) {
                return encoder.apply(value);
            }
        };
    }

    Codec<Long> LONG = of(v -> DataResult.success(new JsonPrimitive(v)), json -> json instanceof JsonPrimitive p && p.isNumber()
            ? DataResult.success(p.getAsLong()) : DataResult.error(() -> "Not a number: " + json));

    Codec<String> STRING = of(v -> DataResult.success(new JsonPrimitive(v)), json -> json instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + json));

    /** Decoding may fail through {@code to}; encoding maps back with {@code from}. */
    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        return of(v -> encodeStart(from.apply(v)), json -> parse(json).flatMap(to));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((v, obj) -> encodeStart(v).map(json -> {
            obj.add(name, json);
            return obj;
        }), obj -> {
            JsonElement json = obj.get(name);
            return json == null ? DataResult.error(() -> "No key " + name + " in " + obj) : parse(json);
        });
    }
}
