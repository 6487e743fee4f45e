/*
 * A keybinding editor screen that wraps every non-null KeyMapping from the options in a
 * KeybindEntry row, then narrows the rows by the selected sidebar tab, a conflicts-only toggle and
 * a parsed search query into titled grid sections. Every edit (recording, quick unbind, bulk
 * unbind, conflict resolution, reset) writes new codes to the mappings, calls KeyMapping.m_90854_
 * and options.m_92169_, and then calls refreshData. refreshData rebuilds conflict data, counts,
 * tabs and the filtered view, in that order. Three overlays (confirm, help, recording) take input
 * ahead of the screen in a fixed priority. A capture mode turns the next key or mouse button into
 * a "key:" search term.
 */
package com.example.keybindui.client.gui;

import com.example.keybindui.client.gui.widget.FlatButton;
import com.example.keybindui.client.gui.widget.KeybindGrid;
import com.example.keybindui.client.gui.widget.Sidebar;
import com.example.keybindui.client.gui.widget.SidebarTab;
import com.example.keybindui.client.gui.widget.ToggleButton;
import com.example.keybindui.client.keybind.ConflictService;
import com.example.keybindui.client.keybind.KeyPlanner;
import com.example.keybindui.client.keybind.KeybindEntry;
import com.example.keybindui.client.keybind.ModResolver;
import com.example.keybindui.client.keybind.SearchQuery;
import com.example.keybindui.config.Config;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyModifier;

public class ModernKeybindsScreen extends Screen {

    /**
     * Screen handed back control by m_7379_, which the Done button also calls.
     */
    private final Screen lastScreen;
    private final Options options;
    /**
     * Shared with the recording overlay, and rebuilt from the full mapping array at the start of
     * every refreshData so entry refreshes and conflict lookups read current bindings.
     */
    private final ConflictService conflicts = new ConflictService();
    /**
     * Rebuilt from scratch on each layout pass by buildEntries, then updated in place by
     * refreshData; every filter, count and bulk action iterates this list.
     */
    private final List<KeybindEntry> allEntries = new ArrayList<>();

    /**
     * Receives refreshData as its callback, so a finished recording refreshes counts, tabs and the
     * grid like any other edit.
     */
    private final RecordingOverlay overlay;
    private final HelpOverlay help = new HelpOverlay();
    private final ConfirmOverlay confirm = new ConfirmOverlay();

    /**
     * Survives layout rebuilds because it is written back into the new search box, so re-laying
     * out the screen keeps the current filter.
     */
    private String search = "";
    private boolean showConflictsOnly = false;
    /**
     * Placeholder until the first rebuildTabs, which replaces it with the first tab (All) whenever
     * no equal tab exists in the new list.
     */
    private SidebarTab selectedTab = new SidebarTab(SidebarTab.Type.ALL, "", "Todos");
    /**
     * Mod tab keys whose category children are shown; selecting a mod tab flips its membership.
     */
    private final Set<String> expandedMods = new HashSet<>();
    /**
     * First click of the reset button only arms this flag; any later filter pass disarms it, so
     * the second click must come before the view changes.
     */
    private boolean confirmingReset = false;
    private boolean capturingSearchKey = false;

    /**
     * Number of entries that passed the last applyFilter, shown as the footer count.
     */
    private int lastResultCount = 0;
    private int conflictCount = 0;

    private EditBox searchBox;
    private Sidebar sidebar;
    private KeybindGrid grid;
    private FlatButton resetBtn;
    private FlatButton keyCaptureBtn;
    private FlatButton resolveAllBtn;
    /**
     * Search box geometry, reused by the render pass to paint the capture hint exactly over the
     * box; sbW is recomputed on each layout.
     */
    private int sbX = 15;
    private int sbY = 12;
    private int sbW = 120;
    private int sbH = 20;
    /**
     * Left edge of the help button; it caps the resolve button's width and is the right limit for
     * the footer count. It stays 0 until the first layout pass.
     */
    private int bottomHelpX = 0;

