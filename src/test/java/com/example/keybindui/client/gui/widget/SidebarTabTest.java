/*
 * Checks SidebarTab equality and hash code: tabs differing only in their last constructor argument
 * or count must be equal, tabs differing in type or an earlier string must not, and a null second
 * argument must compare without error.
 */
package com.example.keybindui.client.gui.widget;

import static com.example.keybindui.client.gui.widget.SidebarTab.Type.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SidebarTabTest {
    @Test
    void equalByTypeModAndKeyOnly() {
        SidebarTab a = new SidebarTab(MOD, "m", "M"), b = new SidebarTab(MOD, "m", "N");
        b.count = 3;
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new SidebarTab(MOD, "n", "M"));
        assertNotEquals(new SidebarTab(ALL, "", "x"), new SidebarTab(FAVORITES, "", "x"));
        assertEquals(new SidebarTab(CATEGORY, null, "x"), new SidebarTab(CATEGORY, null, "y"));
        assertNotEquals(new SidebarTab(CATEGORY, "A", "c", "x"), new SidebarTab(CATEGORY, "B", "c", "x"));
    }
}
