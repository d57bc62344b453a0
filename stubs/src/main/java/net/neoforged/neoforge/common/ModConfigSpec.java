// Stand-in for NeoForge's ModConfigSpec: a tree of typed settings, read from a night-config TOML file once loaded.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
    private final Map<List<String>, String> sectionKeys = new LinkedHashMap<>();
    private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
    private CommentedFileConfig config;

    private ModConfigSpec() {
    }

    /** The settings in the order they were defined. */
    public Collection<ConfigValue<?>> getValues() {
        return values.values();
    }

    /** The translation key given before push(), or the section's name when there was none. */
    public String getSectionKey(List<String> path) {
        return sectionKeys.getOrDefault(path, path.get(path.size() - 1));
    }

    public boolean isLoaded() {
        return config != null;
    }

    /**
     * Reads the file (written with the defaults when missing); a value of the wrong type or out
     * of its range is replaced by its default and the file is saved again.
     */
    public void load(Path file) {
        boolean changed = Files.notExists(file);
        CommentedFileConfig loaded = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        loaded.load();
        for (ConfigValue<?> value : values.values()) {
            Object fixed = value.correct(loaded.get(value.path));
            if (fixed == null) {
                fixed = value.defaultValue;
                changed = true;
            }
            loaded.set(value.path, fixed);
            if (value.comment != null) loaded.setComment(value.path, value.comment);
        }
        sectionComments.forEach((path, comment) -> {
            if (loaded.contains(path)) loaded.setComment(path, comment);
        });
        if (changed) loaded.save();
        config = loaded;
    }

    private CommentedFileConfig loaded() {
        if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
        return config;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> current = new ArrayList<>();
        private String translation;
        private String comment;

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            current.add(name);
            List<String> path = List.copyOf(current);
            if (translation != null) spec.sectionKeys.put(path, translation);
            if (comment != null) spec.sectionComments.put(path, comment);
            translation = comment = null;
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) throw new IllegalArgumentException("pop() without a matching push()");
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(min, max), name, defaultValue);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(min, max), name, defaultValue);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue) {
            List<String> path = new ArrayList<>(current);
            path.add(name);
            ConfigValue<T> v = value;
            v.spec = spec;
            v.path = List.copyOf(path);
            v.translationKey = translation;
            v.comment = comment;
            v.defaultValue = defaultValue;
            if (v.correct(defaultValue) == null) throw new IllegalArgumentException("Default out of range: " + path);
            if (spec.values.putIfAbsent(v.path, v) != null) throw new IllegalArgumentException("Defined twice: " + path);
            translation = comment = null;
            return value;
        }

        public ModConfigSpec build() {
            if (!current.isEmpty()) throw new IllegalStateException("push() without pop(): " + current);
            return spec;
        }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        private ModConfigSpec spec;
        private List<String> path;
        private String translationKey;
        private String comment;
        private T defaultValue;

        /** The raw file value as T, or null when it has the wrong type or is out of range. */
        abstract T correct(Object raw);

        @Override
        public T get() {
            return spec.loaded().get(path);
        }

        public void set(T value) {
            spec.loaded().set(path, value);
        }

        public void save() {
            spec.loaded().save();
        }

        public List<String> getPath() {
            return path;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        public String getComment() {
            return comment;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        @Override
        Boolean correct(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }

        public boolean isTrue() {
            return get();
        }

        public boolean isFalse() {
            return !get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        private final int min, max;

        IntValue(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            // TOML integers come back as Integer or Long.
            if (!(raw instanceof Integer || raw instanceof Long)) return null;
            long v = ((Number) raw).longValue();
            return v >= min && v <= max ? (int) v : null;
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        private final double min, max;

        DoubleValue(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            // Whole numbers such as `1` are accepted too.
            if (!(raw instanceof Number n)) return null;
            double v = n.doubleValue();
            return v >= min && v <= max ? v : null;
        }

        @Override
        public double getAsDouble() {
            return get();
        }
    }
}
