// Stand-in for Minecraft's CrashReport: a title, the cause, and categories of details.
package net.minecraft;

public record CrashReport(StringBuilder text, Throwable exception) {
    public static CrashReport forThrowable(Throwable exception, String title) {
        return new CrashReport(new StringBuilder(title + ": " + exception), exception);
    }

    public CrashReportCategory addCategory(String name) {
        text.append("\n-- " + name + " --");
        return new CrashReportCategory(text);
    }
}
