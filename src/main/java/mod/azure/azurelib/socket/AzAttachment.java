package mod.azure.azurelib.socket;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;

/**
 * Something drawn at a socket; the pose stack is already placed there when it renders.
 */
@FunctionalInterface
public interface AzAttachment<T> {

    void render(AzRendererPipelineContext<?, T> context, AzBone bone);
}
