// Minecraft stand-in, not shipped: a block position, equal by its coordinates.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /** Already immutable: the stand-in has no mutable positions. */
    public BlockPos immutable() {
        return this;
    }
}
