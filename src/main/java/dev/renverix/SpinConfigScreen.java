/*
 * Builds a two-column grid of toggle buttons and sliders that write straight into the shared
 * SpinConfig object, so changes apply while the screen is open. A full-width button captures the
 * next key press to rebind the toggle key and saves the game options at once. Reset restores the
 * defaults and rebuilds the widgets from them. Whenever the screen is removed, the config is
 * clamped and written to disk.
 */
package dev.renverix;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** Екран налаштувань RenveRix (Esc/Done зберігає конфіг у файл). */
public final class SpinConfigScreen extends Screen {

    private final Screen parent;
    /**
     * This is the same object that RenveRixClient and SpinState read, not a copy, so the screen
     * must be opened after client initialisation or this field is null.
     */
    private final SpinConfig cfg = RenveRixClient.config();
    private Button keyButton;
    /**
     * True between a click on the key button and the next key press, which keyPressed then
     * consumes.
     */
    private boolean listening;

    public SpinConfigScreen(Screen parent) {
        super(Component.translatable("renverix.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int colW = 150;
        int gap = 10;
        // Centres two 150 px columns with a 10 px gap; at width 400, left is 45 and right is 205,
        // so the left column ends at 195.
        int left = width / 2 - colW - gap / 2;
        int right = width / 2 + gap / 2;
        // Rows start a sixth of the way down, and the title sits one step above them but never
        // higher than y = 6; at height 240, the rows start at 40 and the title at 16.
        int y = height / 6;
        int step = 24; // рядок: кнопки 20px + проміжок 4px

        int titleW = this.font.width(title);
        addRenderableWidget(new StringWidget(width / 2 - titleW / 2, Math.max(6, y - step),
                titleW, 12, title, font));

        // Рядок 1: Обертання | Пульсація
        toggle(left, y, colW, "renverix.config.spin", cfg.spinEnabled, v -> cfg.spinEnabled = v);
        toggle(right, y, colW, "renverix.config.pulse", cfg.pulseEnabled, v -> cfg.pulseEnabled = v);
        y += step;

        // Рядок 2: швидкість обертання | швидкість пульсації
        addRenderableWidget(new ConfigSlider(left, y, colW, 20,
                Component.translatable("renverix.config.spin_speed"),
                30, 1080, 10, cfg.spinSpeed,
                v -> Math.round(v) + "°/s", v -> cfg.spinSpeed = (float) v));
        // The slider bounds here match the clamps in SpinConfig.sanitize, so slider edits stay
        // inside the accepted ranges. The setters narrow the double back to the field's type,
        // rounding for int fields.
        addRenderableWidget(new ConfigSlider(right, y, colW, 20,
                Component.translatable("renverix.config.pulse_speed"),
                0.2, 5.0, 0.1, cfg.pulseSpeed,
                v -> String.format("%.1f/s", v), v -> cfg.pulseSpeed = (float) v));
        y += step;

        // Рядок 3: амплітуда пульсації | тригер ноти
        addRenderableWidget(new ConfigSlider(left, y, colW, 20,
                Component.translatable("renverix.config.pulse_size"),
                0, 80, 5, cfg.pulsePercent,
                v -> Math.round(v) + "%", v -> cfg.pulsePercent = (int) Math.round(v)));
        toggle(right, y, colW, "renverix.config.note",
                cfg.noteTrigger, v -> cfg.noteTrigger = v);
        y += step;

        // Рядок 4: тригер музичної шкатулки | дальність
        toggle(left, y, colW, "renverix.config.jukebox",
                cfg.jukeboxTrigger, v -> cfg.jukeboxTrigger = v);
        // This slider sets noteRange, which also limits jukebox tracking.
        addRenderableWidget(new ConfigSlider(right, y, colW, 20,
                Component.translatable("renverix.config.note_range"),
                4, 64, 2, cfg.noteRange,
                v -> "" + Math.round(v), v -> cfg.noteRange = (int) Math.round(v)));
        y += step;

        // Рядок 5: час зупинки | HUD-індикатор
        addRenderableWidget(new ConfigSlider(left, y, colW, 20,
                Component.translatable("renverix.config.note_hold"),
                0.5, 10.0, 0.5, cfg.noteHoldSeconds,
                v -> String.format("%.1fs", v), v -> cfg.noteHoldSeconds = (float) v));
        toggle(right, y, colW, "renverix.config.hud",
                cfg.hudEnabled, v -> cfg.hudEnabled = v);
        y += step;

        // Рядок 6: перемикання гарячою клавішею
        keyButton = addRenderableWidget(Button.builder(keyLabel(), b -> {
            // While the screen waits, the label shows a placeholder; the key itself is taken in
            // keyPressed, not here.
            listening = true;
            b.setMessage(keyLabel());
        }).bounds(left, y, colW * 2 + gap, 20).build());
        // The extra 6 px separates the bottom buttons from the settings rows.
        y += step + 6;

        // Рядок 7: Скинути | Готово
        addRenderableWidget(Button.builder(Component.translatable("renverix.config.reset"), b -> {
            // cfg.reset changes only the fields. The widgets must be rebuilt because each toggle
            // keeps its own copy of its state and each slider was built from the old value.
            cfg.reset();
            rebuildWidgets(); // слайдери пересоздаються значеннями з cfg
        }).bounds(left, y, colW, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("renverix.config.done"),
                b -> onClose()).bounds(right, y, colW, 20).build());
    }

    /**
     * Creates an on/off button. The one-element array gives the click lambda a mutable flag, since
     * captured locals must be effectively final. The flag starts from value and is never re-read
     * from the config, so changes made elsewhere need a widget rebuild.
     */
    private Button toggle(int x, int y, int w, String key, boolean value,
                          Consumer<Boolean> setter) {
        boolean[] state = {value};
        return addRenderableWidget(Button.builder(toggleLabel(key, value), b -> {
            state[0] = !state[0];
            setter.accept(state[0]);
            b.setMessage(toggleLabel(key, state[0]));
        }).bounds(x, y, w, 20).build());
    }

    private static Component toggleLabel(String key, boolean on) {
        return Component.translatable(key)
                .append(Component.literal(": "))
                .append(Component.translatable(on ? "renverix.config.on" : "renverix.config.off"));
    }

    private Component keyLabel() {
        Component value = listening
                ? Component.literal("> ? <")
                : RenveRixClient.toggleKey().getTranslatedKeyMessage();
        return Component.translatable("renverix.config.key")
                .append(Component.literal(": ")).append(value);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (listening) {
            listening = false;
            // Escape cancels the rebind and keeps the current key; any other key becomes the new
            // binding.
            if (event.key() != InputConstants.KEY_ESCAPE) {
                KeyMapping km = RenveRixClient.toggleKey();
                km.setKey(InputConstants.Type.KEYSYM.getOrCreate(event.key()));
                // Rebuilds the key lookup so the new key is recognised, then saves the game
                // options so the binding persists.
                KeyMapping.resetMapping();
                minecraft.options.save();
            }
            keyButton.setMessage(keyLabel());
            // Returning true keeps the press from reaching Screen's default handling, so an Escape
            // used to cancel does not also close the screen.
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // This only switches screens. Saving happens in removed, which the game calls when this
        // screen is replaced, so both Done and Escape persist the config.
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void removed() {
        // Clamping again before writing means the file holds only values that load would accept
        // unchanged.
        cfg.sanitize();
        cfg.save();
    }
}
