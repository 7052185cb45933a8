/*
 * Runs SpinConfig.load on files in a temporary folder. Out-of-range numbers are clamped and
 * written back, and an empty or broken file gives the defaults and is rewritten. reset puts the
 * fields of a loaded config back to their defaults.
 */
package dev.renverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpinConfigTest {

    @TempDir
    Path dir;

    @Test
    void nanAndOutOfRangeNumbersAreClampedAndWrittenBack() throws IOException {
        Path file = dir.resolve("renverix.json");
        Files.writeString(file, "{\"spinSpeed\": NaN, \"pulseSpeed\": 99, \"noteHoldSeconds\": 0.1}");
        SpinConfig cfg = SpinConfig.load(file);
        // A NaN spinSpeed loads as 30, not as the 360 default. pulseSpeed 99 is cut to 5, and a
        // hold of 0.1 s is raised to 0.5 s.
        assertEquals(30f, cfg.spinSpeed);
        assertEquals(5f, cfg.pulseSpeed);
        assertEquals(0.5f, cfg.noteHoldSeconds);
        assertTrue(Files.readString(file).contains("\"spinSpeed\": 30.0"));
    }

    @Test
    void emptyOrBrokenFileGivesTheDefaults() throws IOException {
        Path file = dir.resolve("renverix.json");
        // Both an empty file and one cut off inside an array count as unreadable.
        for (String text : new String[] {"", "{\"spinSpeed\": [1"}) {
            Files.writeString(file, text);
            assertEquals(360f, SpinConfig.load(file).spinSpeed);
            assertTrue(Files.readString(file).contains("\"spinSpeed\": 360.0"));
        }
    }

    @Test
    void resetRestoresTheDefaults() {
        // No file exists at this path, and load still returns a config.
        SpinConfig cfg = SpinConfig.load(dir.resolve("renverix.json"));
        cfg.spinEnabled = false;
        cfg.noteRange = 60;
        cfg.noteHoldSeconds = 9f;
        cfg.reset();
        assertTrue(cfg.spinEnabled);
        assertEquals(24, cfg.noteRange);
        assertEquals(2f, cfg.noteHoldSeconds);
    }
}
