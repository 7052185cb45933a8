// Minecraft stand-in, not shipped: the game, plain: a player, ticks, key and mouse
// input, the HUD pass, received packets, rendering a living entity and disconnecting.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;

public class Minecraft {

    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public LocalPlayer player;
    private final Window window = new Window();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final ClientPacketListener connection = new ClientPacketListener();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    /** Queues a task for the client thread; it runs on the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(this));
    }

    public void join(double x, double y, double z) {
        player = new LocalPlayer(x, y, z);
    }

    /** A key press goes to the open screen, else to the key mapping bound to it. */
    public void pressKey(int key) {
        if (gui.screen != null) {
            gui.screen.keyPressed(new KeyEvent(key));
        } else {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
        }
    }

    public void click(double x, double y) {
        if (gui.screen != null) {
            gui.screen.mouseClicked(x, y);
        }
    }

    public GuiGraphicsExtractor renderHud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        HudElementRegistry.elements().forEach(e -> e.extractRenderState(graphics, new DeltaTracker()));
        return graphics;
    }

    public void receive(ClientboundLevelEventPacket packet) {
        connection.handleLevelEvent(packet);
    }

    public void receive(ClientboundBlockEventPacket packet) {
        connection.handleBlockEvent(packet);
    }

    /** Renders a living entity turned to bodyRot; the pose it was drawn with is returned. */
    public PoseStack renderLiving(float bodyRot) {
        PoseStack poseStack = new PoseStack();
        new LivingEntityRenderer().setupRotations(new LivingEntityRenderState(), poseStack, bodyRot, 1f);
        return poseStack;
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(connection, this));
        player = null;
    }

    /** The window at GUI scale 2 of 854 x 480. */
    public static final class Window {

        public int getGuiScaledWidth() {
            return 427;
        }

        public int getGuiScaledHeight() {
            return 240;
        }
    }
}
