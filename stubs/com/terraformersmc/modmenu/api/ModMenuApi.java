// ModMenu stand-in, not shipped: what a mod hands to the mod list.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {

    ConfigScreenFactory<?> getModConfigScreenFactory();
}
