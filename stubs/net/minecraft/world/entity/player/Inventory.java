package net.minecraft.world.entity.player;

/** Stand-in for the player's inventory, which container screens are opened with. */
public class Inventory {}
