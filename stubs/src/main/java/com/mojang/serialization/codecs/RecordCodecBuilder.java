// Stand-in for Mojang's RecordCodecBuilder: builds a MapCodec from three fields.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.MapCodec;

public record RecordCodecBuilder<O, F>(MapCodec<F> codec, Function<O, F> getter) {

    public static <O> MapCodec<O> mapCodec(Function<Instance, MapCodec<O>> builder) {
        return builder.apply(new Instance());
    }

    public static final class Instance {
        public <O, F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
        public MapCodec<O> apply(Instance instance, Function3<F1, F2, F3, O> constructor) {
            return MapCodec.of(
                    (o, obj) -> f1.codec.encode(f1.getter.apply(o), obj)
                            .flatMap(x -> f2.codec.encode(f2.getter.apply(o), obj))
                            .flatMap(x -> f3.codec.encode(f3.getter.apply(o), obj)),
                    obj -> f1.codec.decode(obj).flatMap(a -> f2.codec.decode(obj)
                            .flatMap(b -> f3.codec.decode(obj).map(c -> constructor.apply(a, b, c)))));
        }
    }
}
