package dev.renverix.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.renverix.SpinState;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the SpinState transform to every LivingEntity being rendered:
 *  - uniform scale
 *  - rotation around the Y axis
 *
 * Hooked at the head of setupRotations, so the vanilla rotations are applied
 * on top of our modified PoseStack.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    @Inject(
        method = "setupRotations",
        at = @At("HEAD")
    )
    private void renverix$spin(
        LivingEntityRenderState state,
        PoseStack poseStack,
        float bodyRot,
        float entityScale,
        CallbackInfo ci
    ) {
        // When inactive the PoseStack is left untouched and vanilla rendering is unchanged.
        if (!SpinState.active()) return;

        float s = SpinState.scale();
        // The scale is uniform, so it commutes with the Y rotation and their order does not
        // matter.
        if (s != 1f) poseStack.scale(s, s, s);

        float ang = SpinState.angleDegrees();
        // This turns about the entity's vertical axis before the body rotation is added, so 90
        // adds a quarter turn.
        if (ang != 0f) poseStack.mulPose(Axis.YP.rotationDegrees(ang));
    }
}
