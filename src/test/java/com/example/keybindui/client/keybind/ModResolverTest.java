/*
 * Checks ModResolver's mod id, taken from a mapping name, and the mod display name built from it.
 */
package com.example.keybindui.client.keybind;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

class ModResolverTest {
    static String id(String name) { return ModResolver.getModId(new KeyMapping(name, -1, "c")); }

    static String mod(String name) { return ModResolver.getModName(new KeyMapping(name, -1, "c")); }

    @Test
    void namespaceIsTheWordAfterKey() {
        assertEquals("mantle", id("key.mantle.dash.left"));
        assertEquals("minecraft", id("key.jump"));
        // An empty word, a name not starting with "key." and a null mapping must all fall back to
        // minecraft.
        assertEquals("minecraft", id("key..x"));
        assertEquals("minecraft", id("mantle.key.jump"));
        assertEquals("minecraft", ModResolver.getModId(null));
    }

    @Test
    void canonicalVanillaNamespacesAreMinecraft() {
        // Vanilla's own words after "key." must not be taken for mod ids.
        assertEquals("minecraft", id("key.keyboard.g"));
        assertEquals("minecraft", id("key.mouse.left"));
        assertEquals("minecraft", id("key.categories.misc"));
        assertEquals("minecraft", id("key.hotbar.1"));
    }

    @Test
    void nameFromModListElsePrettified() {
        ModList.get().addMod("mrtest", "Mr. Test");
        assertEquals("Mr. Test", mod("key.mrtest.x"));
        // my_mod is not registered, so its name must be built from the id: underscore to space,
        // first letter capitalised.
        assertEquals("My mod", mod("key.my_mod.x"));
        assertEquals("Minecraft", mod("key.jump"));
    }
}
