package tv.melsatra.simpleweather;

import host.ExampleHost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test helper: loads the mod once per test run through the example host, then plays worlds in it. */
public final class Game {
    public static final Path DIR = tempDir();
    private static ExampleHost host;

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("simple_weather");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized ExampleHost host() throws Exception {
        if (host == null) host = ExampleHost.boot(new HashMap<>(Map.of("game-dir", DIR.toString())));
        return host;
    }

    /** Builds and loads a world from name=value options; the caller stops it. */
    public static ExampleHost start(String... options) throws Exception {
        ExampleHost game = host();
        game.options.keySet().retainAll(List.of("game-dir"));
        for (String option : options) game.options.put(option.split("=")[0], option.split("=", 2)[1]);
        game.start();
        return game;
    }

    /** Plays a world for some ticks; the report's lines by their key, before ": ", or whole. */
    public static Map<String, String> play(int ticks, String... options) throws Exception {
        ExampleHost game = start(options);
        for (int i = 0; i < ticks; i++) game.tick();
        return lines(game.stop());
    }

    public static Map<String, String> lines(List<String> report) {
        Map<String, String> lines = new HashMap<>();
        for (String line : report) {
            int colon = line.indexOf(": ");
            lines.put(colon < 0 ? line : line.substring(0, colon), colon < 0 ? "" : line.substring(colon + 2));
        }
        return lines;
    }

    public static int count(Map<String, String> report, String key) {
        return Integer.parseInt(report.getOrDefault(key, "0").split(" ")[0]);
    }

    public static double[] numbers(Map<String, String> report, String key) {
        return java.util.Arrays.stream(report.get(key).split(" ")).filter(w -> w.matches("-?[\\d.]+")).mapToDouble(Double::parseDouble).toArray();
    }

    /** Starts the host in a JVM of its own, as the README does, and returns what it prints. */
    public static List<String> launch(String... args) throws Exception {
        var command = new java.util.ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.ExampleHost"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (var reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            List<String> output = reader.lines().toList();
            process.waitFor();
            return output;
        }
    }
}
