package net.minecraft.world.entity.player;

/** Stand-in for the game's player: the stand-in client has one, with no world around it. */
public class Player {}
