/*
 * Holds the mod's settings as public fields, persisted as pretty-printed JSON through Gson. load
 * reads the file or falls back to defaults, clamps the numbers with sanitize and writes the result
 * back. The settings screen edits the fields directly, then calls sanitize and save.
 */
package dev.renverix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Настройки RenveRix. Файл {@code <config>/renverix.json}, редактировать можно
 * и прямо там - при запуске поля подрезаются в допустимые границы.
 */
public final class SpinConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean spinEnabled = true;
    /**
     * Clamped to 30..1080 by sanitize.
     */
    public float spinSpeed = 360.0f;        // град/сек

    public boolean pulseEnabled = true;
    /**
     * Clamped to 0.2..5 by sanitize.
     */
    public float pulseSpeed = 1.0f;         // циклов/сек
    public int pulsePercent = 30;           // 0..80

    public boolean noteTrigger = true;
    public boolean jukeboxTrigger = true;
    /**
     * Clamped to 4..64; the same value is also the distance limit for jukeboxes.
     */
    public int noteRange = 24;              // блоков
    public float noteHoldSeconds = 2.0f;    // 0.5..10

    public boolean hudEnabled = true;

    /**
     * Marked transient, so Gson neither writes nor reads it. Only load sets it, so an instance
     * created with new has a null file, and save does nothing for it.
     */
    private transient Path file;

    public static SpinConfig load(Path file) {
        SpinConfig cfg = null;
        if (Files.isRegularFile(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // An empty file makes Gson return null, which is handled below like a missing
                // file. Keys absent from the JSON keep their field initializers, because Gson
                // builds the object through the no-argument constructor.
                cfg = GSON.fromJson(r, SpinConfig.class);
            } catch (Exception e) {
                // Malformed JSON or a read failure is logged and the defaults are used; the save
                // in load then overwrites the bad file.
                System.err.println("[renverix] Не вдалося прочитати конфіг, беру типовий: " + e);
            }
        }
        if (cfg == null) {
            cfg = new SpinConfig();
        }
        cfg.file = file;
        cfg.sanitize();
        cfg.save(); // дописуємо нові поля (при апгрейді) / створюємо файл
        return cfg;
    }

    /** Повертає типові значення. UI потім викликає {@link #save()}. */
    public void reset() {
        // A fresh instance supplies the defaults, so the field initializers stay their single
        // source. The file path is left as it is, and nothing is written here.
        SpinConfig d = new SpinConfig();
        spinEnabled = d.spinEnabled;
        spinSpeed = d.spinSpeed;
        pulseEnabled = d.pulseEnabled;
        pulseSpeed = d.pulseSpeed;
        pulsePercent = d.pulsePercent;
        noteTrigger = d.noteTrigger;
        jukeboxTrigger = d.jukeboxTrigger;
        noteRange = d.noteRange;
        noteHoldSeconds = d.noteHoldSeconds;
        hudEnabled = d.hudEnabled;
    }

    public void sanitize() {
        spinSpeed = clamp(spinSpeed, 30f, 1080f);
        pulseSpeed = clamp(pulseSpeed, 0.2f, 5f);
        pulsePercent = Math.max(0, Math.min(80, pulsePercent));
        noteRange = Math.max(4, Math.min(64, noteRange));
        noteHoldSeconds = clamp(noteHoldSeconds, 0.5f, 10f);
    }

    /**
     * NaN is checked first because Math.min and Math.max would pass it through; for example, a NaN
     * spinSpeed becomes 30, and 2000 becomes 1080.
     */
    private static float clamp(float v, float lo, float hi) {
        if (Float.isNaN(v)) {
            return lo;
        }
        return Math.max(lo, Math.min(hi, v));
    }

    public synchronized void save() {
        if (file == null) {
            return;
        }
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                // The whole object is written each time, replacing the previous file contents.
                GSON.toJson(this, w);
            }
        } catch (IOException e) {
            // Write failures are only logged, and the in-memory values stay in effect.
            System.err.println("[renverix] Не вдалося зберегти конфіг: " + e);
        }
    }
}
