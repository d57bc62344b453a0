// Stand-in for NeoForge's ModConfigSpec: typed settings in sections, read from a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<List<String>, String> keys = new HashMap<>(), comments = new HashMap<>();

    public List<ConfigValue<?>> getValues() { return values; }
    public String getTranslationKey(List<String> path) { return keys.getOrDefault(path, path.get(path.size() - 1)); } // else the name

    // Bad or missing values get their default; then the file is written back.
    public void load(Path file) {
        var c = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        c.load();
        for (ConfigValue<?> v : values) c.set(v.path, v.load(c.get(v.path)));
        comments.forEach(c::setComment);
        c.save();
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private List<String> current = List.of();
        private String translation, comment;

        public Builder translation(String key) { translation = key; return this; }
        public Builder comment(String text) { comment = text; return this; }
        public Builder push(String name) { current = path(name); return this; }
        public Builder pop() { current = current.subList(0, current.size() - 1); return this; }
        public ModConfigSpec build() { return spec; }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, raw -> raw instanceof Boolean b ? b : defaultValue);
        }

        // TOML reads whole numbers that fit as Integer.
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, raw -> raw instanceof Integer i && i >= min && i <= max ? i : defaultValue);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : defaultValue);
        }

        private <T, V extends ConfigValue<T>> V add(V v, String name, Function<Object, T> correct) {
            v.path = path(name);
            v.correct = correct;
            spec.values.add(v);
            return v;
        }

        private List<String> path(String name) { // takes the translation and comment given before
            List<String> path = new ArrayList<>(current);
            path.add(name);
            if (translation != null) spec.keys.put(path, translation);
            if (comment != null) spec.comments.put(path, comment);
            translation = comment = null;
            return path;
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        Function<Object, T> correct; // the file's value if valid, else the default
        T value;

        T load(Object raw) { return value = correct.apply(raw); }

        public T get() {
            if (value == null) throw new IllegalStateException("Config not loaded yet");
            return value;
        }

        /**
         * Only the cached value changes here; NeoForge's set also writes into the loaded config,
         * which its save() then writes to the file.
         */
        public void set(T value) { get(); this.value = value; }
        public List<String> getPath() { return path; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        public boolean getAsBoolean() { return get(); }
        public boolean isFalse() { return !get(); }
    }

    public static class IntValue extends ConfigValue<Integer> { public int getAsInt() { return get(); } }

    public static class DoubleValue extends ConfigValue<Double> { public double getAsDouble() { return get(); } }
}
