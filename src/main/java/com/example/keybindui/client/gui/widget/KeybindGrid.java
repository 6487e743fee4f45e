package com.example.keybindui.client.gui.widget;

import com.example.keybindui.client.gui.Lang;
import com.example.keybindui.client.gui.Theme;
import com.example.keybindui.client.keybind.KeybindEntry;
import com.example.keybindui.config.Config;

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
 * Scrolling grid of keybind cards, grouped in sections with a header each. Left click edits a
 * card (or toggles its star, or resolves its conflict on the warning glyph); right click unbinds.
 */
public class KeybindGrid extends AbstractWidget {

    /** A titled group of entries; the header shows the title and the entry count. */
    public record Section(String title, List<KeybindEntry> entries) {}

    /** A card's place: x on screen, y from the content top; row counts across sections. */
    private record Card(KeybindEntry entry, int x, int y, int row, int col) {}

    private record Head(Section section, int y) {}

    private static final int PAD = 10;
    /** The header row: text 3 px down, cards 16 px below its top. */
    private static final int HEAD_H = 16;
    /** Extra space before the next section's header, on top of the last row's CARD_GAP. */
    private static final int SECTION_GAP = 4;
    private static final int SCROLL_SPEED = 20;
    /** A 7x7 glyph 6 px down, its left edge this far from the card's right edge. */
    private static final int STAR_R = 15, WARN_R = 26;
    /** The colourblind conflict colours: blue from badgeColor's palette, on a dark blue. */
    private static final int CB_LINE = 0xFF3B82F6;
    private static final int CB_BG = 0xFF172033;

    private List<Section> sections = List.of();
    private final List<Card> cards = new ArrayList<>();
    private final List<Head> heads = new ArrayList<>();
    /** Index in cards of each row's first card. */
    private final List<Integer> rowStart = new ArrayList<>();
    private int cardW;
    private String highlight = "";
    private KeybindEntry selected;
    private Consumer<KeybindEntry> onEdit, onResolve, onUnbind, onFavorite;

    private double scroll = 0d;
    private int maxScroll = 0;
    private int conflictLine, conflictBg;

    public KeybindGrid() {
        super(0, 0, 10, 10, Component.m_237119_());
    }

    public void setBounds(int x, int y, int w, int h) {
        this.m_264152_(x, y);
        this.m_93674_(w);
        this.f_93619_ = h;
    }

    public void setCallbacks(Consumer<KeybindEntry> onEdit, Consumer<KeybindEntry> onResolve,
                             Consumer<KeybindEntry> onUnbind, Consumer<KeybindEntry> onFavorite) {
        this.onEdit = onEdit;
        this.onResolve = onResolve;
        this.onUnbind = onUnbind;
        this.onFavorite = onFavorite;
    }

    /** Replaces the content; the scroll is kept, clamped to the new content height. */
    public void setSections(List<Section> sections) {
        this.sections = sections;
        layout();
    }

    /** The term is lowercase, as SearchQuery gives it; an empty term highlights nothing. */
    public void setHighlight(String term) {
        this.highlight = term;
    }

    /** Selects the first card when none, or one no longer listed, is selected. */
    public void ensureSelection() {
        if (!cards.isEmpty() && indexOf(selected) < 0) {
            selected = cards.get(0).entry;
            reveal(cards.get(0));
        }
    }

    /** Arrows move the selection, Enter edits it; false for any other key. */
    public boolean navKeyPressed(int keyCode) {
        int i = indexOf(selected);
        if (keyCode == 257 || keyCode == 335) { // Enter, keypad Enter
            if (i >= 0)
                onEdit.accept(selected);
            return i >= 0;
        }
        // GLFW arrows: 262 right, 263 left, 264 down, 265 up.
        if (keyCode < 262 || keyCode > 265)
            return false;
        if (i < 0) {
            ensureSelection();
            return true;
        }
        Card c = cards.get(i);
        int to = i;
        if (keyCode == 262 && i + 1 < cards.size() && cards.get(i + 1).row == c.row) {
            to = i + 1;
        } else if (keyCode == 263 && i > 0 && cards.get(i - 1).row == c.row) {
            to = i - 1;
        } else if (keyCode >= 264) {
            int row = c.row + (keyCode == 264 ? 1 : -1);
            if (row >= 0 && row < rowStart.size()) {
                // Same column, or the last card of a shorter row.
                int end = row + 1 < rowStart.size() ? rowStart.get(row + 1) : cards.size();
                to = Math.min(rowStart.get(row) + c.col, end - 1);
            }
        }
        selected = cards.get(to).entry;
        reveal(cards.get(to));
        return true;
    }

