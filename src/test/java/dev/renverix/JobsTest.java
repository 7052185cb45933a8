/*
 * Drives the mod end to end through the game's Minecraft object. boot loads the mod once for the
 * class. freshSession closes any screen, disconnects, restores the default config with a 0.5 s
 * note hold and rejoins before each test. The tests then feed key presses, level and block event
 * packets, rendered frames and clicks through mc. They check SpinState, the entity pose, the HUD
 * text, the settings screen and the files written under GAME_DIR.
 */
package dev.renverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.terraformersmc.modmenu.ModMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job, with the mod loaded from fabric.mod.json into the stand-in game, woven. */
class JobsTest {

    /**
     * Passed as game.dir, so the mod's config and options.txt are written under this folder.
     */
    private static final Path GAME_DIR = Path.of("target", "game-jobs");
    private static final Path CONFIG_FILE = GAME_DIR.resolve("config/renverix.json");
    /**
     * GLFW codes letter keys by their upper-case ASCII value, which the settings test expects to
     * see written as key_key.renverix.toggle:75.
     */
    private static final int KEY_K = 75;
    /**
     * About 3 blocks from the join point at x 0.5, well inside the default noteRange of 24, while
     * the x 100 and x 200 positions used below are outside it.
     */
    private static final BlockPos NEAR = new BlockPos(3, 64, 0);
    private static Minecraft mc;

    @BeforeAll
    static void boot() throws Exception {
        System.setProperty("game.dir", GAME_DIR.toString());
        // Deleting the file lets the first test check the file that the mod writes with its
        // defaults.
        Files.deleteIfExists(CONFIG_FILE);
        mc = new Minecraft();
        mc.join(0.5, 64, 0.5);
        // Runs only once for the class, because each call runs the client entrypoints again.
        FabricLoader.getInstance().loadMods();
    }

    @BeforeEach
    void freshSession() {
        mc.gui.setScreen(null);
        // Disconnecting stops the spin and forgets playing jukeboxes, as the disconnect test
        // checks, so no state carries over between tests.
        mc.disconnect();
        RenveRixClient.config().reset();
        // A 0.5 s hold keeps the waits short: the spin goes off about 1 s after its last source
        // ends, which is the hold plus up to 0.5 s of easing back.
        RenveRixClient.config().noteHoldSeconds = 0.5f;
        // The player is null after disconnect and must exist for the key and range checks.
        mc.join(0.5, 64, 0.5);
    }

    private static void press(int key) {
        mc.pressKey(key);
        // Keys and packets take effect on the client tick, so each helper ticks once after its
        // input.
        mc.tick();
    }

    private static void receive(int type, BlockPos pos, boolean global) {
        mc.receive(new ClientboundLevelEventPacket(type, pos, global));
        mc.tick();
    }

    @Test
    void loadRegistersTheToggleKeyOnRAndWritesTheSettingsFile() throws Exception {
        assertTrue(KeyMapping.ALL.contains(RenveRixClient.toggleKey()));
        assertEquals("R", RenveRixClient.toggleKey().getTranslatedKeyMessage().getString());
        // The default noteRange of 24 must already be in the file that loadMods wrote.
        assertTrue(Files.readString(CONFIG_FILE).contains("\"noteRange\": 24"));
    }

    @Test
    void toggleKeyStartsTheSpinAndAgainStopsIt() throws Exception {
        press(InputConstants.KEY_R);
        assertTrue(SpinState.active() && SpinState.eventOn());
        press(InputConstants.KEY_R);
        assertFalse(SpinState.eventOn());

        // With no player, the toggle key is ignored.
        mc.player = null;
        press(InputConstants.KEY_R);
        assertFalse(SpinState.eventOn());
    }

    @Test
    void renderTurnsAndScalesThePoseOnlyWhileOn() throws Exception {
        // Before the spin starts, the pose is only the 180 - 30 = 150 degree body turn at scale 1.
        assertPose(1f, 0f, mc.renderLiving(30f));
        press(InputConstants.KEY_R);
        // Frame by frame, as the game renders: SpinState freezes the phase over gaps of 0.25 s.
        PoseStack pose = null;
        // 8 frames 50 ms apart take about 0.4 s, and each gap stays below the 0.25 s freeze, so
        // the phase keeps advancing.
        for (int frame = 0; frame < 8; frame++) {
            Thread.sleep(50);
            pose = mc.renderLiving(30f);
        }
        // Without this check, the pose comparison would also pass when the angle is 0 and the
        // scale is 1.
        assertTrue(SpinState.angleDegrees() != 0f && SpinState.scale() != 1f);
        assertPose(SpinState.scale(), SpinState.angleDegrees(), pose);
    }

    private static void assertPose(float scale, float angle, PoseStack pose) {
        // The expected matrix is the mod's scale and turn, followed by the game's own turn of 180
        // minus the body rotation.
        Matrix4f expected = new Matrix4f().scale(scale)
                .rotateY((float) Math.toRadians(angle)).rotateY((float) Math.toRadians(180 - 30));
        assertTrue(expected.equals(pose.pose(), 1e-4f), pose.pose().toString());
    }

    @Test
    void jukeboxInRangeHoldsTheSpinUntilItStopsOrThePlayerWalksAway() throws Exception {
        // A global event, even at NEAR, and an event 100 blocks away both leave the spin off.
        receive(1010, NEAR, true);
        receive(1010, new BlockPos(100, 64, 0), false);
        assertFalse(SpinState.active());

        receive(1010, NEAR, false);
        // 700 ms is past the 0.5 s hold, so only the playing jukebox keeps it on.
        Thread.sleep(700);
        assertTrue(SpinState.active());
        receive(1011, NEAR, false);
        assertEquals(1.0, SpinStateTest.secondsUntilOff(), 0.25);

        receive(1010, NEAR, false);
        // Walking out of range releases the jukebox's hold just as a stop event does.
        mc.player.setPos(200, 64, 0);
        mc.tick();
        assertEquals(1.0, SpinStateTest.secondsUntilOff(), 0.25);
    }

