// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

/** One loaded mod. */
public class ModContainer {
    private final IModInfo info;

    ModContainer(String displayName) {
        this.info = () -> displayName;
    }

    public IModInfo getModInfo() {
        return info;
    }
}
