package mod.azure.azurelib.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A bone of a model: its name, its pivot in pixels, and the locators it carries, keyed by locator name.
 */
public class AzBone {

    private final String name;
    private final float pivotX;
    private final float pivotY;
    private final float pivotZ;
    private final Map<String, AzBoneLocator> locators = new HashMap<>();

    public AzBone(String name, float pivotX, float pivotY, float pivotZ) {
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public String getName() {
        return name;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public Map<String, AzBoneLocator> getLocators() {
        return locators;
    }
}
