// Minecraft stand-in, not shipped: a screen of widgets; Esc closes it.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        children.clear();
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    public void mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget w : children) {
            // Unlike Minecraft, there is no active or visible check; the first listed widget whose
            // box holds the point gets the click.
            if (mouseX >= w.x && mouseX < w.x + w.width && mouseY >= w.y && mouseY < w.y + w.height) {
                w.onClick(mouseX, mouseY);
                return;
            }
        }
    }

    public boolean keyPressed(KeyEvent event) {
        // Minecraft also asks shouldCloseOnEsc before closing; this stub always closes on Esc.
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void removed() {
    }
}
