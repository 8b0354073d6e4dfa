// Stand-in for Minecraft 1.21.1 (not served here): the client's buffers.
package net.minecraft.client.renderer;

public final class RenderBuffers {

    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
