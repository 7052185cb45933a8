package dev.renverix;

/**
 * Стани тарілки: крутиться / спиняється / вимкнена. Ядро без залежностей від
 * Minecraft; рендер лише читає кут і масштаб.
 */
public final class SpinState {

    private static final int OFF = 0, RUNNING = 1, STOPPING = 2;
    private static final double FADE_IN_SEC = 0.3; // наростання пульсації після старту
    private static final double STOP_SEC = 0.5;    // час easeOutQuad зупинки

    /**
     * A default instance until init, so readers never see null.
     */
    private static SpinConfig cfg = new SpinConfig();
    private static int mode = OFF;
    private static boolean manual;
    private static int holdSources;                // активні музичні шкатулки поруч
    private static long lastNanos;
    private static long lastTriggerNanos;
    private static long stopStartNanos;
    private static long startNanos;              // старт розгону пульсації (fade-in)

    private static boolean hasEvent;
    private static boolean eventOn;
    private static long eventNanos;

    private static double spinPhaseDeg;
    private static double pulsePhase;
    private static double stopFromDeg; // кут, звідки їдемо до 0° (немає стрибка)

    private SpinState() {
    }

    public static void init(SpinConfig config) {
        cfg = config;
    }

    // ── Зовнішні події ───────────────────────────────────────────────────────

    /** Гаряча клавіша (free-spin: крутиться доти, доки не натиснеш знову). */
    public static void toggleManual() {
        // Brings phase and timeouts up to date before deciding.
        update();
        // A second press only stops a manual spin. Pressing during a note- or jukebox-driven spin
        // takes it over as manual.
        if (manual && mode != OFF) {
            manual = false;
            if (mode == RUNNING) {
                beginStop(System.nanoTime());
            }
            // у STOPPING зупинка просто триває далі
        } else {
            manual = true;
            startOrResume(System.nanoTime());
        }
    }

    /** Кожна нота запускає або продовжує обертання. */
    public static void noteTriggered() {
        update();
        // A manual spin ignores notes; they neither start it nor extend it.
        if (manual) {
            return;
        }
        long now = System.nanoTime();
        lastTriggerNanos = now;
        if (mode != RUNNING) {
            startOrResume(now);
        }
    }

    /** Кількість музичних шкатулок, що зараз грають поблизу. */
    public static void setHoldSources(int n) {
        update();
        n = Math.max(0, n);
        // Only the change from zero to some sources starts the spin; later count changes just
        // record n.
        if (n > 0 && holdSources == 0 && !manual) {
            long now = System.nanoTime();
            lastTriggerNanos = now;
            if (mode != RUNNING) {
                startOrResume(now);
            }
        }
        if (n == 0 && holdSources > 0) {
            // After the last jukebox stops, the spin lasts another noteHoldSeconds.
            lastTriggerNanos = System.nanoTime(); // вікно зупинки стартує з моменту тиші
        }
        holdSources = n;
    }

    /** Скидання стану при від'єднанні. */
    public static void reset() {
        // Phases are left alone; the next start from OFF zeroes them.
        mode = OFF;
        // update() на самому старті кожної події тримає lastNanos свіжим
        manual = false;
        holdSources = 0;
        hasEvent = false;
    }

    // ── Читачі для HUD ───────────────────────────────────────────────────────

    public static boolean hasEvent() {
        return hasEvent;
    }

    public static boolean eventOn() {
        return eventOn;
    }

    public static double secondsSinceEvent() {
        // Meaningful only while hasEvent is true.
        return (System.nanoTime() - eventNanos) / 1e9;
    }

    /** Чи крутиться або спиняється тарілка зараз. */
    public static boolean active() {
        update();
        return mode != OFF;
    }

    // ── Для рендера ──────────────────────────────────────────────────────────

    /** Кут тарілки в градусах; 0 = вихідне положення. */
    public static float angleDegrees() {
        if (!cfg.spinEnabled) {
            return 0f;
        }
        if (mode == RUNNING) {
            return (float) spinPhaseDeg;
        }
        if (mode == STOPPING) {
            double u = stopProgress();
            double ease = 1 - (1 - u) * (1 - u); // easeOutQuad
            // Eases from stopFromDeg up to 360, which wraps to 0 and matches OFF. From 270 at u =
            // 0.5, ease is 0.75, giving 337.5°.
            return (float) ((stopFromDeg + (360 - stopFromDeg) * ease) % 360);
        }
        return 0f;
    }

    /** Множник масштабу пульсації; 1 = без змін. */
    public static float scale() {
        if (!cfg.pulseEnabled || mode == OFF) {
            return 1f;
        }
        double intensity;
        if (mode == RUNNING) {
            // Ramps from 0 to 1 over 0.3 s; at 0.15 s the intensity is 0.5.
            intensity = Math.min(1.0, ((System.nanoTime() - startNanos) / 1e9) / FADE_IN_SEC);
        } else {
            intensity = 1.0 - stopProgress();
        }
        double amount = cfg.pulsePercent / 100.0;
        // With pulsePercent 30 the scale swings between 0.7 and 1.3.
        return (float) (1.0 + amount * Math.sin(2 * Math.PI * pulsePhase) * intensity);
    }

    // ── Внутрішнє ────────────────────────────────────────────────────────────

    private static void update() {
        long now = System.nanoTime();
        if (mode == OFF) {
            lastNanos = now;
            return;
        }
        double dt = (now - lastNanos) / 1e9;
        lastNanos = now;
        // A gap over 0.25 s (a pause or lag spike) freezes the phase for that step instead of
        // jumping it.
        if (dt < 0 || dt > 0.25) {
            dt = 0; // занадто великий або від'ємний крок часу - фаза не змінюється
        }
        if (mode == RUNNING) {
            spinPhaseDeg = (spinPhaseDeg + cfg.spinSpeed * dt) % 360.0;
        }
        pulsePhase = (pulsePhase + cfg.pulseSpeed * dt) % 1.0;

        if (mode == RUNNING && !manual && holdSources == 0
                && now - lastTriggerNanos > (long) (cfg.noteHoldSeconds * 1e9)) {
            beginStop(now);
        }
        if (mode == STOPPING && now - stopStartNanos >= (long) (STOP_SEC * 1e9)) {
            mode = OFF;
        }
    }

    private static void startOrResume(long now) {
        markEvent(true, now);
        if (mode == STOPPING) {
            // While STOPPING this returns the eased angle, or 0 when spin is disabled.
            spinPhaseDeg = angleDegrees(); // продовжуємо з поточного кута, без стрибка
            // fade-in стартує з поточної інтенсивності зупинки - немає ривка пульсації
            startNanos = now - (long) (Math.max(0, 1.0 - stopProgress()) * FADE_IN_SEC * 1e9);
        } else if (mode == OFF) {
            spinPhaseDeg = 0;
            pulsePhase = 0;
            startNanos = now;
        }
        mode = RUNNING;
        // Keeps the next update's dt from covering the time spent off.
        lastNanos = now;
        lastTriggerNanos = now;
    }

    private static void markEvent(boolean on, long now) {
        hasEvent = true;
        eventOn = on;
        eventNanos = now;
    }

    private static void beginStop(long now) {
        markEvent(false, now);
        // Captures the angle the stop eases away from.
        stopFromDeg = spinPhaseDeg;
        stopStartNanos = now;
        mode = STOPPING;
    }

    private static double stopProgress() {
        // Clamped, so callers get 0..1 even after STOP_SEC has passed.
        double u = ((System.nanoTime() - stopStartNanos) / 1e9) / STOP_SEC;
        return Math.max(0, Math.min(1, u));
    }
}
