package net.blay09.mods.waystones.client.gui.widget;

/** Stand-in for the Waystones widgets that bring their own hover text; the mod only clears the list of them. */
public interface ITooltipProvider {}
