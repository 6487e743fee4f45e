// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

/** The game: its font, options, window and current screen. */
public class Minecraft {
    private static Minecraft instance;

    public Font f_91062_ = new Font();
    public Path gameDirectory = Path.of("run");
    public Options options;
    public Screen screen;
    public int windowWidth = 427;
    public int windowHeight = 240;
    /** GLFW codes of the keys held down. */
    public final Set<Integer> heldKeys = new HashSet<>();

    /** getInstance */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** setScreen: makes the screen current, then inits it at the window size; null closes. */
    public void m_91152_(Screen next) {
        screen = next;
        if (next != null) next.m_6575_(this, windowWidth, windowHeight);
    }
}
