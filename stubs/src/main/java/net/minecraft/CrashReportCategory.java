// Stand-in for Minecraft's CrashReportCategory: named details of one part of a crash.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class CrashReportCategory {
    private final String name;
    private final Map<String, String> details = new LinkedHashMap<>();

    CrashReportCategory(String name) {
        this.name = name;
    }

    public CrashReportCategory setDetail(String key, Supplier<String> value) {
        String text;
        try {
            text = value.get();
        } catch (Throwable t) {
            text = "~~ERROR~~ " + t;
        }
        details.put(key, text);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("-- ").append(name).append(" --");
        details.forEach((key, value) -> text.append("\n\t").append(key).append(": ").append(value));
        return text.toString();
    }
}
