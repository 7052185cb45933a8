// Minecraft stand-in, not shipped: the frame timing handed to HUD elements.
package net.minecraft.client;

public final class DeltaTracker {
}
