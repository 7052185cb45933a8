/*
 * Gives Mod Menu a factory that opens SpinConfigScreen over whichever screen was showing,
 * returning there when closed.
 */
package dev.renverix;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Відкриває наш екран налаштувань з ModMenu. */
public final class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new SpinConfigScreen(parent);
    }
}
