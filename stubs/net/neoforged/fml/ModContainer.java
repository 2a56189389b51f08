package net.neoforged.fml;

/** Stand-in for NeoForge's handle on a loaded mod, which the loader passes to the mod's constructor. */
public class ModContainer {}
