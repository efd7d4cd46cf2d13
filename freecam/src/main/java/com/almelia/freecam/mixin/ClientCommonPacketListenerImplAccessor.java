/*
 * Mixin accessor that lets code cast a client common packet listener to this interface and read
 * its private network connection.
 */
package com.almelia.freecam.mixin;

import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientCommonPacketListenerImpl.class)
public interface ClientCommonPacketListenerImplAccessor {
    @Accessor("connection") Connection freecam$getConnection();
}
