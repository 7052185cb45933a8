// Minecraft stand-in, not shipped: a key press sent to a screen.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
