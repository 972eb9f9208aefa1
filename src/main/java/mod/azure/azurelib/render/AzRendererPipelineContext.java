/*
 * Carries the pose stack, buffer source and render type of one pass, and the vertex consumer the
 * pass is currently writing into. The three constructor values stay fixed, while the consumer is
 * swapped through setVertexConsumer.
 */
package mod.azure.azurelib.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * What one render pass works with: the pose stack, the buffers, the render type and the current vertex consumer.
 */
public class AzRendererPipelineContext<K, T> {

    private final PoseStack poseStack;
    private final MultiBufferSource multiBufferSource;
    private final RenderType renderType;
    /**
     * Null until setVertexConsumer is first called, and replaced on each later call.
     */
    private VertexConsumer vertexConsumer;

    public AzRendererPipelineContext(PoseStack poseStack, MultiBufferSource multiBufferSource, RenderType renderType) {
        this.poseStack = poseStack;
        this.multiBufferSource = multiBufferSource;
        this.renderType = renderType;
    }

    public PoseStack poseStack() {
        return poseStack;
    }

    /**
     * Each getBuffer call on this source hands out a consumer for a render type; the test counts
     * these calls as fetches.
     */
    public MultiBufferSource multiBufferSource() {
        return multiBufferSource;
    }

    public RenderType renderType() {
        return renderType;
    }

    public void setVertexConsumer(VertexConsumer vertexConsumer) {
        this.vertexConsumer = vertexConsumer;
    }
}
