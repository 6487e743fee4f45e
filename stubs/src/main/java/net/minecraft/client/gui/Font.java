// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** A fixed-width font: 6 px a character, 9 px a line. */
public class Font {
    /** width */
    public int m_92895_(String text) {
        return text.length() * 6;
    }

    /** width */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** plainSubstrByWidth: the longest start of the text that fits in the width. */
    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
    }
}
