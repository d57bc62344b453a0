// Stand-in for Minecraft's ByteBufCodecs: the stream codecs the mod uses.
package net.minecraft.network.codec;

import static java.nio.charset.StandardCharsets.UTF_8;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Long> LONG = new StreamCodec<>(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>((buf, s) -> buf.writeInt(s.getBytes(UTF_8).length).writeBytes(s.getBytes(UTF_8)),
            buf -> buf.readCharSequence(buf.readInt(), UTF_8).toString());
}