    public ModernKeybindsScreen(Screen lastScreen, Options options) {
        super(Component.m_237115_("keybindui.gui.title"));
        this.lastScreen = lastScreen;
        this.options = options;
        this.overlay = new RecordingOverlay(options, conflicts, this::refreshData);
    }

    @Override
    protected void m_7856_() {
        // Entries are rebuilt before any widget exists, and both capture and reset-confirm states
        // are cleared because the widgets showing them are recreated below.
        buildEntries();
        confirmingReset = false;
        capturingSearchKey = false;

        final int contentTop = Theme.HEADER_H;
        final int contentH = this.f_96544_ - contentTop - Theme.BOTTOM_H;

        // The header row is laid out right to left: the toggle sits 135 in from f_96543_, the
        // key-capture button (46 wide) sits 8 left of it, and the clear button (18 wide) sits 4
        // left of that. The search box takes what remains, never less than 120. With f_96543_ =
        // 640: toggleX 505, keyCapX 451, clearX 429, sbW = max(120, 429 - 6 - 15) = 408.
        final int toggleX = this.f_96543_ - 135;
        final int keyCapX = toggleX - 8 - 46;
        final int clearX = keyCapX - 4 - 18;
        this.sbW = Math.max(120, clearX - 6 - sbX);

        searchBox = new EditBox(this.f_96547_, sbX, sbY, sbW, sbH, Component.m_237113_("Buscar..."));
        searchBox.m_94144_(search);
        searchBox.m_257771_(Component.m_237115_("keybindui.gui.search_hint"));
        // Every text change, including ones set by code such as clearSearch or key capture,
        // reapplies the filter.
        searchBox.m_94151_(text -> {
            search = text;
            applyFilter();
        });

        FlatButton clearBtn = new FlatButton(clearX, sbY, 18, sbH, Component.m_237113_("×"), this::clearSearch);
        keyCaptureBtn = new FlatButton(keyCapX, sbY, 46, sbH, Component.m_237115_("keybindui.button.key"),
                this::toggleCaptureSearchKey);

        ToggleButton toggle = new ToggleButton(toggleX, sbY + 1, 125, sbH - 2,
                Component.m_237115_("keybindui.button.only_conflicts"), showConflictsOnly, showOnly -> {
                    showConflictsOnly = showOnly;
                    applyFilter();
                });

        sidebar = new Sidebar();
        sidebar.setBounds(0, contentTop, contentH);
        // A mod tab both selects and toggles its expansion, rebuilding the tabs so its children
        // appear or vanish; other tab types only change the filter.
        sidebar.setOnSelect(tab -> {
            selectedTab = tab;
            if (tab.type == SidebarTab.Type.MOD) {
                // remove returns false when the key was absent, in which case it is added, so one
                // click flips the state.
                if (!expandedMods.remove(tab.key))
                    expandedMods.add(tab.key);
                rebuildTabs();
            }
            applyFilter();
        });
        sidebar.setOnTabAction(this::onTabAction);

        grid = new KeybindGrid();
        grid.setCallbacks(this::beginRecording, this::resolveConflict, this::quickUnbind, this::toggleFavorite);
        grid.setBounds(Theme.SIDEBAR_W, contentTop, this.f_96543_ - Theme.SIDEBAR_W, contentH);

        // All footer buttons sit 10 below the top of the bottom bar; reset and resolve start at x
        // 142 and grow rightward.
        int bottomBtnY = (this.f_96544_ - Theme.BOTTOM_H) + 10;
        int resetW = this.f_96547_.m_92852_(Component.m_237115_("keybindui.button.reset")) + 16;
        resetBtn = new FlatButton(142, bottomBtnY, resetW, 20, Component.m_237115_("keybindui.button.reset"),
                this::onResetClicked).danger();
        // Starts with a count of 0; refreshData sets the real count, visibility and width.
        resolveAllBtn = new FlatButton(142 + resetW + 8, bottomBtnY, 150, 20,
                Component.m_237110_("keybindui.button.resolve", 0), this::resolveAllConflicts);

        int doneW = this.f_96547_.m_92852_(Component.m_237115_("keybindui.button.done")) + 24;
        FlatButton doneBtn = new FlatButton(this.f_96543_ - 12 - doneW, bottomBtnY, doneW, 20,
                Component.m_237115_("keybindui.button.done"), this::m_7379_).primary();
        // The help button is 22 wide and sits 6 left of the Done button, whose width is its text
        // width plus 24.
        bottomHelpX = this.f_96543_ - 12 - doneW - 6 - 22;
        FlatButton helpBtn = new FlatButton(bottomHelpX, bottomBtnY, 22, 20, Component.m_237113_("?"), help::open);

        m_142416_(sidebar);
        m_142416_(grid);
        m_142416_(searchBox);
        m_142416_(clearBtn);
        m_142416_(keyCaptureBtn);
        m_142416_(toggle);
        m_142416_(resetBtn);
        m_142416_(resolveAllBtn);
        m_142416_(helpBtn);
        m_142416_(doneBtn);

        // Must run after every widget exists, because it updates the resolve button, the sidebar
        // tabs and the grid.
        refreshData();
        m_264313_(searchBox);
    }

