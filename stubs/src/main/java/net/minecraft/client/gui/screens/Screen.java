// Stand-in for Minecraft's Screen: a title and the text lines the host prints instead of drawing.
package net.minecraft.client.gui.screens;

import java.util.List;

public abstract class Screen {
    private final String title;

    protected Screen(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract List<String> lines();
}
