// Example, not shipped with the mod: a short session in the stand-in game, with the mod loaded as
// Fabric loads it, printing what the game would show.
package example;

import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.ModMenu;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class PlaySession {

    public static void main(String[] args) throws Exception {
        Minecraft mc = new Minecraft();
        mc.join(0.5, 64, 0.5);
        FabricLoader.getInstance().loadMods();
        System.out.println("> press R");
        mc.pressKey(InputConstants.KEY_R);
        mc.tick();
        hud(mc);
        for (int frame = 1; frame <= 2; frame++) {
            Thread.sleep(150);
            frame(mc, "frame " + frame);
        }
        System.out.println("> press R again");
        mc.pressKey(InputConstants.KEY_R);
        mc.tick();
        hud(mc);
        Thread.sleep(600);
        frame(mc, "0.6 s later");

        BlockPos jukebox = new BlockPos(4, 64, 3);
        System.out.println("> a jukebox starts at " + jukebox);
        mc.receive(new ClientboundLevelEventPacket(1010, jukebox, false));
        mc.tick();
        hud(mc);
        Thread.sleep(200);
        frame(mc, "while it plays");
        System.out.println("> the jukebox stops; the spin ends noteHoldSeconds later");
        mc.receive(new ClientboundLevelEventPacket(1011, jukebox, false));
        mc.tick();

        System.out.println("> ModMenu: RenveRix's config button");
        ModMenu.openConfigScreen("renverix");
        for (AbstractWidget widget : mc.gui.screen.children()) {
            System.out.println("  [" + widget.getMessage().getString() + "]");
        }
        click(mc, "Note block trigger: ");
        click(mc, "Done");
        System.out.println("> clicked Note block trigger and Done; screen open: " + (mc.gui.screen != null));
        System.out.println(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("renverix.json")));

        System.out.println("> disconnect");
        mc.disconnect();
        frame(mc, "after disconnect");
    }

    /** Renders one entity facing bodyRot 180, where the vanilla turn is none. */
    private static void frame(Minecraft mc, String label) {
        Matrix4f pose = mc.renderLiving(180f).pose();
        double angle = (Math.toDegrees(Math.atan2(pose.m20(), pose.m00())) + 360) % 360;
        System.out.printf("  %s: angle %.1f°, scale %.3f%n", label, angle, pose.getScale(new Vector3f()).x);
    }

    private static void hud(Minecraft mc) {
        for (GuiGraphicsExtractor.Text t : mc.renderHud().drawn) {
            System.out.printf("  HUD: \"%s\" at %d,%d, colour #%08X%n", t.text(), t.x(), t.y(), t.color());
        }
    }

    private static void click(Minecraft mc, String labelStart) {
        for (AbstractWidget w : mc.gui.screen.children()) {
            if (w.getMessage().getString().startsWith(labelStart)) {
                mc.click(w.x + w.width / 2.0, w.y + w.height / 2.0);
                return;
            }
        }
    }
}
