// Stand-in for Minecraft's ServerLevel: a level with a save folder.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ServerLevel extends Level {
    private final Path saveFolder;

    public ServerLevel(Identifier dimension, Biome biome, int groundHeight, Path saveFolder) {
        super(dimension, biome, groundHeight);
        this.saveFolder = saveFolder;
    }

    public Path getSaveFolder() {
        return saveFolder;
    }
}
