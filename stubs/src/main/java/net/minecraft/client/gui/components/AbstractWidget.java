// Stand-in of Minecraft 1.20.1 with Forge 47, written for this project from the mod's calls: not the game's code.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** A widget with a position, size, visibility, message and focus. */
public abstract class AbstractWidget {
    private int x;
    private int y;
    private int width;
    public int f_93619_;
    public boolean f_93624_ = true;
    private Component message;
    private boolean focused;
    private boolean hovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public int m_5711_() { return width; }

    public void m_93674_(int width) { this.width = width; }

    public void m_264152_(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** isMouseOver: visible and inside the bounds. */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + f_93619_;
    }

    /** isHovered, as of the last render. */
    public boolean m_198029_() { return hovered; }

    public void m_93666_(Component message) { this.message = message; }

    public Component m_6035_() { return message; }

    public boolean m_93696_() { return focused; }

    public void setFocused(boolean focused) { this.focused = focused; }

    /** render: notes the hover, then draws the widget when visible. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        hovered = m_5953_(mouseX, mouseY);
        if (f_93624_) m_87963_(g, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    /** mouseClicked: a left click over the widget is taken. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        onClick();
        return true;
    }

    protected void onClick() {}

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /** keyPressed, while focused. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }

    /** charTyped, while focused. */
    public boolean m_5534_(char codePoint, int modifiers) { return false; }

    protected abstract void m_168797_(NarrationElementOutput output);

    /** defaultButtonNarrationText */
    protected void m_168802_(NarrationElementOutput output) {
        output.m_169146_(NarratedElementType.TITLE, message);
    }
}
