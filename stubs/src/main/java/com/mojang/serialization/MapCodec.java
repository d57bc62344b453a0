// Stand-in for Mojang's MapCodec: reads and writes a value as fields of a gson JsonObject.
package com.mojang.serialization;

import java.util.function.*;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record MapCodec<A>(BiFunction<A, JsonObject, DataResult<JsonObject>> encode, Function<JsonObject, DataResult<A>> decode) {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    /** The check runs after decoding and before encoding. */
    public MapCodec<A> validate(Function<A, DataResult<A>> check) {
        return new MapCodec<>((v, o) -> check.apply(v).flatMap(ok -> encode.apply(ok, o)), o -> decode.apply(o).flatMap(check));
    }
}
