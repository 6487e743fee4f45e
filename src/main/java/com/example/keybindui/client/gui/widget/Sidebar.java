/*
 * Draws a scrollable column of tabs where each top-level tab is followed by its children, one
 * indent level deeper, but only when it is a MOD tab marked expanded. setTabs flattens that tree
 * into rows. The render method clamps the scroll, then draws the visible rows with an active or
 * hover highlight, an arrow and badge on MOD rows, and a count on the right. Clicks and wheel
 * input go through the same rowRect and visibility test, so hit-testing matches what was drawn.
 * maxScroll is only recomputed while rendering, so wheel scrolling does nothing until at least one
 * render has run.
 */
package com.example.keybindui.client.gui.widget;

import com.example.keybindui.client.gui.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Barra lateral com rolagem e abas em árvore (mods com filhos recolhíveis),
 * contadores e indentação. Clique esquerdo seleciona a aba; clique direito
 * dispara {@code onTabAction}.
 */
public class Sidebar extends AbstractWidget {

    /**
     * Each row takes ROW_H + ROW_GAP = 22 pixels of vertical pitch. Both rowRect and contentHeight
     * use that sum, so changing either constant moves drawing and hit-testing together.
     */
    private static final int ROW_H = 18;
    private static final int ROW_GAP = 4;
    private static final int TOP_PAD = 10;
    private static final int SCROLL_SPEED = 18;
    private static final int INDENT = 12;

    /**
     * A flattened row: indent is 0 for top-level tabs and 1 for children of an expanded MOD tab,
     * and render multiplies it by INDENT.
     */
    private record Row(SidebarTab tab, int indent) {}

    private final List<Row> rows = new ArrayList<>();
    /**
     * Compared with equals during render; set by setTabs and by a left click.
     */
    private SidebarTab selected;
    /**
     * The no-op defaults let the click handler call the callbacks without a null check, as long as
     * the setters are not given null.
     */
    private Consumer<SidebarTab> onSelect = t -> {};
    private Consumer<SidebarTab> onTabAction = t -> {};

    /**
     * Pixel offset, kept as a double because the wheel delta is a double; it is clamped to
     * 0..maxScroll both in render and on wheel input.
     */
    private double scroll = 0d;
    private int maxScroll = 0;

    public Sidebar() {
        super(0, 0, Theme.SIDEBAR_W, 10, Component.m_237119_());
    }

    public void setOnSelect(Consumer<SidebarTab> onSelect) {
        this.onSelect = onSelect;
    }

    public void setOnTabAction(Consumer<SidebarTab> onTabAction) {
        this.onTabAction = onTabAction;
    }

    /** Reconstrói as linhas. Filhos só aparecem em mods expandidos. */
    public void setTabs(List<SidebarTab> topTabs, SidebarTab selected) {
        // Rows are rebuilt from scratch, so children of a collapsed MOD tab get no row and cannot
        // be drawn or clicked.
        this.rows.clear();
        for (SidebarTab tab : topTabs) {
            rows.add(new Row(tab, 0));
            if (tab.type == SidebarTab.Type.MOD && tab.expanded) {
                for (SidebarTab child : tab.children) {
                    rows.add(new Row(child, 1));
                }
            }
        }
        this.selected = selected;
    }

    /**
     * Only position and height change; the width stays Theme.SIDEBAR_W from the constructor.
     */
    public void setBounds(int x, int y, int h) {
        this.m_264152_(x, y);
        this.f_93619_ = h;
    }

    private int contentHeight() {
        // Example: 5 rows give 10 * 2 + 5 * 22 = 130 pixels.
        return TOP_PAD * 2 + rows.size() * (ROW_H + ROW_GAP);
    }

