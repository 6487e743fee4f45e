// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraftforge.forgespi.language;

/** What mods.toml says of a mod. */
public interface IModInfo {
    String getDisplayName();
}
