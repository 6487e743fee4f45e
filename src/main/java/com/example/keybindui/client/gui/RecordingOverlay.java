/*
 * Runs a modal that rebinds one KeyMapping. open stores the mapping under edit. keyPressed and
 * mouseClicked turn the next non-modifier key, or a click outside the modal, into a binding
 * through apply, and render draws the modal each frame from that same state. After a binding is
 * applied, ConflictService is asked for clashes: if there are none the modal closes, and otherwise
 * the phase becomes CONFLICT and the clashing mappings wait in pendingConflicts for the conflict
 * buttons. The modal counts as open exactly while editing is non-null, so open must run before any
 * input has an effect.
 */
package com.example.keybindui.client.gui;

import com.example.keybindui.client.keybind.ConflictService;
import com.example.keybindui.client.keybind.KeyPlanner;
import com.example.keybindui.client.keybind.KeybindEntry;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyModifier;

/**
 * Keybind-editing modal. While a key is being recorded every keyDown is
 * swallowed; Esc cancels. A bottom action bar offers default / suggest / unbind,
 * and a dedicated conflict-resolution panel is shown when the chosen key is
 * already taken.
 */
public class RecordingOverlay {
    /**
     * Modal size in pixels; centering, button layout and the outside-click test all derive from
     * it, e.g. on a 400x300 screen the modal spans x 50..350 and y 72..228.
     */
    private static final int W = 300;
    private static final int H = 156;
    private static final int KEY_ESCAPE = 256;

    /**
     * LISTENING waits for a key; CONFLICT swallows key input and replaces the action-bar buttons
     * with the conflict choices.
     */
    private enum Phase { LISTENING, CONFLICT }

    /** Letters, digits, F1-F12 — used to find a free suggestion. */
    private static final List<InputConstants.Key> CANDIDATES = buildCandidates();

    /**
     * Built once at class load; the list order is the order handed to KeyPlanner.firstFree.
     */
    private static List<InputConstants.Key> buildCandidates() {
        List<InputConstants.Key> list = new ArrayList<>();
        for (int c = 65; c <= 90; c++) list.add(InputConstants.Type.KEYSYM.m_84895_(c)); // A-Z
        for (int c = 290; c <= 301; c++) list.add(InputConstants.Type.KEYSYM.m_84895_(c)); // F1-F12
        for (int c = 48; c <= 57; c++) list.add(InputConstants.Type.KEYSYM.m_84895_(c)); // 0-9
        return list;
    }

    private final Options options;
    private final ConflictService conflicts;
    /**
     * Run after every write to a binding so the owner can refresh its view.
     */
    private final Runnable onChanged;

    /**
     * The mapping under edit; null means closed, and every public input and render method then
     * returns early.
     */
    private KeyMapping editing = null;
    private String actionName = "";
    private Phase phase = Phase.LISTENING;
    /**
     * Mappings clashing with the last applied key; filled only by apply, and cleared by open,
     * close and relisten.
     */
    private final List<KeyMapping> pendingConflicts = new ArrayList<>();

    /** One action-bar button with its hit rect. */
    private record Btn(String label, int x, int y, int w, int h, Runnable action) {}

    public RecordingOverlay(Options options, ConflictService conflicts, Runnable onChanged) {
        this.options = options;
        this.conflicts = conflicts;
        this.onChanged = onChanged;
    }

    public boolean isActive() {
        return editing != null;
    }

    /** Begin editing the given entry's mapping. */
    public void open(KeybindEntry entry) {
        this.editing = entry.mapping;
        this.actionName = entry.displayName;
        this.phase = Phase.LISTENING;
        this.pendingConflicts.clear();
    }

    /** Leave editing mode. */
    public void close() {
        this.editing = null;
        this.pendingConflicts.clear();
    }

