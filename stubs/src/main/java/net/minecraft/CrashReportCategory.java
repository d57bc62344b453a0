// Stand-in for Minecraft's CrashReportCategory: named details of one part of a crash.
package net.minecraft;

import java.util.function.Supplier;

public record CrashReportCategory(StringBuilder text) {
    public CrashReportCategory setDetail(String key, Supplier<String> value) {
        String v;
        try {
            v = value.get();
        } catch (Throwable t) {
            v = "~~ERROR~~ " + t;
        }
        text.append("\n\t" + key + ": " + v);
        return this;
    }
}
