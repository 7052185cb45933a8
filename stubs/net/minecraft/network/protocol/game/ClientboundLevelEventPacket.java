// Minecraft stand-in, not shipped: a level event (sound or effect) at a position.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;

public record ClientboundLevelEventPacket(int type, BlockPos pos, boolean globalEvent) {

    public int getType() {
        return type;
    }

    public BlockPos getPos() {
        return pos;
    }

    public boolean isGlobalEvent() {
        return globalEvent;
    }
}
