// Stand-in for FML's FMLPaths: the game directory and its config directory, set by the host.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private Path path;

    public Path get() { return path; }

    public static void loadAbsolutePaths(Path gameDir) {
        GAMEDIR.path = gameDir.toAbsolutePath().normalize();
        CONFIGDIR.path = GAMEDIR.path.resolve("config");
    }

    public static Path getOrCreateGameRelativePath(Path path) {
        Path dir = GAMEDIR.path.resolve(path);
        dir.toFile().mkdirs();
        return dir;
    }
}