    /** Commit a key+modifier, then either finish (no conflict) or resolve it. */
    private void apply(KeyModifier modifier, InputConstants.Key key) {
        // The key is written before conflicts are looked up, so in CONFLICT the edited mapping
        // already holds the new key, and the keep button (close) leaves both mappings sharing it.
        if (editing == null) return;
        editing.setKeyModifierAndCode(modifier, key);
        KeyMapping.m_90854_();
        options.m_92169_();
        onChanged.run();

        // Cleared first so results from an earlier attempt do not linger; an empty result closes
        // the modal at once.
        pendingConflicts.clear();
        pendingConflicts.addAll(conflicts.conflictsFor(editing));
        if (pendingConflicts.isEmpty()) close();
        else phase = Phase.CONFLICT;
    }

    // ---- action-bar actions -------------------------------------------

    private void resetToDefault() {
        // Goes through apply, so restoring a default that another mapping now uses still opens the
        // conflict panel.
        if (editing != null) apply(editing.getDefaultKeyModifier(), editing.m_90861_());
    }

    private void suggestFree() {
        // If every candidate is taken, the Optional is empty and nothing changes; otherwise the
        // held modifier is combined with the chosen key.
        KeyPlanner.firstFree(CANDIDATES, usedKeys()).ifPresent(k -> apply(activeModifier(), k));
    }

    /** Keys held by every bound mapping except the one being edited. */
    private Set<InputConstants.Key> usedKeys() {
        // Collects bare keys without modifiers, so a key bound elsewhere with any modifier still
        // counts as used; the edited mapping is skipped so its own key can be offered back.
        Set<InputConstants.Key> used = new HashSet<>();
        KeyMapping[] all = options.f_92059_;
        // A null mapping array yields an empty set, so every candidate counts as free.
        if (all != null) {
            for (KeyMapping km : all) {
                if (km == null || km == editing) continue;
                if (!km.m_90862_()) used.add(km.getKey());
            }
        }
        return used;
    }

    private void unbind() {
        // Bypasses apply and its conflict lookup, closing directly after the write.
        if (editing == null) return;
        editing.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
        KeyMapping.m_90854_();
        options.m_92169_();
        onChanged.run();
        close();
    }

    // ---- conflict-panel actions ---------------------------------------

    private void unbindOthers() {
        // Each listed conflict loses its binding while the edited mapping keeps the new key; the
        // refresh calls run once after the loop, not once per mapping.
        for (KeyMapping other : pendingConflicts) {
            other.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
        }
        KeyMapping.m_90854_();
        options.m_92169_();
        onChanged.run();
        close();
    }

    /** Go back to listening so the user can pick a different key. */
    private void relisten() {
        // The edited mapping keeps the clashing key until another key is pressed, which goes
        // through apply again.
        phase = Phase.LISTENING;
        pendingConflicts.clear();
    }

    // ---- input ---------------------------------------------------------

    public boolean keyPressed(int keyCode, int scanCode) {
        if (editing == null) return false;
        // While resolving, keys never rebind; Esc closes and leaves the already applied key in
        // place.
        if (phase == Phase.CONFLICT) {
            if (keyCode == KEY_ESCAPE) close();
            return true; // swallow while resolving
        }
        if (keyCode == KEY_ESCAPE) {
            close();
            return true;
        }
        InputConstants.Key key = InputConstants.m_84827_(keyCode, scanCode);
        // A lone modifier press is consumed but not bound; the modifier is read through
        // activeModifier when the real key arrives, so holding Ctrl and then pressing K binds
        // CONTROL with K.
        if (KeyModifier.isKeyCodeModifier(key)) return true; // wait for the final key
        apply(activeModifier(), key);
        return true;
    }

    /** @return true if the click was consumed (modal open). */
    public boolean mouseClicked(double mouseX, double mouseY, int button, int screenW, int screenH) {
        if (editing == null) return false;
        int modalX = (screenW - W) / 2;
        int modalY = (screenH - H) / 2;
        // Buttons are tested first, so they work in both phases and a button click never becomes a
        // mouse binding.
        for (Btn b : layoutButtons(modalX, modalY)) {
            if (mouseX >= b.x && mouseX < b.x + b.w && mouseY >= b.y && mouseY < b.y + b.h) {
                b.action.run();
                return true;
            }
        }
        boolean insideModal = mouseX >= modalX && mouseX < modalX + W
                && mouseY >= modalY && mouseY < modalY + H;
        // Only a click outside the modal while listening binds that mouse button plus any held
        // modifier; clicks inside the modal off a button, and all non-button clicks in CONFLICT,
        // are swallowed without effect.
        if (phase == Phase.LISTENING && !insideModal) {
            apply(activeModifier(), InputConstants.Type.MOUSE.m_84895_(button));
        }
        return true;
    }

