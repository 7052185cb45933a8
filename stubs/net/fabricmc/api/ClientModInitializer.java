// Fabric Loader stand-in, not shipped: a client entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {

    void onInitializeClient();
}
