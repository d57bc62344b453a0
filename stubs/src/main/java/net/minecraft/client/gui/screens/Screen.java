// Stand-in for Minecraft's Screen: the text lines the host prints instead of drawing.
package net.minecraft.client.gui.screens;

import java.util.List;

public abstract class Screen {
    public abstract List<String> lines();
}