    // ---- rendering -----------------------------------------------------

    public void render(GuiGraphics g, int screenW, int screenH, int mouseX, int mouseY) {
        if (editing == null) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // Full-screen fill drawn before the modal box so the box paints over it.
        g.m_280509_(0, 0, screenW, screenH, 0xC8060608);
        int x = (screenW - W) / 2;
        int y = (screenH - H) / 2;

        g.m_280509_(x, y, x + W, y + H, 0xFF15151A);
        Theme.border(g, x, y, x + W, y + H, phase == Phase.CONFLICT ? Theme.CONFLICT_BORDER : Theme.ACCENT);

        g.m_280137_(font, Lang.t("keybindui.overlay.title"), screenW / 2, y + 10, Theme.TEXT);
        g.m_280137_(font, trunc(font, actionName, W - 24), screenW / 2, y + 24, Theme.TEXT_MUTED);
        g.m_280137_(font, Lang.t("keybindui.overlay.current", currentBinding()),
                screenW / 2, y + 40, Theme.TEXT_DIM);

        if (phase == Phase.LISTENING) {
            g.m_280137_(font, Lang.t("keybindui.overlay.press"), screenW / 2, y + 60, Theme.ACCENT);
            renderChips(g, screenW / 2, y + 78);
            g.m_280137_(font, Lang.t("keybindui.overlay.mouse_hint"),
                    screenW / 2, y + 100, Theme.TEXT_FAINT);
        } else {
            g.m_280137_(font, Lang.t("keybindui.overlay.conflict"), screenW / 2, y + 58, Theme.CONFLICT_BORDER);
            // At most two conflicting names are listed; the rest collapse into one line built from
            // the remaining count, e.g. five conflicts show two names and a count of 3.
            for (int i = 0; i < Math.min(2, pendingConflicts.size()); i++) {
                KeyMapping c = pendingConflicts.get(i);
                String line = trunc(font, safeName(c), W - 24);
                g.m_280137_(font, line, screenW / 2, y + 74 + i * 11, Theme.TEXT);
            }
            if (pendingConflicts.size() > 2) {
                g.m_280137_(font, Lang.t("keybindui.overlay.more", pendingConflicts.size() - 2),
                        screenW / 2, y + 96, Theme.TEXT_FAINT);
            }
        }

        // Uses the same layoutButtons origin as mouseClicked, so hover highlighting matches the
        // click rectangles exactly.
        for (Btn b : layoutButtons(x, y)) {
            boolean hover = mouseX >= b.x && mouseX < b.x + b.w && mouseY >= b.y && mouseY < b.y + b.h;
            g.m_280509_(b.x, b.y, b.x + b.w, b.y + b.h, hover ? Theme.CARD_BG_HOVER : Theme.BTN_BG);
            Theme.border(g, b.x, b.y, b.x + b.w, b.y + b.h, hover ? Theme.ACCENT : Theme.BTN_BORDER);
            // 9 is the font's line height
            g.m_280056_(font, b.label, b.x + (b.w - font.m_92895_(b.label)) / 2,
                    b.y + (b.h - 9) / 2 + 1, hover ? Theme.TEXT : Theme.TEXT_DIM, false);
        }
    }