    /**
     * A null mapping array leaves the list empty, and null slots are skipped, so every entry wraps
     * a real mapping.
     */
    private void buildEntries() {
        allEntries.clear();
        if (options.f_92059_ == null)
            return;
        for (KeyMapping km : options.f_92059_) {
            if (km != null)
                allEntries.add(new KeybindEntry(km));
        }
    }

    private void refreshData() {
        // Conflicts are rebuilt before the loop because each entry's refresh reads them to decide
        // its conflicting state.
        conflicts.rebuild(options.f_92059_);
        conflictCount = 0;
        for (KeybindEntry e : allEntries) {
            e.refresh(conflicts);
            e.setFavorite(Config.isFavorite(e.keyName()));
            if (e.isConflicting())
                conflictCount++;
        }
        if (resolveAllBtn != null) {
            // The resolve button is hidden when nothing conflicts.
            resolveAllBtn.f_93624_ = conflictCount > 0;
            Component msg = Component.m_237110_("keybindui.button.resolve", conflictCount);
            resolveAllBtn.m_93666_(msg);
            // Width is text width plus 16, capped by the space up to 12 before the help button,
            // but never capped below 40. With the button at x 230 and bottomHelpX 500, maxW is
            // 258, so a 100-wide label yields 116.
            int maxW = Math.max(40, bottomHelpX - 12 - resolveAllBtn.m_252754_());
            resolveAllBtn.m_93674_(Math.min(f_96547_.m_92852_(msg) + 16, maxW));
        }
        rebuildTabs();
        applyFilter();
    }

