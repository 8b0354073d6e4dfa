// Stand-in for Minecraft 1.21.1 (not served here): the buffer play payloads are written to.
package net.minecraft.network;

import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class RegistryFriendlyByteBuf extends UnpooledHeapByteBuf {

    public RegistryFriendlyByteBuf() {
        super(ByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }
}
