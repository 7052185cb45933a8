// Minecraft stand-in, not shipped: renders a living entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class LivingEntityRenderer {

    /** The vanilla turn: the model faces away from bodyRot. */
    public void setupRotations(LivingEntityRenderState state, PoseStack poseStack, float bodyRot, float scale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - bodyRot));
    }
}
