// Stand-in for FML's ModConfig: only its Type.
package net.neoforged.fml.config;

import java.util.Locale;

public class ModConfig {
    public enum Type {
        CLIENT, COMMON, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }
}
