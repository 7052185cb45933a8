// Minecraft stand-in, not shipped: GLFW key codes and keys.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public final class InputConstants {

    public static final int KEY_R = 82;
    public static final int KEY_ESCAPE = 256;

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {

        /** Printable keys show their character, as GLFW codes them in ASCII. */
        public Component getDisplayName() {
            return Component.literal(value > 32 && value < 127 ? String.valueOf((char) value) : "Key " + value);
        }
    }
}
