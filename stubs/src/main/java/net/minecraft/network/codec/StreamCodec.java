// Stand-in for Minecraft's StreamCodec: writes a value to and reads it from a buffer.
package net.minecraft.network.codec;

import java.util.function.*;

import com.mojang.datafixers.util.Function3;

/**
 * A record of two functions here, where Minecraft's StreamCodec is an interface.
 */
public record StreamCodec<B, V>(BiConsumer<B, V> encode, Function<B, V> decode) {
    public <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return new StreamCodec<>((buf, o) -> encode.accept(buf, from.apply(o)), buf -> to.apply(decode.apply(buf)));
    }

    public static <B, C, X, Y, Z> StreamCodec<B, C> composite(StreamCodec<? super B, X> c1, Function<C, X> g1,
            StreamCodec<? super B, Y> c2, Function<C, Y> g2, StreamCodec<? super B, Z> c3, Function<C, Z> g3, Function3<X, Y, Z, C> f) {
        return new StreamCodec<>((buf, v) -> {
            c1.encode.accept(buf, g1.apply(v));
            c2.encode.accept(buf, g2.apply(v));
            c3.encode.accept(buf, g3.apply(v));
        }, buf -> f.apply(c1.decode.apply(buf), c2.decode.apply(buf), c3.decode.apply(buf)));
    }
}