    /**
     * Counts favorites, conflicts, unbound entries, per-mod totals and per-mod category totals in
     * one pass. It then emits All, Favorites, Minecraft first, remaining mods in case-insensitive
     * order, Conflicts and Unbound. Entries with an empty raw category count toward their mod but
     * add no category child.
     */
    private void rebuildTabs() {
        int fav = 0, conf = 0, unb = 0;
        Map<String, Integer> modCount = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> modCatCount = new HashMap<>();
        Map<String, String> catLabel = new HashMap<>();
        for (KeybindEntry e : allEntries) {
            if (e.isFavorite())
                fav++;
            if (e.isConflicting())
                conf++;
            if (e.isUnbound())
                unb++;
            modCount.merge(e.modName, 1, Integer::sum);
            if (!e.rawCategory.isEmpty()) {
                modCatCount.computeIfAbsent(e.modName, k -> new LinkedHashMap<>())
                        .merge(e.rawCategory, 1, Integer::sum);
                // The first label seen for a raw category is kept for every mod that shares that
                // raw key.
                catLabel.putIfAbsent(e.rawCategory, e.categoryLabel);
            }
        }
        List<SidebarTab> tabs = new ArrayList<>();
        tabs.add(withCount(new SidebarTab(SidebarTab.Type.ALL, "", Lang.t("keybindui.tab.all")), allEntries.size()));
        tabs.add(withCount(new SidebarTab(SidebarTab.Type.FAVORITES, "", Lang.t("keybindui.tab.favorites")), fav));
        List<String> modOrder = new ArrayList<>();
        if (modCount.containsKey(ModResolver.MINECRAFT))
            modOrder.add(ModResolver.MINECRAFT);
        TreeSet<String> others = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (String m : modCount.keySet()) {
            if (!m.equals(ModResolver.MINECRAFT))
                others.add(m);
        }
        modOrder.addAll(others);
        for (String mod : modOrder) {
            SidebarTab modTab = new SidebarTab(SidebarTab.Type.MOD, mod, mod);
            modTab.count = modCount.get(mod);
            modTab.expanded = expandedMods.contains(mod);
            Map<String, Integer> cats = modCatCount.getOrDefault(mod, Map.of());
            List<String> catKeys = new ArrayList<>(cats.keySet());
            // Categories are ordered by display label ignoring case, falling back to the raw key
            // when no label was recorded.
            catKeys.sort((a, b) -> catLabel.getOrDefault(a, a).compareToIgnoreCase(catLabel.getOrDefault(b, b)));
            for (String raw : catKeys) {
                modTab.children.add(withCount(new SidebarTab(SidebarTab.Type.CATEGORY, mod, raw,
                        catLabel.getOrDefault(raw, raw)), cats.get(raw)));
            }
            tabs.add(modTab);
        }
        tabs.add(withCount(new SidebarTab(SidebarTab.Type.CONFLICTS, "", Lang.t("keybindui.tab.conflicts")), conf));
        tabs.add(withCount(new SidebarTab(SidebarTab.Type.UNBOUND, "", Lang.t("keybindui.tab.unbound")), unb));
        // If the selected tab disappeared (for example a category with no entries left), selection
        // falls back to All.
        if (!tabExists(tabs, selectedTab))
            selectedTab = tabs.get(0);
        sidebar.setTabs(tabs, selectedTab);
    }

    private static SidebarTab withCount(SidebarTab tab, int count) {
        tab.count = count;
        return tab;
    }

    /**
     * Searches top-level tabs and one level of children, matching by SidebarTab.equals.
     */
    private static boolean tabExists(List<SidebarTab> tops, SidebarTab target) {
        for (SidebarTab t : tops) {
            if (t.equals(target))
                return true;
            for (SidebarTab c : t.children) {
                if (c.equals(target))
                    return true;
            }
        }
        return false;
    }

    private void applyFilter() {
        // Every filter pass cancels an armed reset, and since all edits end in a filter pass, any
        // change disarms it.
        cancelResetConfirm();
        SearchQuery query = SearchQuery.parse(search);
        // Insertion order keeps sections in the order their first entry appears in allEntries.
        // Entries with an empty category label share the "other" section.
        Map<String, List<KeybindEntry>> groups = new LinkedHashMap<>();
        int count = 0;
        for (KeybindEntry e : allEntries) {
            if (showConflictsOnly && !e.isConflicting())
                continue;
            if (!tabMatches(selectedTab, e))
                continue;
            if (!query.matches(e))
                continue;
            String title = e.categoryLabel.isEmpty() ? Lang.t("keybindui.section.other") : e.categoryLabel;
            groups.computeIfAbsent(title, k -> new ArrayList<>()).add(e);
            count++;
        }
        lastResultCount = count;
        List<KeybindGrid.Section> sections = new ArrayList<>();
        groups.forEach((sectionTitle, list) -> sections.add(new KeybindGrid.Section(sectionTitle, list)));
        // The query's primary term is passed to the grid for highlighting, separate from the
        // matching done above.
        grid.setHighlight(query.primaryTerm());
        grid.setSections(sections);
    }

