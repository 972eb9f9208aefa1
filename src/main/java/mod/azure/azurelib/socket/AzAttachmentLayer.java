package mod.azure.azurelib.socket;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.model.AzBoneLocator;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzRenderLayer;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link AzRenderLayer} that renders {@link AzAttachment}s at {@link AzBoneSocket}s -- the attachment layer.
 *
 * <p>Sockets without a {@code locator} are keyed by {@link AzBoneSocket#bone()} and place the attachment at the bone
 * pivot. Sockets with a {@code locator} are keyed by locator name and placed at that locator's offset and orientation
 * on whichever rendered bone carries it.
 *
 * <p>Per attachment the pose stack is pushed, translated to the bone pivot, offset by the locator/socket position (in
 * pixels, X sign-flipped), rotated by the locator's then the socket's rotation, rendered, and popped again.
 */
public class AzAttachmentLayer<K, T> implements AzRenderLayer<K, T> {

    private record Entry<T>(AzBoneSocket socket, AzAttachment<T> attachment) {}

    private final Map<String, List<Entry<T>>> byBone = new HashMap<>();
    // Sockets that target a locator (not a bone), keyed by locator name.
    private final Map<String, List<Entry<T>>> byLocator = new HashMap<>();

    /**
     * Several sockets may share a key. All of them render, in attach order.
     */
    public AzAttachmentLayer<K, T> attach(AzBoneSocket socket, AzAttachment<T> attachment) {
        Objects.requireNonNull(socket, "socket");
        Objects.requireNonNull(attachment, "attachment");
        Entry<T> entry = new Entry<>(socket, attachment);
        if (socket.locator() != null) {
            // A socket with a locator goes only into byLocator, so its bone() plays no part in
            // where it is drawn.
            byLocator.computeIfAbsent(socket.locator(), ignored -> new ArrayList<>()).add(entry);
        } else {
            byBone.computeIfAbsent(socket.bone(), ignored -> new ArrayList<>()).add(entry);
        }
        return this;
    }

    @Override
    public void preRender(AzRendererPipelineContext<K, T> context) {}

    @Override
    public void render(AzRendererPipelineContext<K, T> context) {}

    @Override
    public void renderForBone(AzRendererPipelineContext<K, T> context, AzBone bone) {
        boolean rendered = false;
        List<Entry<T>> entries = byBone.get(bone.getName());
        if (entries != null) {
            for (Entry<T> entry : entries) {
                renderAt(context, bone, null, entry);
            }
            rendered = true;
        }
        // Sockets targeting a locator on this bone, resolved by locator name.
        if (!byLocator.isEmpty() && !bone.getLocators().isEmpty()) {
            // Every rendered bone carrying a locator with a matching name gets its attachments
            // drawn.
            for (AzBoneLocator locator : bone.getLocators().values()) {
                List<Entry<T>> locatorEntries = byLocator.get(locator.name());
                if (locatorEntries == null) continue;
                for (Entry<T> entry : locatorEntries) {
                    renderAt(context, bone, locator, entry);
                }
                rendered = true;
            }
        }
        // Restore the vertex consumer for the context's render type after attachments were drawn.
        if (rendered) {
            // Skipped when nothing was drawn, so bones without attachments don't fetch the buffer
            // again.
            context.setVertexConsumer(context.multiBufferSource().getBuffer(context.renderType()));
        }
    }

    private void renderAt(
        AzRendererPipelineContext<K, T> context,
        AzBone bone,
        @Nullable AzBoneLocator locator,
        Entry<T> entry
    ) {
        PoseStack poseStack = context.poseStack();
        AzBoneSocket socket = entry.socket();

        poseStack.pushPose();
        try {
            // Move to the bone pivot (pixels -> blocks), apply the offset, then the orientation: the locator's, then
            // the socket's.
            poseStack.translate(bone.getPivotX() / 16.0F, bone.getPivotY() / 16.0F, bone.getPivotZ() / 16.0F);
            if (locator != null) {
                // Locator and socket offsets are summed, both in pixels, and applied before any
                // rotation, so neither offset is rotated by the locator's orientation.
                place(
                    poseStack,
                    locator.offsetX() + socket.offsetX(),
                    locator.offsetY() + socket.offsetY(),
                    locator.offsetZ() + socket.offsetZ()
                );
                // Locator rotation comes first, so the socket rotation acts in the locator's
                // already-rotated frame.
                rotate(poseStack, locator.rotationX(), locator.rotationY(), locator.rotationZ());
            } else {
                place(poseStack, socket.offsetX(), socket.offsetY(), socket.offsetZ());
            }
            rotate(poseStack, socket.rotationX(), socket.rotationY(), socket.rotationZ());
            entry.attachment().render(context, bone);
        } finally {
            // In finally so the pose stack stays balanced even if an attachment's render throws.
            poseStack.popPose();
        }
    }

    /** Translates by an offset given in pixels, with X sign-flipped. */
    private static void place(PoseStack poseStack, float x, float y, float z) {
        // Example: an offset of (4, 8, 0) pixels translates by (-0.25, 0.5, 0) blocks. An all-zero
        // offset adds no transform.
        if (x != 0 || y != 0 || z != 0) poseStack.translate(-x / 16.0F, y / 16.0F, z / 16.0F);
    }

    /** Rotates in Z, Y, X order (degrees), with Y and X sign-flipped. */
    private static void rotate(PoseStack poseStack, float x, float y, float z) {
        // The Z, Y, X order matters because rotations don't commute. Reordering changes the result
        // whenever more than one angle is non-zero.
        if (z != 0) poseStack.rotate(Axis.ZP.rotationDegrees(z));
        if (y != 0) poseStack.rotate(Axis.YP.rotationDegrees(-y));
        if (x != 0) poseStack.rotate(Axis.XP.rotationDegrees(-x));
    }
}
