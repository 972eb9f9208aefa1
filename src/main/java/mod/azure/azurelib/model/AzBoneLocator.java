package mod.azure.azurelib.model;

/**
 * A named point on a bone: its offset in pixels and its rotation in degrees.
 */
public record AzBoneLocator(
    String name,
    float offsetX,
    float offsetY,
    float offsetZ,
    float rotationX,
    float rotationY,
    float rotationZ
) {}
