// Stand-in for NeoForge's ConfigurationScreen: lists every setting of a mod's configs with its label and value.
package net.neoforged.neoforge.client.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final JsonObject lang;

    // The parent is where a real screen returns on close; the printed one has nowhere to return.
    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(container.getModId() + " configuration");
        this.container = container;
        this.lang = readLang(container.getModId());
    }

    private static JsonObject readLang(String modId) {
        String name = "assets/%s/lang/en_us.json".formatted(modId);
        try (InputStream in = ConfigurationScreen.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) return new JsonObject();
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String label(String key) {
        return lang.has(key) ? lang.get(key).getAsString() : key;
    }

    @Override
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ModConfig config : container.getConfigs()) {
            ModConfigSpec spec = config.getSpec();
            lines.add(config.getFileName() + (spec.isLoaded() ? "" : " (not loaded)"));
            List<String> previous = List.of();
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                List<String> path = value.getPath();
                List<String> section = path.subList(0, path.size() - 1);
                // A header for each section entered since the previous value.
                int same = 0;
                while (same < previous.size() && same < section.size() && previous.get(same).equals(section.get(same))) same++;
                for (int depth = same; depth < section.size(); depth++) {
                    String key = spec.getSectionKey(section.subList(0, depth + 1));
                    lines.add("  ".repeat(depth + 1) + "[" + label(key) + "]");
                }
                String shown = spec.isLoaded() ? String.valueOf(value.get()) : "-";
                String name = value.getTranslationKey() != null ? label(value.getTranslationKey()) : path.get(path.size() - 1);
                lines.add("  ".repeat(section.size() + 1) + name + ": " + shown);
                previous = section;
            }
        }
        return lines;
    }
}
