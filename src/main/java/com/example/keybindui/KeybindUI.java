package com.example.keybindui;

import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe principal do mod. A troca de tela é feita pelo KeyBindsScreenMixin.
 */
@Mod("keybindui")
public final class KeybindUI {
    public static final Logger LOGGER = LogManager.getLogger("keybindUI");

    /**
     * Set by the mixin's kill-switch when the modern screen fails to open. It lasts for the rest of
     * the session, so the vanilla screen opens from then on.
     */
    public static boolean modernScreenDisabled = false;
}