    /** Modifier chips row, with the currently held modifier highlighted. */
    private void renderChips(GuiGraphics g, int centerX, int y) {
        Font font = Minecraft.m_91087_().f_91062_;
        // Only one chip can light because activeModifier returns a single modifier, the first held
        // in Ctrl, Shift, Alt order.
        KeyModifier active = activeModifier();
        String[] labels = {"Ctrl", "Shift", "Alt"};
        KeyModifier[] mods = {KeyModifier.CONTROL, KeyModifier.SHIFT, KeyModifier.ALT};
        int gap = 6;
        int h = 14;
        int[] w = new int[3];
        int total = 0;
        // Each chip is its label width plus 7px padding per side; two gaps are added so the row
        // centres on centerX.
        for (int i = 0; i < 3; i++) { w[i] = font.m_92895_(labels[i]) + 14; total += w[i]; }
        total += gap * 2;
        int x = centerX - total / 2;

        for (int i = 0; i < 3; i++) {
            boolean on = active == mods[i];
            g.m_280509_(x, y, x + w[i], y + h, on ? Theme.ACCENT_BG : 0xFF1D1D24);
            Theme.border(g, x, y, x + w[i], y + h, on ? Theme.ACCENT : Theme.BTN_BORDER);
            g.m_280056_(font, labels[i], x + 7, y + 3, on ? Theme.ACCENT : Theme.TEXT_FAINT, false);
            x += w[i] + gap;
        }
    }

    /** Action-bar buttons for the current phase. */
    private List<Btn> layoutButtons(int modalX, int modalY) {
        // Places the 18px-tall buttons 26px above the modal's bottom edge, leaving 8px beneath
        // them.
        int rowY = modalY + H - 26;
        if (phase == Phase.LISTENING) {
            return row(modalX, rowY,
                    new String[]{Lang.t("keybindui.overlay.default"), Lang.t("keybindui.overlay.suggest"),
                            Lang.t("keybindui.overlay.unbind")},
                    new Runnable[]{this::resetToDefault, this::suggestFree, this::unbind});
        }
        // Conflict buttons: unbind the others, keep both (close), or pick another key (relisten).
        return row(modalX, rowY,
                new String[]{Lang.t("keybindui.overlay.unbind_other"), Lang.t("keybindui.overlay.keep"),
                        Lang.t("keybindui.overlay.swap")},
                new Runnable[]{this::unbindOthers, this::close, this::relisten});
    }

    /** Lay buttons out in a single centered row. */
    private List<Btn> row(int modalX, int rowY, String[] labels, Runnable[] actions) {
        // Each button is its label width plus 10px per side, and the row is centred within W, e.g.
        // three 40px labels give 60px buttons, a total of 3*60+2*6=192, starting 54px right of
        // modalX.
        Font font = Minecraft.m_91087_().f_91062_;
        int gap = 6;
        int h = 18;
        int padX = 10;
        int[] w = new int[labels.length];
        int total = 0;
        for (int i = 0; i < labels.length; i++) {
            w[i] = font.m_92895_(labels[i]) + padX * 2;
            total += w[i];
        }
        total += gap * (labels.length - 1);
        int x = modalX + (W - total) / 2;
        List<Btn> out = new ArrayList<>(labels.length);
        for (int i = 0; i < labels.length; i++) {
            out.add(new Btn(labels[i], x, rowY, w[i], h, actions[i]));
            x += w[i] + gap;
        }
        return out;
    }

    private static KeyModifier activeModifier() {
        // Checked in Ctrl, Shift, Alt order, so with several held only the first counts; a
        // combination is never returned.
        if (Screen.m_96637_()) return KeyModifier.CONTROL;
        if (Screen.m_96638_()) return KeyModifier.SHIFT;
        if (Screen.m_96639_()) return KeyModifier.ALT;
        return KeyModifier.NONE;
    }

    private String currentBinding() {
        // Any Throwable while naming the key yields "?" so rendering continues.
        if (editing == null || editing.m_90862_()) return Lang.t("keybindui.key.unbound");
        try {
            return editing.m_90863_().getString();
        } catch (Throwable t) {
            return "?";
        }
    }

    private static String safeName(KeyMapping km) {
        try {
            // Falls back to the raw string from m_90860_ when building the translated text throws.
            return Component.m_237115_(km.m_90860_()).getString();
        } catch (Throwable t) {
            return km.m_90860_();
        }
    }

    static String trunc(Font font, String text, int maxWidth) {
        if (font.m_92895_(text) <= maxWidth) return text;
        // Cuts to maxWidth minus 5px and appends "...", e.g. with W-24 = 276 the text is cut at
        // 271px; Math.max keeps the width non-negative for tiny limits.
        return font.m_92834_(text, Math.max(0, maxWidth - 5)) + "...";
    }
}
