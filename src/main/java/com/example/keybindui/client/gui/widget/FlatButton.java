/*
 * Draws a flat button in one of three colour styles and runs a stored action when pressed. A
 * caller builds it and may then chain primary() or danger(), each of which returns the same
 * button. The style is read on every draw, so a later change shows on the next frame. Each draw
 * fills the rect, borders it and centres a label that is cut to fit.
 */
package com.example.keybindui.client.gui.widget;

import com.example.keybindui.client.gui.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Flat button in Theme's colours: plain, primary (accent fill) or danger (conflict red). A press
 * runs the given action.
 */
public class FlatButton extends AbstractButton {

    private enum Style { PLAIN, PRIMARY, DANGER }

    private final Runnable onPress;
    /**
     * Stays PLAIN unless primary() or danger() is called; whichever is called last wins.
     */
    private Style style = Style.PLAIN;

    public FlatButton(int x, int y, int w, int h, Component message, Runnable onPress) {
        super(x, y, w, h, message);
        this.onPress = onPress;
    }

    /**
     * Returns this, so the style can be set in the same expression that builds the button.
     */
    public FlatButton primary() {
        style = Style.PRIMARY;
        return this;
    }

    public FlatButton danger() {
        style = Style.DANGER;
        return this;
    }

    public void m_5691_() {
        onPress.run();
    }

    /**
     * Colours come from the style and the hover state. PRIMARY borders with its own fill, so it
     * reads as one solid block.
     */
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hovered = m_198029_();
        Font font = Minecraft.m_91087_().f_91062_;
        int bg, line, text;
        switch (style) {
            case PRIMARY -> {
                bg = hovered ? Theme.ACCENT_DARK : Theme.ACCENT;
                line = bg;
                text = Theme.TEXT_DARK;
            }
            case DANGER -> {
                bg = hovered ? Theme.CONFLICT_SOFT_BG : Theme.CONFLICT_BG;
                line = Theme.CONFLICT_BORDER;
                text = hovered ? Theme.TEXT : Theme.CONFLICT_BORDER;
            }
            default -> {
                bg = hovered ? Theme.CARD_BG_HOVER : Theme.BTN_BG;
                line = hovered ? Theme.ACCENT : Theme.BTN_BORDER;
                text = hovered ? Theme.TEXT : Theme.TEXT_DIM;
            }
        }
        int x = m_252754_(), y = m_252907_(), w = m_5711_();
        g.m_280509_(x, y, x + w, y + f_93619_, bg);
        Theme.border(g, x, y, x + w, y + f_93619_, line);
        // A label wider than the button is cut, leaving 4 px each side.
        String label = Sidebar.ellipsize(font, m_6035_().getString(), w - 8);
        // 9 is the font's line height.
        g.m_280056_(font, label, x + (w - font.m_92895_(label)) / 2, y + (f_93619_ - 9) / 2 + 1, text, false);
    }

    /**
     * Passes the output unchanged to m_168802_.
     */
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
