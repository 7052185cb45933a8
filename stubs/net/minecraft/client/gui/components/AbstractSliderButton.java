// Minecraft stand-in, not shipped: a slider whose value, 0 to 1, follows the click's x.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {

    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = Math.max(0, Math.min(1, value));
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Minecraft insets the track 4 pixels per side; this stub does not.
        value = Math.max(0, Math.min(1, (mouseX - x) / width));
        applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
