/*
 * Replaces the vanilla key binds screen with ModernKeybindsScreen by hooking the start of its
 * init, opening the modern screen and cancelling the rest of vanilla init. If building or opening
 * the modern screen throws, a session-wide flag turns the replacement off and a new vanilla screen
 * is opened instead.
 */
package com.example.keybindui.mixin;

import com.example.keybindui.KeybindUI;
import com.example.keybindui.client.gui.ModernKeybindsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.OptionsSubScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyBindsScreen.class)
public abstract class KeyBindsScreenMixin extends OptionsSubScreen {
    protected KeyBindsScreenMixin(Screen parent, Options options, Component title) { super(parent, options, title); }

    @Inject(method = "init", at = @At("HEAD"), cancellable = true)
    private void keybindui$onInit(CallbackInfo ci) {
        if (KeybindUI.modernScreenDisabled) return;
        // Only the exact vanilla class is swapped; subclasses keep their own init.
        if (((Object) this).getClass() != KeyBindsScreen.class) return;
        Minecraft mc = Minecraft.m_91087_();
        try {
            mc.m_91152_(new ModernKeybindsScreen(this.f_96281_, this.f_96282_));
            ci.cancel();
        } catch (Throwable t) {
            // Kill-switch: se a tela moderna falhar, mantém a tela vanilla disponível.
            KeybindUI.modernScreenDisabled = true;
            KeybindUI.LOGGER.error("[keybindUI] Falha ao abrir a tela moderna de atalhos. Voltando para a tela vanilla e desativando a substituição nesta sessão.", t);
            // This new instance runs init through the same hook, but the flag set above makes it
            // return early, so vanilla init proceeds instead of looping.
            mc.m_91152_(new KeyBindsScreen(this.f_96281_, this.f_96282_));
            ci.cancel();
        }
    }
}
