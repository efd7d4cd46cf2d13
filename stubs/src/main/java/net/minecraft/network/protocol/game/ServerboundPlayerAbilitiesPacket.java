// Stand-in for the game's packet that tells the server whether the player is flying.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

public record ServerboundPlayerAbilitiesPacket(boolean isFlying) implements Packet<ServerGamePacketListener> {
    public ServerboundPlayerAbilitiesPacket(Abilities abilities) {
        this(abilities.flying);
    }
}
