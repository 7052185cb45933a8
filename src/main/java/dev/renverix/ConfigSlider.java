/*
 * Maps a slider position in 0..1 to a setting value between min and max, rounded to a multiple of
 * step counted from min, shows it after the label through the formatter and passes it to the
 * setter. The constructor turns the starting value into a position. AbstractSliderButton calls
 * updateMessage and applyValue as the slider moves, and both go through snapped, so the shown
 * value and the stored value are always the same.
 */
package dev.renverix;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/** Повзунок налаштування: значення в [min, max] з кроком step, одразу йде в конфіг. */
public final class ConfigSlider extends AbstractSliderButton {

    private final Component label;
    private final double min;
    private final double max;
    private final double step;
    private final DoubleFunction<String> formatter;
    private final DoubleConsumer setter;

    public ConfigSlider(int x, int y, int width, int height, Component label,
                        double min, double max, double step, double value,
                        DoubleFunction<String> formatter, DoubleConsumer setter) {
        // The starting value becomes a position, for example 2 in 0.5..10 gives 1.5 / 9.5, about
        // 0.158.
        super(x, y, width, height, label, (value - min) / (max - min));
        this.label = label;
        this.min = min;
        this.max = max;
        this.step = step;
        this.formatter = formatter;
        this.setter = setter;
        // Sets the label text before the first move, so it shows the snapped starting value.
        updateMessage();
    }

    /** Snaps the slider position to the nearest step counted from min. */
    private double snapped() {
        // For example, min 0.5, max 10, step 0.5 and position 0.5 give 0.5 * 9.5 / 0.5 = 9.5
        // steps, which rounds to 10, so the value is 0.5 + 5.0 = 5.5.
        double v = min + Math.round(value * (max - min) / step) * step;
        // The clamp matters when max - min is not a whole number of steps, for example 0..1 with
        // step 0.4 at position 1 gives 2.5 steps, which rounds to 3, or 1.2, and is cut back to 1.
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void updateMessage() {
        setMessage(label.append(Component.literal(": " + formatter.apply(snapped()))));
    }

    @Override
    protected void applyValue() {
        setter.accept(snapped());
    }
}