    /** Bounding box atual de uma linha (já considerando o deslocamento de scroll). */
    private int[] rowRect(int index) {
        // Example: index 2 with scroll 10 gives m_252907_() + 10 + 44 - 10. Every row is 120 wide
        // and sits 5 pixels from the left edge.
        int y = m_252907_() + TOP_PAD + index * (ROW_H + ROW_GAP) - (int) scroll;
        return new int[] {m_252754_() + 5, y, 120, ROW_H};
    }

    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        // Recomputed every frame so that a new row count or height from setTabs or setBounds is
        // clamped at once. Example: content 130 and height 100 give maxScroll 30.
        maxScroll = Math.max(0, contentHeight() - f_93619_);
        scroll = Math.max(0, Math.min(scroll, maxScroll));

        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + Theme.SIDEBAR_W, m_252907_() + f_93619_, Theme.SIDEBAR_BG);
        g.m_280509_(m_252754_() + Theme.SIDEBAR_W - 1, m_252907_(), m_252754_() + Theme.SIDEBAR_W, m_252907_() + f_93619_, Theme.SIDEBAR_LINE);

        g.m_280588_(m_252754_(), m_252907_(), m_252754_() + Theme.SIDEBAR_W, m_252907_() + f_93619_); // clip da rolagem
        for (int i = 0; i < rows.size(); i++) {
            int[] r = rowRect(i);
            // Rows that only partly overlap the area are still drawn and get cut by the clip.
            if (r[1] + r[3] < m_252907_() || r[1] > m_252907_() + f_93619_) {
                continue; // linha fora da área visível
            }
            Row row = rows.get(i);
            SidebarTab tab = row.tab;
            boolean active = tab.equals(selected);
            boolean hovered = mouseX >= r[0] && mouseX < r[0] + r[2] && mouseY >= r[1] && mouseY < r[1] + r[3];

            if (active) {
                g.m_280509_(r[0], r[1], r[0] + r[2], r[1] + r[3], Theme.ACCENT_BG);
                g.m_280509_(r[0], r[1] + 2, r[0] + 2, r[1] + r[3] - 2, Theme.ACCENT);
            } else if (hovered) {
                g.m_280509_(r[0], r[1], r[0] + r[2], r[1] + r[3], Theme.HOVER_BG);
            }

            int textColor = active ? Theme.ACCENT : hovered ? Theme.TEXT : Theme.TEXT_DIM;
            // A child row starts its content at r[0] + 4 + 12, a top-level row at r[0] + 4.
            int x = r[0] + 4 + row.indent * INDENT;
            int midY = r[1] + 6;

            // MOD rows spend 8 pixels on the arrow and 12 on the 9-pixel badge before the label,
            // so their labels start 20 pixels further right.
            if (tab.type == SidebarTab.Type.MOD) {
                drawArrow(g, x, midY, tab.expanded, active ? Theme.ACCENT : Theme.TEXT_MUTED);
                x += 8;
                // Emblema colorido da aba de mod.
                int by = r[1] + 4;
                g.m_280509_(x, by, x + 9, by + 9, Theme.badgeColor(tab.key));
                // An empty label shows "?" so substring(0, 1) is never called on an empty string.
                String initial = tab.label.isEmpty() ? "?" : tab.label.substring(0, 1).toUpperCase(Locale.ROOT);
                g.m_280056_(font, initial, x + (9 - font.m_92895_(initial)) / 2 + 1, by + 1, Theme.TEXT_DARK, false);
                x += 12;
            } else if (row.indent > 0) {
                // Conector vertical para indicar que é filho.
                g.m_280509_(r[0] + 6, r[1], r[0] + 7, r[1] + r[3], Theme.SIDEBAR_LINE);
            }

            // 22 pixels are kept clear at the right edge for the count.
            int labelMax = (r[0] + r[2]) - x - 22;
            g.m_280056_(font, ellipsize(font, tab.label, labelMax), x, r[1] + 5, textColor, false);

            // Contador à direita.
            String countStr = String.valueOf(tab.count);
            g.m_280056_(font, countStr, r[0] + r[2] - font.m_92895_(countStr) - 5, r[1] + 5,
                    active ? Theme.ACCENT : Theme.TEXT_FAINT, false);
        }
        g.m_280618_();

        if (maxScroll > 0) { // barra de rolagem
            int trackX = m_252754_() + Theme.SIDEBAR_W - 4;
            // The thumb shrinks in proportion to how much content is hidden, with a minimum of 20.
            // Example: height 100 and maxScroll 30 give 100 * 100 / 130 = 76. The product is
            // computed as a long.
            int thumbH = Math.max(20, (int) ((long) f_93619_ * f_93619_ / (f_93619_ + maxScroll)));
            // Example: with scroll 15 of 30, thumbY = m_252907_() + (100 - 76) * 0.5 = m_252907_()
            // + 12.
            int thumbY = m_252907_() + (int) ((f_93619_ - thumbH) * (scroll / maxScroll));
            g.m_280509_(trackX, thumbY, trackX + 2, thumbY + thumbH, Theme.BTN_BORDER);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clicks outside the widget are not consumed, so other widgets can handle them.
        if (!m_5953_(mouseX, mouseY)) {
            return false;
        }
        for (int i = 0; i < rows.size(); i++) {
            int[] r = rowRect(i);
            // This repeats the culling from render so a row hidden by scrolling cannot be clicked
            // through the clip.
            if (r[1] + r[3] < m_252907_() || r[1] > m_252907_() + f_93619_) {
                continue;
            }
            if (mouseX >= r[0] && mouseX < r[0] + r[2] && mouseY >= r[1] && mouseY < r[1] + r[3]) {
                SidebarTab tab = rows.get(i).tab;
                // Button 1 is the right button. Every other button, including the middle one,
                // selects the tab.
                if (button == 1) {
                    onTabAction.accept(tab); // clique direito -> ação da aba
                } else {
                    this.selected = tab;     // clique esquerdo -> seleciona
                    onSelect.accept(tab);
                }
                return true;
            }
        }
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (m_5953_(mouseX, mouseY) && maxScroll > 0) {
            // A positive delta lowers the scroll, so content moves toward the top. Example: delta
            // 1 from scroll 30 gives 30 - 18 = 12.
            scroll = Math.max(0, Math.min(scroll - delta * SCROLL_SPEED, maxScroll));
            return true;
        }
        return false;
    }

    /**
     * Draws a small triangle from three stacked strips 5, 3 and 1 pixels long, pointing down when
     * expanded and right otherwise.
     */
    private static void drawArrow(GuiGraphics g, int x, int y, boolean expanded, int color) {
        if (expanded) { // seta para baixo
            g.m_280509_(x, y + 1, x + 5, y + 2, color);
            g.m_280509_(x + 1, y + 2, x + 4, y + 3, color);
            g.m_280509_(x + 2, y + 3, x + 3, y + 4, color);
        } else { // seta para a direita
            g.m_280509_(x + 1, y, x + 2, y + 5, color);
            g.m_280509_(x + 2, y + 1, x + 3, y + 4, color);
            g.m_280509_(x + 3, y + 2, x + 4, y + 3, color);
        }
    }

    static String ellipsize(Font font, String text, int maxWidth) {
        // A width of zero or less returns the text unchanged, because there is no room to trim to.
        if (maxWidth <= 0 || font.m_92895_(text) <= maxWidth) {
            return text;
        }
        // Text is cut to 5 pixels less than maxWidth and then "..." is appended.
        return font.m_92834_(text, Math.max(0, maxWidth - 5)) + "...";
    }

    protected void m_168797_(NarrationElementOutput output) {
        // Narration is produced only when a tab is selected.
        if (selected != null) {
            output.m_169146_(NarratedElementType.TITLE, Component.m_237113_("Categoria: " + selected.label));
        }
    }
}
