// Stand-in for the game's item activation state of a local player; the mod only hands a new one on.
package net.minecraft.client.player;

public class ItemActivation {
}
