// Stand-in for Mojang's RecordCodecBuilder: builds a MapCodec from three fields.
package com.mojang.serialization.codecs;

import java.util.function.*;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.*;

public record RecordCodecBuilder<O, F>(MapCodec<F> codec, Function<O, F> getter) {
    public static <O> MapCodec<O> mapCodec(Function<Instance, MapCodec<O>> builder) { return builder.apply(new Instance()); }

    /**
     * Only a group of exactly three fields is offered, whereas Mojang's Instance groups from one
     * to sixteen.
     */
    public static final class Instance {
        /** Its apply(instance, constructor) gives the MapCodec. */
        public <O, A, B, C> BiFunction<Instance, Function3<A, B, C, O>, MapCodec<O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return (i, f) -> new MapCodec<>((o, j) -> a.codec.encode().apply(a.getter.apply(o), j).flatMap(x -> b.codec.encode().apply(b.getter.apply(o), j))
                    .flatMap(x -> c.codec.encode().apply(c.getter.apply(o), j)), j -> a.codec.decode().apply(j).flatMap(x -> b.codec.decode().apply(j)
                    .flatMap(y -> c.codec.decode().apply(j).flatMap(z -> DataResult.success(f.apply(x, y, z))))));
        }
    }
}
