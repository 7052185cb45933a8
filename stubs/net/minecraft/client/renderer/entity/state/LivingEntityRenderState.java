// Minecraft stand-in, not shipped: what a living entity is rendered from.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
}
