/*
 * Checks where the attachment layer places the pose for each socket, when it fetches a buffer,
 * that it pops its pose when an attachment throws, and how attach treats nulls. A recording
 * attachment copies the current pose into a list, and the buffer source counts its calls.
 */
package mod.azure.azurelib.socket;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.model.AzBoneLocator;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import net.minecraft.client.renderer.RenderType;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class AzAttachmentLayerTest {

    /**
     * Ninety degrees in radians, the turn the sockets and locators below use.
     */
    private static final float R = (float) Math.PI / 2;
    private final List<Matrix4f> poses = new ArrayList<>();
    /**
     * Copies the matrix, so later pose changes leave the recorded entries as they were drawn.
     */
    private final AzAttachment<Object> recording = (c, bone) -> poses.add(new Matrix4f(c.poseStack()));
    private int fetches;
    private final AzRendererPipelineContext<Object, Object> context = new AzRendererPipelineContext<>(
        new PoseStack(), renderType -> { fetches++; return null; }, new RenderType());
    private final AzAttachmentLayer<Object, Object> layer = new AzAttachmentLayer<>();

    private static AzBoneSocket at(String bone) {
        return new AzBoneSocket(bone, null, 0, 0, 0, 0, 0, 0);
    }

    private void assertPoses(Matrix4f... expected) {
        assertEquals(expected.length, poses.size());
        for (int i = 0; i < expected.length; i++) assertTrue(expected[i].equals(poses.get(i), 1e-5F));
    }

    @Test
    void drawsBoneSocketsAtPivotPlusOffsetInAttachOrder() {
        layer.attach(new AzBoneSocket("head", null, 4, 8, 0, 90, 90, 90), recording).attach(at("head"), recording);
        layer.renderForBone(context, new AzBone("head", 16, 32, 0));
        // Pivot (16, 32, 0) pixels is (1, 2, 0) blocks. The X offset of 4 is subtracted and the Y
        // offset of 8 is added, giving (0.75, 2.5, 0), and the X and Y turns come out negated.
        assertPoses(new Matrix4f().translate(0.75F, 2.5F, 0).rotateZYX(R, -R, -R), new Matrix4f().translate(1, 2, 0));
    }

    @Test
    void drawsLocatorSocketsOnTheBoneCarryingTheLocator() {
        layer.attach(new AzBoneSocket("body", "hand", 1, 2, 3, 90, 0, 0), recording);
        AzBone arm = new AzBone("arm", 16, 0, 0);
        arm.getLocators().put("hand", new AzBoneLocator("hand", 3, 6, 13, 0, 90, 0));
        layer.renderForBone(context, new AzBone("body", 0, 0, 0));
        layer.renderForBone(context, arm);
        // The body bone draws nothing. On the arm, X is 16 - 3 - 1 = 12 pixels, Y is 6 + 2 = 8 and
        // Z is 13 + 3 = 16, giving (0.75, 0.5, 1). The locator's Y turn comes before the socket's
        // X turn, and both are negated.
        assertPoses(new Matrix4f().translate(0.75F, 0.5F, 1).rotateYXZ(-R, -R, 0));
    }

    @Test
    void refetchesTheBufferOnlyAfterDrawingAndPopsWhenAnAttachmentThrows() {
        layer.attach(at("head"), recording).attach(at("head"), recording)
            .attach(at("arm"), (c, bone) -> { throw new IllegalStateException(); });
        layer.renderForBone(context, new AzBone("leg", 0, 0, 0));
        // A bone with no socket fetches no buffer, while the two head attachments below share a
        // single fetch.
        assertEquals(0, fetches);
        layer.renderForBone(context, new AzBone("head", 0, 0, 0));
        assertEquals(1, fetches);
        assertThrows(IllegalStateException.class, () -> layer.renderForBone(context, new AzBone("arm", 0, 0, 0)));
        // The stack is back at its base, so another pop throws, which shows the layer popped its
        // push even though the attachment threw.
        assertThrows(IllegalStateException.class, context.poseStack()::popPose);
    }

    @Test
    void attachReturnsTheLayerAndRefusesNulls() {
        assertSame(layer, layer.attach(at("head"), recording));
        assertEquals("socket", assertThrows(NullPointerException.class, () -> layer.attach(null, recording)).getMessage());
        assertEquals("attachment", assertThrows(NullPointerException.class, () -> layer.attach(at("a"), null)).getMessage());
    }
}
