// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Receives what a widget narrates. */
public interface NarrationElementOutput {
    /** add */
    void m_169146_(NarratedElementType type, Component text);
}
