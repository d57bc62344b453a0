// Stand-in for FML's FMLPaths: the game directory and its config directory, set by the host.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private Path path;

    public Path get() {
        if (path == null) throw new IllegalStateException("FMLPaths.loadAbsolutePaths has not been called");
        return path;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        GAMEDIR.path = gameDir.toAbsolutePath().normalize();
        CONFIGDIR.path = GAMEDIR.path.resolve("config");
    }

    /** Resolves against the game directory (an absolute path stays as it is) and creates it. */
    public static Path getOrCreateGameRelativePath(Path path) {
        Path dir = GAMEDIR.get().resolve(path);
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
