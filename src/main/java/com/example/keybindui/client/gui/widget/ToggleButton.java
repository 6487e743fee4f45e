/*
 * Draws a checkbox-style toggle: a 10-pixel square, filled with the accent colour when selected,
 * followed by the message text. Both are centred vertically in the button height. m_5691_ flips
 * the stored state and then passes the new value to the callback, which may be null.
 */
package com.example.keybindui.client.gui.widget;

import com.example.keybindui.client.gui.Theme;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Botão alternável leve: caixa de seleção seguida do rótulo. Cada clique
 * inverte o estado e repassa o novo valor a {@code onToggle}.
 */
public class ToggleButton extends AbstractButton {

    private final Consumer<Boolean> onToggle;
    private boolean selected;

    public ToggleButton(int x, int y, int w, int h, Component message, boolean selected,
                        Consumer<Boolean> onToggle) {
        super(x, y, w, h, message);
        this.selected = selected;
        this.onToggle = onToggle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void m_5691_() {
        // The state is flipped before the callback runs, so the consumer always receives the new
        // value.
        selected = !selected;
        if (onToggle != null) {
            onToggle.accept(selected);
        }
    }

    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hovered = m_198029_();
        Font font = Minecraft.m_91087_().f_91062_;
        int boxSize = 10;
        // Example: a height of 20 gives boxY = m_252907_() + 5.
        int boxY = m_252907_() + (this.f_93619_ - boxSize) / 2;
        int fill = selected ? Theme.ACCENT
                : hovered ? 0xFF2A2A35
                : 0xFF1D1D24;
        g.m_280509_(m_252754_(), boxY, m_252754_() + boxSize, boxY + boxSize, fill);
        Theme.border(g, m_252754_(), boxY, m_252754_() + boxSize, boxY + boxSize,
                selected ? Theme.ACCENT : Theme.BTN_BORDER);
        int textColor = hovered ? Theme.TEXT : Theme.TEXT_DIM;
        // 9 = altura de linha da fonte.
        int textY = m_252907_() + (this.f_93619_ - 9) / 2 + 1;
        g.m_280614_(font, m_6035_(), m_252754_() + boxSize + 5, textY, textColor, false);
    }

    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
