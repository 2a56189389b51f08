package net.blay09.mods.balm.mixin;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;

/** Stand-in for Balm's accessor to a screen's widget lists; the stand-in Screen implements it. */
public interface ScreenAccessor {

    List<AbstractWidget> balm_getChildren();

    List<AbstractWidget> balm_getNarratables();

    List<AbstractWidget> balm_getRenderables();
}
