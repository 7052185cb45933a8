/*
 * Wires the mod into the client at startup: it loads the JSON config, hands it to SpinState,
 * registers a toggle key and a HUD element, and hooks the tick and disconnect events. Note and
 * jukebox start and stop events arrive through the static on* methods. These filter by the config
 * switches and by distance before forwarding to SpinState. A shared set of in-range playing
 * jukeboxes is kept, and its size is pushed to SpinState whenever it changes, including after the
 * per-tick prune. The HUD briefly shows the last on/off transition recorded by SpinState.
 */
package dev.renverix;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class RenveRixClient implements ClientModInitializer {

    public static final String MOD_ID = "renverix";

    /**
     * Null until onInitializeClient runs, so the trigger and HUD paths check it first. The
     * settings screen edits this same instance in place, so changes take effect without reloading.
     */
    private static SpinConfig config;
    private static KeyMapping toggleKey;
    /** Позиції музичних шкатулок, що зараз грають (обмежено дальністю). */
    private static final Set<BlockPos> playingJukeboxes = new HashSet<>();

    /**
     * Total time the indicator stays visible after an on/off event.
     */
    private static final double HUD_SECONDS = 1.5;
    /**
     * Length of the closing fade; renderIndicator hardcodes the fade start at 1.0 s, which equals
     * HUD_SECONDS minus HUD_FADE.
     */
    private static final double HUD_FADE = 0.5;

    public static SpinConfig config() {
        return config;
    }

    public static KeyMapping toggleKey() {
        return toggleKey;
    }

    @Override
    public void onInitializeClient() {
        config = SpinConfig.load(FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json"));
        SpinState.init(config);

        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath(MOD_ID, "main"));
        toggleKey = new KeyMapping("key.renverix.toggle", InputConstants.Type.KEYSYM,
                InputConstants.KEY_R, category);
        KeyMappingHelper.registerKeyMapping(toggleKey);

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Drains every press queued since the last tick, so two quick presses toggle twice;
            // presses made with no player in a world are consumed and ignored.
            while (toggleKey.consumeClick()) {
                if (mc.player != null) {
                    SpinState.toggleManual();
                }
            }
            // Runs every tick so jukeboxes the player has walked away from stop holding the spin.
            pruneJukeboxes(mc);
        });

        // HUD-індикатор малюється останнім шаром
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(MOD_ID, "indicator"),
                (graphics, deltaTracker) -> renderIndicator(graphics));

        // Від'єднання від сервера скидає стан
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Clearing the set here keeps positions from the old world from counting as hold
            // sources after reconnecting.
            playingJukeboxes.clear();
            SpinState.reset();
        });
    }

    // ── Тригери ──────────────────────────────────────────────────────────────

    public static void onNote(BlockPos pos) {
        if (config == null || !config.noteTrigger) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // Distance runs from the player's position to the block centre, and squared values are
        // compared so no square root is needed. For example, a block at (0,64,0) and a player at
        // (0.5,64.5,24.5) give 24² = 576, just inside the default range of 24.
        double dx = mc.player.getX() - (pos.getX() + 0.5);
        double dy = mc.player.getY() - (pos.getY() + 0.5);
        double dz = mc.player.getZ() - (pos.getZ() + 0.5);
        double r = config.noteRange;
        if (dx * dx + dy * dy + dz * dz > r * r) {
            return; // нота поза дальністю
        }
        SpinState.noteTriggered();
    }

    public static void onJukeboxStart(BlockPos pos) {
        if (config == null || !config.jukeboxTrigger) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !inRange(mc, pos)) {
            return;
        }
        // The set holds each position once, so a repeated start for the same jukebox leaves the
        // count unchanged. Storing an immutable position keeps the stored keys fixed if the caller
        // reuses a mutable one.
        playingJukeboxes.add(pos.immutable());
        // SpinState receives the count rather than single events, and it starts spinning only when
        // the count rises from zero.
        SpinState.setHoldSources(playingJukeboxes.size());
    }

    public static void onJukeboxStop(BlockPos pos) {
        // A stop is accepted even when the trigger is off or out of range, but nothing is reported
        // unless the position was actually tracked.
        if (playingJukeboxes.remove(pos)) {
            SpinState.setHoldSources(playingJukeboxes.size());
        }
    }

    /** Прибирає шкатулки поза дальністю, або всі, якщо тригер вимкнено чи гравця немає. */
    private static void pruneJukeboxes(Minecraft mc) {
        if (playingJukeboxes.isEmpty()) {
            return;
        }
        // Turning the trigger off in the settings screen, or leaving the world, drops every
        // tracked jukebox at the next tick.
        boolean changed = mc.player == null || config == null || !config.jukeboxTrigger;
        if (changed) {
            playingJukeboxes.clear();
        } else {
            changed = playingJukeboxes.removeIf(p -> !inRange(mc, p));
        }
        // setHoldSources is called only on an actual change; a drop to zero there starts the
        // hold-time countdown in SpinState.
        if (changed) {
            SpinState.setHoldSources(playingJukeboxes.size());
        }
    }

    private static boolean inRange(Minecraft mc, BlockPos pos) {
        double dx = mc.player.getX() - (pos.getX() + 0.5);
        double dy = mc.player.getY() - (pos.getY() + 0.5);
        double dz = mc.player.getZ() - (pos.getZ() + 0.5);
        // Jukeboxes share the note range setting; there is no separate jukebox range.
        double r = config.noteRange;
        return dx * dx + dy * dy + dz * dz <= r * r;
    }

    // ── HUD ──────────────────────────────────────────────────────────────────

    private static void renderIndicator(GuiGraphicsExtractor graphics) {
        if (config == null || !config.hudEnabled || !SpinState.hasEvent()) {
            return;
        }
        // Time since the latest start or stop recorded by SpinState; after HUD_SECONDS the
        // indicator disappears until the next event.
        double t = SpinState.secondsSinceEvent();
        if (t > HUD_SECONDS) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // Остання частина показу плавно згасає
        double fade = t > 1.0 ? (HUD_SECONDS - t) / HUD_FADE : 1.0;
        int alpha = (int) Math.round(255 * Math.max(0.0, Math.min(1.0, fade)));
        // Nearly transparent text is skipped; alpha drops below 8 once t passes about 1.485 s.
        if (alpha < 8) {
            return;
        }
        boolean on = SpinState.eventOn();
        int rgb = on ? 0x55FF55 : 0xFF5555;
        Component text = Component.translatable(on ? "renverix.hud.on" : "renverix.hud.off");
        int centerX = mc.getWindow().getGuiScaledWidth() / 2;
        // Packs alpha into the top byte above the 24-bit colour to form an ARGB value; the text is
        // centred horizontally, 4 px from the top of the scaled GUI.
        graphics.centeredText(mc.font, text, centerX, 4, (alpha << 24) | rgb);
    }
}
