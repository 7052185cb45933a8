// Minecraft stand-in, not shipped: the text renderer, measuring 6 pixels a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {

    public int width(Component text) {
        return text.getString().length() * 6;
    }
}
