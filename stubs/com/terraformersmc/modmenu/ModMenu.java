// ModMenu stand-in, not shipped: the mod list, which opens a mod's config screen.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

public final class ModMenu {

    private static final Map<String, ModMenuApi> MODS = new HashMap<>();

    public static void register(String modId, ModMenuApi api) {
        MODS.put(modId, api);
    }

    /** The config button in the mod list: the mod's screen opens over the current one. */
    public static void openConfigScreen(String modId) {
        Minecraft mc = Minecraft.getInstance();
        mc.gui.setScreen(MODS.get(modId).getModConfigScreenFactory().create(mc.gui.screen));
    }
}
