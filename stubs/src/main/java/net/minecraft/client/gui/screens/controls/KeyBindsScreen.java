// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client.gui.screens.controls;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.OptionsSubScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The vanilla Key Binds screen: a plain list of each mapping and its key. */
public class KeyBindsScreen extends OptionsSubScreen {
    private final List<String> rows = new ArrayList<>();

    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.m_237115_("controls.keybinds.title"));
    }

    @Override
    protected void m_7856_() {
        rows.clear();
        for (KeyMapping km : f_96282_.f_92059_)
            rows.add(Component.m_237115_(km.m_90860_()).getString() + ": " + km.m_90863_().getString());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF202020);
        g.m_280137_(f_96547_, title.getString(), f_96543_ / 2, 8, 0xFFFFFFFF);
        for (int i = 0; i < rows.size(); i++)
            g.m_280056_(f_96547_, rows.get(i), 20, 24 + i * 10, 0xFFE0E0E0, false);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
