package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Stand-in for what a widget hands the screen reader. */
public interface NarrationElementOutput {

    void add(Component text);
}
