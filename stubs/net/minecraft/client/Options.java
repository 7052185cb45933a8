// Minecraft stand-in, not shipped: the game options, of which only the key bindings are kept.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

public class Options {

    public void save() {
        StringBuilder lines = new StringBuilder();
        for (KeyMapping m : KeyMapping.ALL) {
            lines.append("key_").append(m.name).append(':').append(m.key.value()).append('\n');
        }
        try {
            Files.writeString(FabricLoader.getInstance().getGameDir().resolve("options.txt"), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
