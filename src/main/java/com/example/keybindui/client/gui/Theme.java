/*
 * Holds the shared colour and size constants for the keybind UI plus drawing helpers, all built on
 * one GuiGraphics rectangle call. border frames a box with four 1px strips, star and warning paint
 * 7x7 bitmaps pixel by pixel through bitmap, and badgeColor maps a string to one of eight palette
 * colours through its hash.
 */
package com.example.keybindui.client.gui;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Shared design tokens and drawing helpers.
 */
public final class Theme {
    /**
     * Private constructor: the class has only static members.
     */
    private Theme() {}

    // Surfaces
    public static final int BG            = 0xFF0B0B0E;
    public static final int HEADER        = 0xFF121216;
    public static final int HEADER_LINE   = 0xFF24242E;
    public static final int SIDEBAR_BG    = 0xFF141419;
    public static final int SIDEBAR_LINE  = 0xFF202028;

    // Accents
    public static final int ACCENT        = 0xFF10B981;
    public static final int ACCENT_DARK   = 0xFF0D9488;
    public static final int ACCENT_BG     = 0xFF172B24;
    public static final int STAR          = 0xFFFBBF24;

    // Cards / controls
    public static final int CARD_BG       = 0xFF1B1B22;
    public static final int CARD_BG_HOVER = 0xFF24242E;
    public static final int CARD_BORDER   = 0xFF282835;
    public static final int BTN_BG        = 0xFF141419;
    public static final int BTN_BORDER    = 0xFF2B2B36;
    public static final int HOVER_BG      = 0xFF1E1E26;

    // Conflict
    public static final int CONFLICT_BG        = 0xFF2A1C1C;
    public static final int CONFLICT_BORDER    = 0xFFEF4444;
    public static final int CONFLICT_SOFT_BG   = 0xFF451A1A;

    // Text
    public static final int TEXT          = 0xFFF3F4F6;
    public static final int TEXT_DIM      = 0xFF9CA3AF;
    public static final int TEXT_MUTED    = 0xFF6B7280;
    public static final int TEXT_FAINT    = 0xFF4B5563;
    public static final int TEXT_DARK     = 0xFF000000;

    // Metrics
    public static final int HEADER_H      = 45;
    public static final int SIDEBAR_W     = 130;
    public static final int BOTTOM_H      = 40;
    public static final int CARD_H        = 38;
    public static final int CARD_GAP      = 8;
    public static final int MIN_CARD_W    = 180;

    /** Draw a 1px rectangular border. */
    public static void border(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // Top and bottom strips span the full width, while the sides start one pixel lower and end
        // one higher so corner pixels are not drawn twice; x2 and y2 act as exclusive edges, e.g.
        // a box from y 0 to 10 gets its bottom strip on y 9.
        g.m_280509_(x1, y1, x2, y1 + 1, color);        // top
        g.m_280509_(x1, y2 - 1, x2, y2, color);        // bottom
        g.m_280509_(x1, y1 + 1, x1 + 1, y2 - 1, color); // left
        g.m_280509_(x2 - 1, y1 + 1, x2, y2 - 1, color); // right
    }

    /** Draw a 7x7 filled star glyph from a hand-authored bitmap. */
    private static final int[] STAR_BITS = {
        0b0001000,
        0b0001000,
        0b0111110,
        0b1111111,
        0b0111110,
        0b0110110,
        0b1100011
    };

    /**
     * Each int is one row, top to bottom, with bit 6 as the leftmost column.
     */
    public static void star(GuiGraphics g, int x, int y, int color) {
        bitmap(g, x, y, color, STAR_BITS);
    }

    /** Draw a 7x7 warning triangle glyph. */
    private static final int[] WARN_BITS = {
        0b0001000,
        0b0011100,
        0b0010100,
        0b0110110,
        0b0100010,
        0b1111111,
        0b1111111
    };

    public static void warning(GuiGraphics g, int x, int y, int color) {
        bitmap(g, x, y, color, WARN_BITS);
    }

    private static void bitmap(GuiGraphics g, int x, int y, int color, int[] bits) {
        for (int row = 0; row < bits.length; row++) {
            int b = bits[row];
            for (int col = 0; col < 7; col++) {
                // Shifting by 6 - col reads the leftmost pixel from the highest of the seven bits,
                // e.g. a row value 0b1000001 lights columns 0 and 6; bits above bit 6 are never
                // read, and each set bit becomes a 1x1 rectangle.
                if (((b >> (6 - col)) & 1) != 0) {
                    g.m_280509_(x + col, y + row, x + col + 1, y + row + 1, color);
                }
            }
        }
    }

    /** Deterministic accent color for an id. */
    public static int badgeColor(String id) {
        int[] palette = {0xFF10B981, 0xFF3B82F6, 0xFFF59E0B, 0xFFEF4444,
                0xFFA855F7, 0xFF14B8A6, 0xFFEC4899, 0xFF84CC16};
        // A null id takes index 0; otherwise the absolute hash modulo 8 picks the colour, so the
        // same id maps to the same colour on every call, e.g. "a" hashes to 97 and 97 % 8 = 1
        // selects the second entry.
        int h = id == null ? 0 : Math.abs(id.hashCode());
        return palette[h % palette.length];
    }
}
