package com.evbenor.betterchat;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Plays the stand-in game session as the README's start command does, in a game folder of its own
 * under target/games.
 */
final class Game {
    /** How the mod's own lines start when the chat shows them. */
    static final String OWN = "[chat] §5[§dBetterChat§5] §f";
    final Path dir;

    Game(String name) throws IOException {
        dir = Path.of("target", "games", name).toAbsolutePath();
        if (Files.exists(dir)) try (Stream<Path> files = Files.walk(dir)) { files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete()); }
        Files.createDirectories(dir);
    }

    /** Gives the lines to the session one action each and returns all that it printed. */
    String play(String... lines) throws IOException, InterruptedException {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Djdk.attach.allowAttachSelf=true",
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Launcher").directory(dir.toFile()).redirectErrorStream(true).start();
        try (Writer input = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) { input.write(String.join("\n", lines) + "\n"); }
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        return output;
    }

    String file(String name) throws IOException { return Files.readString(dir.resolve(name)); }

    /** The chat lines shown, in order. */
    static List<String> chat(String output) { return output.lines().filter(line -> line.startsWith("[chat] ")).toList(); }

    /** The first shown chat line holding the text, or null. */
    static String line(String output, String text) { return chat(output).stream().filter(line -> line.contains(text)).findFirst().orElse(null); }

    /** The sound printed right before the first chat line holding the text, or null. */
    static String soundBefore(String output, String text) {
        List<String> lines = output.lines().toList();
        for (int i = 1; i < lines.size(); i++) {
            if (lines.get(i).startsWith("[chat] ") && lines.get(i).contains(text)) return lines.get(i - 1).startsWith("[sound] ") ? lines.get(i - 1) : null;
        }
        return null;
    }
}
