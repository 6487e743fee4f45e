package com.example.keybindui.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Help panel: the search syntax, the mouse actions and the keys. Any key or click closes it and
 * is consumed.
 */
public class HelpOverlay {
    /** Each group is a heading's key, then its lines' keys. */
    private static final String[][] GROUPS = {
            {"keybindui.help.search", "keybindui.help.words", "keybindui.help.mod", "keybindui.help.key",
                    "keybindui.help.conflict", "keybindui.help.unbound"},
            {"keybindui.help.mouse", "keybindui.help.click", "keybindui.help.star", "keybindui.help.warning",
                    "keybindui.help.right_card", "keybindui.help.right_tab"},
            {"keybindui.help.keys", "keybindui.help.esc", "keybindui.help.arrows", "keybindui.help.enter"}};
    /** 11 px a row; rows start 24 px down and the footer takes the last 16. */
    private static final int ROW = 11;

    private boolean active;

    public void open() {
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    /** Any key closes it, like a click. */
    public boolean keyPressed(int keyCode) {
        return mouseClicked();
    }

    /** @return true if the panel was open; it is closed now. */
    public boolean mouseClicked() {
        boolean was = active;
        active = false;
        return was;
    }

    public void render(GuiGraphics g, int screenW, int screenH, int mouseX, int mouseY) {
        if (!active)
            return;
        Font font = Minecraft.m_91087_().f_91062_;
        // The panel is as wide as the widest line plus 12 px each side, the lines indented 8 more.
        int w = 0, rows = 0;
        for (String[] group : GROUPS) {
            for (String key : group)
                w = Math.max(w, font.m_92895_(Lang.t(key)) + 8);
            rows += group.length;
        }
        w += 24;
        int h = 24 + rows * ROW + 16;
        int x = (screenW - w) / 2;
        int y = (screenH - h) / 2;
        g.m_280509_(0, 0, screenW, screenH, 0xC8060608);
        g.m_280509_(x, y, x + w, y + h, 0xFF15151A);
        Theme.border(g, x, y, x + w, y + h, Theme.ACCENT);
        g.m_280137_(font, Lang.t("keybindui.help.title"), screenW / 2, y + 8, Theme.TEXT);
        int ty = y + 24;
        for (String[] group : GROUPS) {
            for (int i = 0; i < group.length; i++, ty += ROW)
                g.m_280056_(font, Lang.t(group[i]), x + (i == 0 ? 12 : 20), ty, i == 0 ? Theme.ACCENT : Theme.TEXT_DIM, false);
        }
        g.m_280137_(font, Lang.t("keybindui.help.close"), screenW / 2, y + h - 13, Theme.TEXT_FAINT);
    }
}
