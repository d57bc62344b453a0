// Stand-in for NeoForge's ConfigurationScreen: lists each setting of a mod with its label and value.
package net.neoforged.neoforge.client.gui;

import com.google.gson.Gson;

import java.util.*;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Map<String, String> lang;

    // A printed screen has no parent to return to.
    public ConfigurationScreen(ModContainer container, Screen parent) {
        this.container = container;
        // Labels come only from this mod's own en_us.json; NeoForge's ConfigurationScreen resolves
        // translation keys through the game's current language.
        try (Scanner in = new Scanner(getClass().getResourceAsStream("/assets/" + container.getModId() + "/lang/en_us.json"), "UTF-8")) {
            lang = new Gson().fromJson(in.useDelimiter("\\A").next(), Map.class);
        }
    }

    private String label(ModConfigSpec spec, List<String> path) {
        String key = spec.getTranslationKey(path);
        return lang.getOrDefault(key, key);
    }

    @Override
    public List<String> lines() {
        var lines = new ArrayList<String>();
        container.getConfigs().forEach((file, spec) -> {
            lines.add(file);
            var headed = new HashSet<List<String>>(); // sections with a header
            for (var v : spec.getValues()) {
                List<String> path = v.getPath();
                for (int d = 1; d < path.size(); d++) {
                    if (headed.add(path.subList(0, d))) lines.add("  ".repeat(d) + "[" + label(spec, path.subList(0, d)) + "]");
                }
                lines.add("  ".repeat(path.size()) + label(spec, path) + ": " + v.get());
            }
        });
        return lines;
    }
}
