// Stand-in for Minecraft's PoseStack: a JOML matrix stack.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4fStack;

public class PoseStack extends Matrix4fStack {

    public PoseStack() {
        super(64);
    }

    public void pushPose() {
        pushMatrix();
    }

    public void popPose() {
        popMatrix();
    }
}
