package dev.renverix.mixin;

import dev.renverix.RenveRixClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.world.level.block.Blocks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    /**
     * Vanilla event 1011 = jukebox stop. Event 1010 = jukebox start. Others ignored.
     */
    @Inject(method = "handleLevelEvent", at = @At("HEAD"), require = 0)
    private void renverix$levelEvent(ClientboundLevelEventPacket packet, CallbackInfo ci) {
        // Global events carry no jukebox position, so they are dropped before the type check.
        if (packet.isGlobalEvent()) return;
        int type = packet.getType();
        if (type != 1010 && type != 1011) return;
        // The position is kept as an immutable copy because it is read later, inside the deferred
        // task.
        BlockPos pos = packet.getPos().immutable();
        // HEAD runs on the network thread and again when vanilla re-runs the handler on the client
        // thread; only that second pass queues the jukebox callbacks, so each comes once.
        if (!Minecraft.getInstance().isSameThread()) return;
        Minecraft.getInstance().execute(() -> {
            if (type == 1010) RenveRixClient.onJukeboxStart(pos);
            else RenveRixClient.onJukeboxStop(pos);
        });
    }

    /**
     * A note block plays through the block event the server sends for it; other blocks ignored.
     */
    @Inject(method = "handleBlockEvent", at = @At("HEAD"), require = 0)
    private void renverix$blockEvent(ClientboundBlockEventPacket packet, CallbackInfo ci) {
        if (packet.getBlock() != Blocks.NOTE_BLOCK) return;
        BlockPos pos = packet.getPos().immutable();
        // Queued on the client thread's pass only, as above.
        if (!Minecraft.getInstance().isSameThread()) return;
        Minecraft.getInstance().execute(() -> RenveRixClient.onNote(pos));
    }
}
