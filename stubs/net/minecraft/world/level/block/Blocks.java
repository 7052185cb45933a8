// Minecraft stand-in, not shipped: the blocks that the mod names.
package net.minecraft.world.level.block;

public final class Blocks {

    public static final Block NOTE_BLOCK = new Block();
}
