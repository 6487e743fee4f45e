package com.example.keybindui.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Confirm dialog: a title, the lines it acts on, Confirm and Cancel. Modal while open: it takes
 * every key and click. Enter confirms, Esc cancels.
 */
public class ConfirmOverlay {
    /** Centred with integer division like RecordingOverlay, for both drawing and clicks. */
    private static final int W = 300;
    private static final int H = 156;
    /** Lines from y + 28, 11 px apart, up to the button row at y + 130: 8 fit. */
    private static final int MAX_LINES = 8;

    private String title;
    private List<String> lines;
    /** Null while closed. */
    private Runnable onConfirm;

    private record Btn(String label, int x, int y, int w, int h, Runnable action) {}

    public void open(String title, List<String> lines, Runnable onConfirm) {
        this.title = title;
        this.lines = lines;
        this.onConfirm = onConfirm;
    }

    public boolean isActive() {
        return onConfirm != null;
    }

    private void close() {
        onConfirm = null;
    }

    /** Closes before running, so the action runs once. */
    private void confirm() {
        Runnable action = onConfirm;
        close();
        action.run();
    }

    public boolean keyPressed(int keyCode) {
        if (!isActive())
            return false;
        if (keyCode == 256) // Esc
            close();
        else if (keyCode == 257 || keyCode == 335) // Enter, keypad Enter
            confirm();
        return true;
    }

    /** @return true if the click was consumed (modal open). */
    public boolean mouseClicked(double mouseX, double mouseY, int screenW, int screenH) {
        if (!isActive())
            return false;
        for (Btn b : layoutButtons((screenW - W) / 2, (screenH - H) / 2)) {
            if (mouseX >= b.x && mouseX < b.x + b.w && mouseY >= b.y && mouseY < b.y + b.h) {
                b.action.run();
                break;
            }
        }
        return true;
    }

    public void render(GuiGraphics g, int screenW, int screenH, int mouseX, int mouseY) {
        if (!isActive())
            return;
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280509_(0, 0, screenW, screenH, 0xC8060608);
        int x = (screenW - W) / 2;
        int y = (screenH - H) / 2;
        g.m_280509_(x, y, x + W, y + H, 0xFF15151A);
        Theme.border(g, x, y, x + W, y + H, Theme.ACCENT);

        g.m_280137_(font, RecordingOverlay.trunc(font, title, W - 24), screenW / 2, y + 10, Theme.TEXT);
        // When the lines overflow, the last slot says how many were left out.
        int shown = lines.size() > MAX_LINES ? MAX_LINES - 1 : lines.size();
        for (int i = 0; i < shown; i++)
            g.m_280137_(font, RecordingOverlay.trunc(font, lines.get(i), W - 24), screenW / 2, y + 28 + i * 11, Theme.TEXT_DIM);
        if (shown < lines.size()) {
            g.m_280137_(font, Lang.t("keybindui.overlay.more", lines.size() - shown),
                    screenW / 2, y + 28 + shown * 11, Theme.TEXT_FAINT);
        }

        for (Btn b : layoutButtons(x, y)) {
            boolean hover = mouseX >= b.x && mouseX < b.x + b.w && mouseY >= b.y && mouseY < b.y + b.h;
            g.m_280509_(b.x, b.y, b.x + b.w, b.y + b.h, hover ? Theme.CARD_BG_HOVER : Theme.BTN_BG);
            Theme.border(g, b.x, b.y, b.x + b.w, b.y + b.h, hover ? Theme.ACCENT : Theme.BTN_BORDER);
            // 9 is the font's line height
            g.m_280056_(font, b.label, b.x + (b.w - font.m_92895_(b.label)) / 2,
                    b.y + (b.h - 9) / 2 + 1, hover ? Theme.TEXT : Theme.TEXT_DIM, false);
        }
    }

    /** Confirm and Cancel, centred in a row 26 px above the bottom; each label plus 10 px a side. */
    private List<Btn> layoutButtons(int modalX, int modalY) {
        Font font = Minecraft.m_91087_().f_91062_;
        String yes = Lang.t("keybindui.confirm.confirm");
        String no = Lang.t("keybindui.confirm.cancel");
        int yesW = font.m_92895_(yes) + 20;
        int noW = font.m_92895_(no) + 20;
        int bx = modalX + (W - yesW - 6 - noW) / 2;
        int rowY = modalY + H - 26;
        return List.of(new Btn(yes, bx, rowY, yesW, 18, this::confirm),
                new Btn(no, bx + yesW + 6, rowY, noW, 18, this::close));
    }
}
