// Minecraft stand-in, not shipped: the player, who stands at a position and moves.
package net.minecraft.client.player;

public class LocalPlayer {

    private double x, y, z;

    public LocalPlayer(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
