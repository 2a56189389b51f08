package net.minecraft;

/** Stand-in for the game's text colours: the ones the mod uses. */
public enum ChatFormatting {
    YELLOW,
    GRAY
}
