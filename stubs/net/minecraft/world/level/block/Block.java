// Minecraft stand-in, not shipped: a kind of block.
package net.minecraft.world.level.block;

public class Block {
}
