// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client.gui.narration;

/** Kinds of narrated text. */
public enum NarratedElementType {
    TITLE
}