    @Test
    void noteBlockInRangeStartsTheSpinForNoteHoldSeconds() throws Exception {
        // An out-of-range note block, a block that is not a note block, and a note block while
        // noteTrigger is false all leave the spin off.
        note(new BlockPos(100, 64, 0), Blocks.NOTE_BLOCK);
        note(NEAR, new Block());
        RenveRixClient.config().noteTrigger = false;
        note(NEAR, Blocks.NOTE_BLOCK);
        assertFalse(SpinState.active());

        RenveRixClient.config().noteTrigger = true;
        note(NEAR, Blocks.NOTE_BLOCK);
        assertTrue(SpinState.active());
        assertEquals(1.0, SpinStateTest.secondsUntilOff(), 0.25);
    }

    private static void note(BlockPos pos, Block block) {
        mc.receive(new ClientboundBlockEventPacket(pos, block));
        mc.tick();
    }

    @Test
    void hudShowsOnInGreenOffInRedThenFades() throws Exception {
        press(InputConstants.KEY_R);
        GuiGraphicsExtractor.Text on = mc.renderHud().drawn.get(0);
        assertEquals("RenveRix: on", on.text());
        assertEquals(0xFF55FF55, on.color());
        press(InputConstants.KEY_R);
        assertEquals(0xFFFF5555, mc.renderHud().drawn.get(0).color());

        Thread.sleep(1250);
        // The unsigned shift turns the top byte into 0..255. At 1.25 s the text is part way
        // through fading, and at 1.55 s it is gone.
        int alpha = mc.renderHud().drawn.get(0).color() >>> 24;
        assertTrue(alpha > 8 && alpha < 255, "alpha " + alpha);
        Thread.sleep(300);
        assertEquals(List.of(), mc.renderHud().drawn);

        // With the HUD turned off, a toggle draws nothing at all.
        RenveRixClient.config().hudEnabled = false;
        press(InputConstants.KEY_R);
        assertEquals(List.of(), mc.renderHud().drawn);
    }

    @Test
    void disconnectStopsTheSpinAtOnceAndForgetsTheJukeboxes() throws Exception {
        receive(1010, NEAR, false);
        press(InputConstants.KEY_R);
        mc.disconnect();
        assertFalse(SpinState.active());
        assertNull(mc.player);

        mc.join(0.5, 64, 0.5);
        BlockPos other = new BlockPos(0, 64, 3);
        // If the old NEAR jukebox were still remembered, it would keep the spin on, and
        // secondsUntilOff would reach its 3 s limit.
        receive(1010, other, false);
        receive(1011, other, false);
        assertEquals(1.0, SpinStateTest.secondsUntilOff(), 0.25);
    }

    private static AbstractWidget widget(String labelStart) {
        for (AbstractWidget w : mc.gui.screen.children()) {
            if (w.getMessage().getString().startsWith(labelStart)) {
                return w;
            }
        }
        // fail always throws, so this return only satisfies the compiler.
        return fail("no widget " + labelStart);
    }

    private static void click(String labelStart) {
        AbstractWidget w = widget(labelStart);
        // Clicks the centre of the widget whose label starts with the given text.
        mc.click(w.x + w.width / 2.0, w.y + w.height / 2.0);
    }

    @Test
    void settingsScreenEditsTheLiveConfigRebindsTheKeyAndSaves() throws Exception {
        Screen parent = new Screen(Component.literal("Mods")) {
        };
        mc.gui.setScreen(parent);
        // Opening the screen through the mod list checks the modmenu entrypoint, and the parent is
        // the screen that Done must return to.
        ModMenu.openConfigScreen("renverix");
        assertInstanceOf(SpinConfigScreen.class, mc.gui.screen);
        SpinConfig cfg = RenveRixClient.config();

        click("Spin: On");
        assertFalse(cfg.spinEnabled);
        widget("Spin: Off");
        // The middle of 0.5..10 is 5.25, snapped to the 0.5 step.
        click("Stop after");
        assertEquals(5.5f, cfg.noteHoldSeconds);
        widget("Stop after: 5.5s");

        click("Toggle key");
        // While the key button waits, a key press binds that key and saves options.txt without a
        // tick.
        mc.pressKey(KEY_K);
        widget("Toggle key: K");
        assertTrue(Files.readString(GAME_DIR.resolve("options.txt")).contains("key_key.renverix.toggle:75"));
        click("Toggle key");
        // Escape cancels the wait and keeps the K binding.
        mc.pressKey(InputConstants.KEY_ESCAPE);
        widget("Toggle key: K");

        click("Reset");
        assertTrue(cfg.spinEnabled);
        widget("Spin: On");
        // Reset brings back the default hold of 2 s and relabels the buttons.
        widget("Stop after: 2.0s");
        click("Pulse: On");
        click("Done");
        assertSame(parent, mc.gui.screen);
        // Done returns to the parent screen and writes the config file.
        assertTrue(Files.readString(CONFIG_FILE).contains("\"pulseEnabled\": false"));

        mc.gui.setScreen(null);
        press(KEY_K);
        assertTrue(SpinState.eventOn());
        press(InputConstants.KEY_R);
        // R no longer toggles after the rebind.
        assertTrue(SpinState.eventOn());
        press(KEY_K);
        assertFalse(SpinState.eventOn());
        // Puts R back and rebuilds the key lookup, so that tests run later in this JVM can still
        // toggle with R.
        RenveRixClient.toggleKey().setKey(InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_R));
        KeyMapping.resetMapping();
    }
}