    private boolean tabMatches(SidebarTab tab, KeybindEntry e) {
        return switch (tab.type) {
            case ALL -> true;
            case FAVORITES -> e.isFavorite();
            // Only the parent mod's entries in the raw category.
            case CATEGORY -> e.modName.equals(tab.mod) && e.rawCategory.equals(tab.key);
            // For mod tabs the key holds the mod name.
            case MOD -> e.modName.equals(tab.key);
            case CONFLICTS -> e.isConflicting();
            case UNBOUND -> e.isUnbound();
        };
    }

    private void clearSearch() {
        // Setting the text fires the search responder, which refilters; focus then returns to the
        // box.
        capturingSearchKey = false;
        searchBox.m_94144_("");
        this.m_7522_(searchBox);
    }

    private void toggleCaptureSearchKey() {
        capturingSearchKey = !capturingSearchKey;
    }

    private void captureSearchKey(InputConstants.Key key) {
        // The key's text is lowercased with spaces removed, so a text of "Left Shift" becomes the
        // query "key:leftshift". Setting the box text runs the filter.
        String token = key.m_84875_().getString().toLowerCase(Locale.ROOT).replace(" ", "");
        capturingSearchKey = false;
        searchBox.m_94144_("key:" + token);
    }

    private void beginRecording(KeybindEntry entry) {
        // Recording starts with capture and reset-confirm cleared so no two input modes overlap.
        cancelResetConfirm();
        capturingSearchKey = false;
        overlay.open(entry);
    }

    private void quickUnbind(KeybindEntry entry) {
        if (entry.mapping == null)
            return;
        // Every unbind path in this screen writes KeyModifier.NONE with InputConstants.f_84822_,
        // followed by the same two static and options calls before refreshing.
        entry.mapping.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
        KeyMapping.m_90854_();
        options.m_92169_();
        refreshData();
    }

    private void toggleFavorite(KeybindEntry entry) {
        // All favorite flags are reread from Config, not just the toggled one, then tabs and grid
        // are rebuilt without touching conflict data.
        Config.toggleFavorite(entry.keyName());
        for (KeybindEntry e : allEntries) {
            e.setFavorite(Config.isFavorite(e.keyName()));
        }
        rebuildTabs();
        applyFilter();
    }

    private void onTabAction(SidebarTab tab) {
        // Bulk unbinding applies only to mod and category tabs, and skips entries already unbound.
        if (tab.type != SidebarTab.Type.MOD && tab.type != SidebarTab.Type.CATEGORY)
            return;
        List<KeyMapping> targets = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (KeybindEntry e : allEntries) {
            if (!tabMatches(tab, e) || e.isUnbound() || e.mapping == null)
                continue;
            targets.add(e.mapping);
            lines.add(nameOf(e.mapping));
        }
        if (targets.isEmpty())
            return;
        // The target list is captured now, so confirming unbinds exactly the mappings listed, even
        // if the view changes while the dialog is open.
        confirm.open(Lang.t("keybindui.confirm.bulk_unbind", targets.size(), tab.label), lines, () -> {
            for (KeyMapping m : targets) {
                m.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
            }
            KeyMapping.m_90854_();
            options.m_92169_();
            refreshData();
        });
    }

    private void resolveConflict(KeybindEntry entry) {
        // The given entry keeps its binding while every mapping reported as conflicting with it is
        // unbound.
        for (KeyMapping other : conflicts.conflictsFor(entry.mapping)) {
            other.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
        }
        KeyMapping.m_90854_();
        options.m_92169_();
        refreshData();
    }

