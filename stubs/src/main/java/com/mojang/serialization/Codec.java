// Stand-in for Mojang's Codec: encodes values to and decodes them from gson JSON only.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.*;

/**
 * Encoding here is a plain function that cannot fail, whereas Mojang's Codec returns a DataResult
 * when it encodes.
 */
public record Codec<A>(Function<A, JsonElement> encode, Function<JsonElement, DataResult<A>> decode) {
    public static final Codec<Long> LONG = new Codec<>(JsonPrimitive::new, j -> j instanceof JsonPrimitive p && p.isNumber()
            ? DataResult.success(p.getAsLong()) : DataResult.error(() -> "Not a number: " + j));
    public static final Codec<String> STRING = new Codec<>(JsonPrimitive::new, j -> j instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error(() -> "Not a string: " + j));

    public <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        return new Codec<>(s -> encode.apply(from.apply(s)), j -> decode.apply(j).flatMap(to));
    }

    public MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((v, o) -> {
            o.add(name, encode.apply(v));
            return DataResult.success(o);
        }, o -> o.has(name) ? decode.apply(o.get(name)) : DataResult.error(() -> "No key " + name + " in " + o));
    }
}
