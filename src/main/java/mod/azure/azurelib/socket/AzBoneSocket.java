package mod.azure.azurelib.socket;

import org.jetbrains.annotations.Nullable;

/**
 * Where an attachment is drawn: at a bone, or at a locator when one is named, moved by an offset in pixels and turned
 * by a rotation in degrees.
 */
public record AzBoneSocket(
    String bone,
    @Nullable String locator,
    float offsetX,
    float offsetY,
    float offsetZ,
    float rotationX,
    float rotationY,
    float rotationZ
) {}
