// Stand-in for the game's movement input of a client player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

public class ClientInput {
    public Input keyPresses = Input.EMPTY;

    public void tick() {
    }
}
