package com.example.keybindui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import net.minecraftforge.launch.Launch;

/** A fresh stand-in game with the mod, in a loader of its own, driven by a player's commands. */
final class Game {
    final Path dir;
    final ClassLoader loader;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Predicate<String> game;

    Game(Path dir) throws Exception {
        this(dir, Launch.newGameLoader());
    }

    /** Starts at 854 x 480, where the grid has three columns and the result count shows. */
    Game(Path dir, ClassLoader loader) throws Exception {
        this.dir = dir;
        this.loader = loader;
        game = Launch.startGame(loader, dir, Path.of("stubs/mods.txt"), new PrintStream(out, true, UTF_8));
        run("size 854 480");
    }

    String run(String... commands) {
        out.reset();
        for (String c : commands)
            assertTrue(game.test(c), c);
        return out.toString(UTF_8);
    }

    /** The strings of a frame, one "x y text" a line. */
    String[] frame() {
        return run("text").split("\n");
    }

    boolean shows(String text) {
        return find(text, 0) != null;
    }

    /** The string drawn right after the first one that is exactly this text. */
    String next(String text) {
        String[] lines = frame();
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].split(" ", 3)[2].equals(text))
                return lines[i + 1].split(" ", 3)[2];
        }
        throw new AssertionError(text + " is not drawn");
    }

    int[] at(String text) {
        return at(text, 0);
    }

    /** Where the first string drawn as exactly this text, from minX on, starts. */
    int[] at(String text, int minX) {
        int[] p = find(text, minX);
        assertTrue(p != null, text + " is not drawn");
        return p;
    }

    private int[] find(String text, int minX) {
        for (String line : frame()) {
            String[] f = line.split(" ", 3);
            if (f.length == 3 && f[2].equals(text) && Integer.parseInt(f[0]) >= minX)
                return new int[] {Integer.parseInt(f[0]), Integer.parseInt(f[1])};
        }
        return null;
    }

    /** Clicks the button at dx, dy from the start of the text. */
    Game click(String text, int dx, int dy, int button) {
        int[] p = at(text);
        run("click " + (p[0] + dx) + " " + (p[1] + dy) + " " + button);
        return this;
    }

    Game click(String text) {
        return click(text, 1, 1, 0);
    }

    /** Clicks the glyph (star 12, warning 23 px from the right edge) of the card on this key. */
    Game clickGlyph(String keyText, int fromRight) {
        // The key text ends 13 px before the card's right edge; the glyphs sit 9 px above it.
        return click(keyText, keyText.length() * 6 + 13 - fromRight, -13, 0);
    }

    String file(String name) throws Exception {
        return Files.readString(dir.resolve(name));
    }
}
