/*
 * Writes a settings file that holds only pulsePercent 120, noteRange 2 and hudEnabled false, then
 * loads the mod. It checks that the values are clamped to 80 and 4, that hudEnabled stays false,
 * and that the file is rewritten with the clamped value.
 */
package dev.renverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** In a JVM of its own, as the file must be there before the mod loads. */
class SettingsFileJobTest {

    @Test
    void outOfRangeSettingsAreClampedAtLoadAndWrittenBackWithTheMissingFields() throws Exception {
        Path gameDir = Path.of("target", "game-settings");
        // This must be set before loadMods so that the mod reads the file written here.
        System.setProperty("game.dir", gameDir.toString());
        Path file = gameDir.resolve("config/renverix.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"pulsePercent\": 120, \"noteRange\": 2, \"hudEnabled\": false}");
        new Minecraft();
        FabricLoader.getInstance().loadMods();

        SpinConfig cfg = RenveRixClient.config();
        assertEquals(80, cfg.pulsePercent);
        assertEquals(4, cfg.noteRange);
        assertFalse(cfg.hudEnabled);
        // noteTrigger was missing from the input, so its presence shows the missing fields were
        // written back.
        assertTrue(Files.readString(file).contains("\"pulsePercent\": 80,\n  \"noteTrigger\""));
    }
}
