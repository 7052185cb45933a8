// Minecraft stand-in, not shipped: the client's side of the connection. The world's
// own effects of these packets are not part of the stand-in, so the bodies are empty.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;

public class ClientPacketListener {

    public void handleLevelEvent(ClientboundLevelEventPacket packet) {
    }

    public void handleBlockEvent(ClientboundBlockEventPacket packet) {
    }
}
