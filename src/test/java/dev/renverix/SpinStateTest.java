/*
 * Times SpinState with real sleeps and a 0.5 s note hold. The tests check that a manual toggle
 * turns the angle and then eases it back to rest, that turning off spin and pulse leaves angle 0
 * and scale 1, and that hold sources keep the spin on until their count is back to zero. JobsTest
 * uses secondsUntilOff to time how long the spin stays on.
 */
package dev.renverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpinStateTest {

    /**
     * Tests change this object after init and expect SpinState to see the change.
     */
    private final SpinConfig cfg = new SpinConfig();

    @BeforeEach
    void shortHold() {
        cfg.noteHoldSeconds = 0.5f;
        SpinState.init(cfg);
        SpinState.reset();
    }

    /** Polls SpinState as each rendered frame does, until the spin is off; at most 3 s. */
    static double secondsUntilOff() throws InterruptedException {
        long start = System.nanoTime();
        while (SpinState.active() && System.nanoTime() - start < 3_000_000_000L) {
            Thread.sleep(10);
        }
        // Polling every 10 ms, so the result can be up to about 10 ms late, and it is about 3 s
        // when the spin never stops.
        return (System.nanoTime() - start) / 1e9;
    }

    @Test
    void toggleOnThenOffEasesTheAngleBackToZeroWithinHalfASecond() throws InterruptedException {
        SpinState.toggleManual();
        Thread.sleep(100);
        assertTrue(SpinState.active());
        float running = SpinState.angleDegrees();
        assertTrue(running > 0);
        SpinState.toggleManual();
        // After the second toggle, SpinState stays active for a while and the angle keeps growing
        // as it eases out.
        Thread.sleep(250);
        assertTrue(SpinState.active());
        assertTrue(SpinState.angleDegrees() > running);
        Thread.sleep(300);
        // 550 ms after the toggle off, the spin is over, with the angle back at 0 and the scale at
        // 1.
        assertFalse(SpinState.active());
        assertEquals(0f, SpinState.angleDegrees());
        assertEquals(1f, SpinState.scale());
    }

    @Test
    void spinAndPulseTurnedOffLeaveAngleAndScaleAlone() throws InterruptedException {
        cfg.spinEnabled = false;
        cfg.pulseEnabled = false;
        SpinState.toggleManual();
        Thread.sleep(400);
        assertTrue(SpinState.active());
        assertEquals(0f, SpinState.angleDegrees());
        assertEquals(1f, SpinState.scale());
    }

    @Test
    void holdSourcesKeepTheSpinOnUntilTheLastOneStops() throws InterruptedException {
        SpinState.setHoldSources(2);
        SpinState.setHoldSources(1);
        // After 700 ms the 0.5 s hold is over, so one remaining source still keeps the spin on.
        Thread.sleep(700);
        assertTrue(SpinState.active());
        SpinState.setHoldSources(0);
        // The last source gone gives the 0.5 s hold plus up to 0.5 s of easing, about 1 s in all.
        assertEquals(1.0, secondsUntilOff(), 0.25);
    }
}