    private void resolveAllConflicts() {
        // Conflicting mappings are sorted by comparePriority and handed with the conflict lookup
        // to KeyPlanner.planResolve; only the mappings it returns are listed and unbound after
        // confirmation, and nothing opens when it returns none.
        List<KeyMapping> byPriority = new ArrayList<>();
        for (KeybindEntry e : allEntries) {
            if (e.isConflicting() && e.mapping != null)
                byPriority.add(e.mapping);
        }
        byPriority.sort(this::comparePriority);
        List<KeyMapping> toUnbind = KeyPlanner.planResolve(byPriority, conflicts::conflictsFor);
        if (toUnbind.isEmpty())
            return;
        List<String> lines = new ArrayList<>();
        for (KeyMapping m : toUnbind)
            lines.add(nameOf(m));
        confirm.open(Lang.t("keybindui.confirm.resolve_all", toUnbind.size()), lines, () -> {
            for (KeyMapping target : toUnbind) {
                target.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
            }
            KeyMapping.m_90854_();
            options.m_92169_();
            refreshData();
        });
    }

    // Vanilla mappings sort first, then by mapping name.
    private int comparePriority(KeyMapping a, KeyMapping b) {
        int va = "minecraft".equals(ModResolver.getModId(a)) ? 0 : 1;
        int vb = "minecraft".equals(ModResolver.getModId(b)) ? 0 : 1;
        if (va != vb)
            return Integer.compare(va, vb);
        // String.valueOf keeps a null name from throwing; it compares as the text "null".
        return String.valueOf(a.m_90860_()).compareTo(String.valueOf(b.m_90860_()));
    }

    private static String nameOf(KeyMapping mapping) {
        String action;
        try {
            // If building the display text throws, the raw mapping name is used instead, so one
            // bad mapping cannot break the confirm list.
            action = Component.m_237115_(mapping.m_90860_()).getString();
        } catch (Throwable error) {
            action = mapping.m_90860_();
        }
        return Lang.t("keybindui.name_with_mod", action, ModResolver.getModName(mapping));
    }

    private void onResetClicked() {
        // The first click relabels the button as a confirmation; only a second click with no
        // filter pass between them resets.
        if (!confirmingReset) {
            confirmingReset = true;
            resetBtn.m_93666_(Component.m_237115_("keybindui.button.reset_confirm"));
        } else {
            confirmingReset = false;
            resetBtn.m_93666_(Component.m_237115_("keybindui.button.reset"));
            resetAll();
        }
    }

    private void cancelResetConfirm() {
        if (confirmingReset) {
            confirmingReset = false;
            if (resetBtn != null) {
                resetBtn.m_93666_(Component.m_237115_("keybindui.button.reset"));
            }
        }
    }

