// Minecraft stand-in, not shipped: a block's event (a note block playing, say) at its position.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public record ClientboundBlockEventPacket(BlockPos pos, Block block) {

    public BlockPos getPos() {
        return pos;
    }

    public Block getBlock() {
        return block;
    }
}
