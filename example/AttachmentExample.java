/*
 * Builds an attachment layer with a hat on the head bone and a sword on the "hand" locator. It
 * then drives the layer through one pass in hook order: preRender, then renderForBone once per
 * bone, then render. Each attachment prints where the pose stack has placed it.
 */
import com.mojang.blaze3d.vertex.PoseStack;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.model.AzBoneLocator;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.socket.AzAttachment;
import mod.azure.azurelib.socket.AzAttachmentLayer;
import mod.azure.azurelib.socket.AzBoneSocket;
import net.minecraft.client.renderer.RenderType;
import org.joml.Vector3f;

/**
 * Plays the game's part: draws a hat at a bone socket and a sword at a locator socket.
 */
public class AttachmentExample {

    public static void main(String[] args) {
        // The sword socket names "head", yet it is drawn when the arm renders, because the arm
        // carries "hand". Pivots and offsets are in pixels, sixteen to a block.
        AzAttachmentLayer<String, String> layer = new AzAttachmentLayer<String, String>()
            .attach(new AzBoneSocket("head", null, 0, 4, 0, 0, 0, 0), printing("hat"))
            .attach(new AzBoneSocket("head", "hand", 0, 0, 2, 0, 0, 0), printing("sword"));
        AzBone head = new AzBone("head", 0, 24, 0);
        AzBone arm = new AzBone("right_arm", -5, 22, 0);
        arm.getLocators().put("hand", new AzBoneLocator("hand", 1, -10, 0, 0, 0, 0));
        var context = new AzRendererPipelineContext<String, String>(new PoseStack(), type -> null, new RenderType());
        layer.preRender(context);
        // The hat sits at pivot Y 24 plus offset 4, which is 28 pixels, so it prints (0, 1.75, 0).
        layer.renderForBone(context, head);
        layer.renderForBone(context, arm);
        layer.render(context);
    }

    private static AzAttachment<String> printing(String name) {
        return (context, bone) -> System.out.println(
            name + " on " + bone.getName() + " at " + context.poseStack().transformPosition(new Vector3f()));
    }
}
