// Fabric Loader's class loader stand-in, not shipped: the JVM's system class loader
// (-Djava.system.class.loader), so every game and mod class passes through Mixin.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class GameClassLoader extends ClassLoader {

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Not parallel capable: the lock is this loader, so Mixin sees one class at a time.
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                URL url = getParent().getResource(name.replace('.', '/') + ".class");
                // The JDK, Mixin, ASM and this launcher stay with the parent: Mixin itself
                // must not be woven, and it finds this service through the parent.
                if (url == null || url.getProtocol().equals("jrt")
                        || name.startsWith("org.spongepowered.") || name.startsWith("org.objectweb.asm.")
                        || name.startsWith(GameClassLoader.class.getPackageName() + ".")) {
                    return getParent().loadClass(name);
                }
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = GameMixinService.transform(name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}
