// Fabric Loader stand-in, not shipped: finds the game and config dirs and loads the
// mod from its fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.ModMenu;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.network.chat.Component;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Set by -Dgame.dir; run/ in the working directory, which git ignores, by default. */
    public Path getGameDir() {
        return Path.of(System.getProperty("game.dir", "run"));
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /** Loads the mod on the classpath: its language, its client entrypoints, then ModMenu's. */
    public void loadMods() throws ReflectiveOperationException {
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(
                FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String id = mod.get("id").getAsString();
        Component.loadLanguage(id);
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("modmenu")) {
            ModMenu.register(id, (ModMenuApi) create(name));
        }
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }
}
