// Stand-in for the game's player.
package net.minecraft.world.entity.player;

public abstract class Player {
}
