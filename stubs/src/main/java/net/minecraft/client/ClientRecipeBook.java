// Stand-in for the game's client recipe book; the mod only hands it on.
package net.minecraft.client;

public class ClientRecipeBook {
}
