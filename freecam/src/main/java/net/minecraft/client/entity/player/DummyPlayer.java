/*
 * Client-only subclass of class_746 that forwards its constructor arguments with two fixed false
 * flags, makes method_7325 and method_7337 always return false, and keeps the Abilities flying
 * flag unchanged across each method_6007 call.
 */
package net.minecraft.client.entity.player;

import com.almelia.freecam.Getters;
import com.almelia.freecam.Setters;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_299;
import net.minecraft.class_310;
import net.minecraft.class_3469;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class DummyPlayer extends class_746 {
    public DummyPlayer(class_310 minecraft, class_638 level, class_634 connection, class_3469 playerStats, class_299 clientRecipeBook) {
        super(minecraft, level, connection, playerStats, clientRecipeBook, false, false);
    }

    public boolean method_7325() { return false; }

    public boolean method_7337() { return false; }

    // Maintains "Flying" status through Abilities being set
    @Override
    public void method_6007() {
        // Read before the superclass runs, because super.method_6007 may change the flag.
        boolean wasFlying = Getters.getAbilitiesFlying(this);

        super.method_6007();

        // Writing the saved value back overrides any change the superclass made.
        Setters.setAbilitiesFlying(this, wasFlying);
    }
}