    private int indexOf(KeybindEntry entry) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).entry == entry)
                return i;
        }
        return -1;
    }

    /** Scrolls just enough to show the card, with the 16 px above it (its header, on a first row). */
    private void reveal(Card c) {
        if (c.y - HEAD_H < scroll)
            scroll = c.y - HEAD_H;
        else if (c.y + Theme.CARD_H + PAD > scroll + f_93619_)
            scroll = c.y + Theme.CARD_H + PAD - f_93619_;
        scroll = Math.max(0, Math.min(scroll, maxScroll));
    }

    /**
     * Places headers and cards in as many columns of at least MIN_CARD_W as fit, then clamps the
     * scroll. Example: width 724 leaves 704 inside the padding, so 3 columns of 229 px.
     */
    private void layout() {
        cards.clear();
        heads.clear();
        rowStart.clear();
        int inner = m_5711_() - PAD * 2;
        int cols = Math.max(1, (inner + Theme.CARD_GAP) / (Theme.MIN_CARD_W + Theme.CARD_GAP));
        cardW = (inner - (cols - 1) * Theme.CARD_GAP) / cols;
        int y = PAD;
        for (Section s : sections) {
            heads.add(new Head(s, y));
            y += HEAD_H;
            for (int i = 0; i < s.entries.size(); i++) {
                if (i % cols == 0)
                    rowStart.add(cards.size());
                cards.add(new Card(s.entries.get(i), m_252754_() + PAD + i % cols * (cardW + Theme.CARD_GAP),
                        y + i / cols * (Theme.CARD_H + Theme.CARD_GAP), rowStart.size() - 1, i % cols));
            }
            y += (s.entries.size() + cols - 1) / cols * (Theme.CARD_H + Theme.CARD_GAP) + SECTION_GAP;
        }
        maxScroll = Math.max(0, y + PAD - f_93619_);
        scroll = Math.max(0, Math.min(scroll, maxScroll));
    }

    /** A card's rect on screen {x, y, w, h}, shared by drawing and clicks. */
    private int[] rect(Card c) {
        return new int[] {c.x, m_252907_() + c.y - (int) scroll, cardW, Theme.CARD_H};
    }

    /** A glyph's hit box is the glyph plus 2 px around it, 11x11. */
    private static boolean onGlyph(int fromRight, int[] r, double mx, double my) {
        int gx = r[0] + r[2] - fromRight;
        return mx >= gx - 2 && mx < gx + 9 && my >= r[1] + 4 && my < r[1] + 15;
    }

    /** The card under the point; none outside the bounds, so clipped parts take no clicks. */
    private Card cardAt(double mx, double my) {
        if (!m_5953_(mx, my))
            return null;
        for (Card c : cards) {
            int[] r = rect(c);
            if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3])
                return c;
        }
        return null;
    }

    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        boolean cb = Config.colorblind();
        conflictLine = cb ? CB_LINE : Theme.CONFLICT_BORDER;
        conflictBg = cb ? CB_BG : Theme.CONFLICT_BG;
        int x = m_252754_(), top = m_252907_(), bottom = top + f_93619_;
        Card hover = cardAt(mouseX, mouseY);

        g.m_280588_(x, top, x + m_5711_(), bottom);
        for (Head h : heads) {
            int y = top + h.y - (int) scroll;
            if (y + HEAD_H < top || y > bottom)
                continue;
            String count = String.valueOf(h.section.entries.size());
            int cx = x + PAD + font.m_92895_(h.section.title) + 6;
            g.m_280056_(font, h.section.title, x + PAD, y + 3, Theme.TEXT_DIM, false);
            g.m_280056_(font, count, cx, y + 3, Theme.TEXT_FAINT, false);
            // A rule from after the count to the right padding, at the text's middle.
            g.m_280509_(cx + font.m_92895_(count) + 6, y + 7, x + m_5711_() - PAD, y + 8, Theme.HEADER_LINE);
        }
        for (Card c : cards) {
            int[] r = rect(c);
            if (r[1] + r[3] < top || r[1] > bottom)
                continue;
            drawCard(g, font, c.entry, r, c == hover);
        }
        if (hover != null && hover.entry.isConflicting())
            drawConflicts(g, font, hover.entry.conflictWith(), rect(hover));
        g.m_280618_();

        if (maxScroll > 0) { // scrollbar, as Sidebar's
            int trackX = x + m_5711_() - 4;
            int thumbH = Math.max(20, (int) ((long) f_93619_ * f_93619_ / (f_93619_ + maxScroll)));
            int thumbY = top + (int) ((f_93619_ - thumbH) * (scroll / maxScroll));
            g.m_280509_(trackX, thumbY, trackX + 2, thumbY + thumbH, Theme.BTN_BORDER);
        }
    }

    /**
     * Name at (8, 7) and mod at (8, 22) from the card's corner; the key chip ends 8 px from the
     * right, 19 to 32 px down; star and warning glyphs at the top right.
     */
    private void drawCard(GuiGraphics g, Font font, KeybindEntry e, int[] r, boolean hovered) {
        int x = r[0], y = r[1], w = r[2];
        boolean conflict = e.isConflicting();
        g.m_280509_(x, y, x + w, y + r[3], conflict ? conflictBg : hovered ? Theme.CARD_BG_HOVER : Theme.CARD_BG);
        // The selection's accent border wins over the conflict border; the glyph still shows it.
        Theme.border(g, x, y, x + w, y + r[3], e == selected ? Theme.ACCENT
                : conflict ? conflictLine : hovered ? Theme.BTN_BORDER : Theme.CARD_BORDER);
        Theme.star(g, x + w - STAR_R, y + 6, e.isFavorite() ? Theme.STAR : Theme.TEXT_FAINT);
        if (conflict)
            Theme.warning(g, x + w - WARN_R, y + 6, conflictLine);

        // The name stops 4 px before the warning glyph.
        String name = Sidebar.ellipsize(font, e.displayName, w - 38);
        g.m_280056_(font, name, x + 8, y + 7, Theme.TEXT, false);
        int at = highlight.isEmpty() ? -1 : name.toLowerCase(Locale.ROOT).indexOf(highlight);
        if (at >= 0) {
            // The match is drawn again in the accent colour over the same glyphs, so the name
            // stays one string.
            g.m_280056_(font, name.substring(at, at + highlight.length()),
                    x + 8 + font.m_92895_(name.substring(0, at)), y + 7, Theme.ACCENT, false);
        }

        // The chip is the key text (at most half the card) plus 5 px each side.
        String key = Sidebar.ellipsize(font, e.keyText(), w / 2);
        int chipW = font.m_92895_(key) + 10;
        int chipX = x + w - 8 - chipW;
        g.m_280509_(chipX, y + 19, chipX + chipW, y + 32, Theme.BTN_BG);
        Theme.border(g, chipX, y + 19, chipX + chipW, y + 32, Theme.BTN_BORDER);
        g.m_280056_(font, key, chipX + 5, y + 22, e.isUnbound() ? Theme.TEXT_FAINT
                : conflict ? conflictLine : Theme.TEXT, false);
        g.m_280056_(font, Sidebar.ellipsize(font, e.modName, chipX - 6 - (x + 8)), x + 8, y + 22, Theme.TEXT_MUTED, false);
    }

    /**
     * Lists what the hovered card clashes with (four lines, then "+N more") in a box under the
     * card, or above it when the grid's bottom is too close.
     */
    private void drawConflicts(GuiGraphics g, Font font, List<String> with, int[] r) {
        List<String> lines = new ArrayList<>();
        lines.add(Lang.t("keybindui.grid.conflicts_with"));
        int shown = Math.min(4, with.size());
        lines.addAll(with.subList(0, shown));
        if (with.size() > shown)
            lines.add(Lang.t("keybindui.overlay.more", with.size() - shown));
        int w = 0;
        for (String s : lines)
            w = Math.max(w, font.m_92895_(s));
        w += 12;
        int h = lines.size() * 11 + 8;
        int bx = Math.max(m_252754_(), Math.min(r[0], m_252754_() + m_5711_() - w));
        int by = r[1] + r[3] + 2;
        if (by + h > m_252907_() + f_93619_)
            by = r[1] - h - 2;
        g.m_280509_(bx, by, bx + w, by + h, Theme.HEADER);
        Theme.border(g, bx, by, bx + w, by + h, conflictLine);
        for (int i = 0; i < lines.size(); i++)
            g.m_280056_(font, lines.get(i), bx + 6, by + 5 + i * 11, i == 0 ? conflictLine : Theme.TEXT_DIM, false);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        Card c = cardAt(mouseX, mouseY);
        if (c == null || button > 1)
            return false;
        int[] r = rect(c);
        KeybindEntry e = c.entry;
        // Button 1 is the right button: it unbinds a bound card and is consumed either way.
        if (button == 1) {
            if (!e.isUnbound())
                onUnbind.accept(e);
        } else if (onGlyph(STAR_R, r, mouseX, mouseY)) {
            onFavorite.accept(e);
        } else if (e.isConflicting() && onGlyph(WARN_R, r, mouseX, mouseY)) {
            onResolve.accept(e);
        } else {
            onEdit.accept(e);
        }
        return true;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (m_5953_(mouseX, mouseY) && maxScroll > 0) {
            // A positive delta scrolls up by 20 px per unit, clamped to 0..maxScroll.
            scroll = Math.max(0, Math.min(scroll - delta * SCROLL_SPEED, maxScroll));
            return true;
        }
        return false;
    }

    protected void m_168797_(NarrationElementOutput output) {
        if (selected != null)
            output.m_169146_(NarratedElementType.TITLE, Component.m_237113_(selected.displayName));
    }
}