    private void resetAll() {
        if (options.f_92059_ != null) {
            for (KeyMapping km : options.f_92059_) {
                if (km != null) {
                    // Each mapping gets back both its default modifier and its default key.
                    km.setKeyModifierAndCode(km.getDefaultKeyModifier(), km.m_90861_());
                }
            }
        }
        KeyMapping.m_90854_();
        options.m_92169_();
        refreshData();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Backgrounds and bars are painted before the widgets so widgets draw over them; the
        // overlays are painted last so they cover everything, with help drawn on top of confirm
        // and confirm on top of recording.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, Theme.BG);
        graphics.m_280509_(0, 0, this.f_96543_, Theme.HEADER_H, Theme.HEADER);
        graphics.m_280509_(0, Theme.HEADER_H - 1, this.f_96543_, Theme.HEADER_H, Theme.HEADER_LINE);
        int bottomY = this.f_96544_ - Theme.BOTTOM_H;
        graphics.m_280509_(0, bottomY, this.f_96543_, this.f_96544_, Theme.HEADER);
        graphics.m_280509_(0, bottomY, this.f_96543_, bottomY + 1, Theme.HEADER_LINE);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        String count = Lang.t(lastResultCount == 1 ? "keybindui.count.one" : "keybindui.count.many", lastResultCount);
        // The footer count must clear the left button cluster, whose right edge is the resolve
        // button when visible, otherwise the reset button, otherwise the sidebar edge.
        int leftClusterEnd = resolveAllBtn != null && resolveAllBtn.f_93624_
                ? resolveAllBtn.m_252754_() + resolveAllBtn.m_5711_()
                : resetBtn != null ? resetBtn.m_252754_() + resetBtn.m_5711_() : Theme.SIDEBAR_W;
        int countX = bottomHelpX - 10 - this.f_96547_.m_92895_(count);
        // The count is right-aligned 10 before the help button and drawn only with more than 12 of
        // free space; with bottomHelpX 500 and text width 60, countX is 430 and needs a cluster
        // ending before 418.
        if (countX > leftClusterEnd + 12) {
            graphics.m_280056_(f_96547_, count, countX, bottomY + 15, Theme.TEXT_FAINT, false);
        }

        if (capturingSearchKey) {
            graphics.m_280509_(sbX, sbY, sbX + sbW, sbY + sbH, 0xFF15151A);
            Theme.border(graphics, sbX, sbY, sbX + sbW, sbY + sbH, Theme.ACCENT);
            graphics.m_280056_(f_96547_, Lang.t("keybindui.capture.hint"), sbX + 6, sbY + 6, Theme.ACCENT, false);
        }

        if (overlay.isActive())
            overlay.render(graphics, this.f_96543_, this.f_96544_, mouseX, mouseY);
        if (confirm.isActive())
            confirm.render(graphics, this.f_96543_, this.f_96544_, mouseX, mouseY);
        if (help.isActive())
            help.render(graphics, this.f_96543_, this.f_96544_, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Input goes to the first active modal in the order confirm, help, recording, and nothing
        // reaches the screen behind it.
        if (confirm.isActive())
            return confirm.keyPressed(keyCode);
        if (help.isActive())
            return help.keyPressed(keyCode);
        if (overlay.isActive())
            return overlay.keyPressed(keyCode, scanCode);

        if (capturingSearchKey) {
            // While capturing, Esc (256) cancels the capture instead of being captured, so Esc can
            // never become a search token.
            if (keyCode == 256) {
                capturingSearchKey = false;
            } else {
                captureSearchKey(InputConstants.m_84827_(keyCode, scanCode));
            }
            return true;
        }
        // With the search box focused, Esc moves focus to the grid instead of reaching the
        // default handler.
        if (keyCode == 256 && searchBox.m_93696_()) {
            this.m_7522_(null);
            grid.ensureSelection();
            return true;
        }
        // Grid navigation keys work only while the search box is unfocused, so typing keeps its
        // keys.
        if (!searchBox.m_93696_() && grid.navKeyPressed(keyCode))
            return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Typed characters are swallowed under every modal (confirm, help, recording) and during
        // capture, so they never edit the search box behind them.
        if (confirm.isActive() || help.isActive() || overlay.isActive() || capturingSearchKey)
            return true;
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (confirm.isActive())
            return confirm.mouseClicked(mouseX, mouseY, this.f_96543_, this.f_96544_);
        if (help.isActive())
            return help.mouseClicked();
        if (overlay.isActive())
            return overlay.mouseClicked(mouseX, mouseY, button, this.f_96543_, this.f_96544_);
        // During capture, clicking the key-capture button again cancels; any other click, wherever
        // it lands, becomes a mouse-button search term.
        if (capturingSearchKey) {
            if (keyCaptureBtn.m_5953_(mouseX, mouseY)) {
                capturingSearchKey = false;
            } else {
                captureSearchKey(InputConstants.Type.MOUSE.m_84895_(button));
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling is swallowed while any modal is open so the grid behind it cannot move.
        if (help.isActive() || overlay.isActive() || confirm.isActive())
            return true;
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(lastScreen);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
