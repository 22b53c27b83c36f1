// Stand-in for Fabric Loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    /**
     * Fixed relative path, unlike Fabric's config folder under the game directory.
     */
    static FabricLoader getInstance() { return () -> Path.of("config"); }

    Path getConfigDir();
}
