/*
 * Client-side freecam controller that registers an F6 key and flips between two states on presses
 * while a player exists. Enabling builds a DummyPlayer from the local player's stats, recipe book
 * and last input, places it at the player's position with no key input, records the original game
 * type, then makes the local player a flying spectator with AbilitiesModified. Disabling copies
 * the dummy's abilities and position back, removes the dummy and restores the game type.
 * doClientStuff must run before onKey so the key list is not empty.
 */
package com.almelia.freecam;

import static com.almelia.freecam.Getters.*;

import com.almelia.freecam.mixin.LocalPlayerAccessor;
import com.almelia.freecam.utils.Utils;

import java.util.ArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.User;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

import org.apache.commons.lang3.ArrayUtils;
import org.lwjgl.glfw.GLFW;

public class FreeCam
{
    public static final String MODID = "freecam_by_exampledev";
    /**
     * Set once the dummy is in the world and before enabled, so it is already true while
     * setupLocalPlayer runs; cleared in disable.
     */
    private boolean handlingReady;
    private final ArrayList<KeyMapping> keys = new ArrayList<>();
    /**
     * Setters.setPlayerCheatAbilities reaches this object through getInstance; it stays null until
     * the constructor runs.
     */
    public static FreeCam instance = null;
    private boolean enabled = false;
    public DummyPlayer dummyPlayer;
    private GameParameters gameParameters;

    public FreeCam() {
        instance = this;
    }

    public static FreeCam getInstance() {
        return instance;
    }

    public void doClientStuff() {

        keys.add(new KeyMapping(MODID + "(ON/OFF)", GLFW.GLFW_KEY_F6, getCategoryMisc()));

        Options options = getGameOptions();
        KeyMapping[] keyMappings = getOptionsKeyMappings();

        // Builds a longer key mapping array with the F6 mapping appended and hands it, along with
        // the current array, to Utils.setValueToFinal for the options' KeyMapping[] field;
        // Options.load then runs with that array.
        Utils.setValueToFinal(
                options.getClass(),
                options,
                KeyMapping[].class,
                ArrayUtils.addAll(keyMappings, keys.toArray(new KeyMapping[0])),
                keyMappings,
                -1
        );

        Methods.loadMcOptions();

        User user = getMc().getUser();

        //This is only for dev...
        if (user.getName().equals("Dev")) {
            // Only a session named exactly "Dev" is swapped for a User named "exampledev" that
            // keeps every other field of the current one.
            Utils.setValueToFinal(
                    Minecraft.class,
                    getMc(),
                    User.class,
                    new User(
                            "exampledev",
                            user.getProfileId(),
                            user.getAccessToken(),
                            user.getXuid(),
                            user.getClientId(),
                            user.getType()
                    )
            );
        }
    }

    public void enable() {
        if (this.enabled) {
            return;
        }

        // A new record per enable; the early return above keeps a second call from overwriting the
        // saved game type.
        this.gameParameters = new GameParameters();

        this.gameParameters.setPacketListener(getClientPlayerNetworkHandler());
        this.gameParameters.setAbilities(getPlayerAbilities(getLocalPlayer()));
        this.dummyPlayer = new DummyPlayer(getMc(), getWorldLevel(), this.gameParameters.getPacketListener(), getStats(), getRecipeBook(), getLocalPlayer().getLastSentInput());

        // The dummy's input reports no pressed keys on any tick, and its velocity is zeroed below,
        // so it gets no movement from input.
        Setters.setPlayerInput(this.dummyPlayer, getCustomInput());
        Setters.transferAbilities(getPlayerAbilities(getLocalPlayer()), getPlayerAbilities(this.dummyPlayer));
        Setters.transferPlayerPosition(this.dummyPlayer, getLocalPlayer());
        Setters.setPlayerVelocity(this.dummyPlayer, 0, 0, 0);
        // The last-on-ground flag is copied unchanged to the dummy.
        boolean lastOnGround = ((LocalPlayerAccessor)getLocalPlayer()).freecam$getLastOnGround();
        ((LocalPlayerAccessor)this.dummyPlayer).freecam$setLastOnGround(lastOnGround);
        // Added to the level first, then to the chunk that holds its copied position.
        Setters.addEntityToWorldLevel(this.dummyPlayer);
        Setters.addEntityToChunk(this.dummyPlayer);

        this.handlingReady = true;

        // Must be recorded before setupLocalPlayer switches the local mode to spectator; otherwise
        // disable would restore spectator.
        this.gameParameters.setPlayerMode(getMcGameModePlayerMode());

        Methods.setupLocalPlayer(getClientPlayerNetworkHandler());

        // Set last, so the AbilitiesModified installed by setupLocalPlayer does not force its
        // flags during that call.
        this.enabled = true;
    }

    public void disable() {
        if (!this.enabled) {
            return;
        }

        Setters.setGameTypeToPlayerInfo(getClientPlayerNetworkHandler(), this.gameParameters.getPlayerMode());
        Abilities abilities = new Abilities();
        Setters.transferAbilities(getPlayerAbilities(this.dummyPlayer), abilities);
        // A plain Abilities with the dummy's flags and speeds goes into the local player's
        // Abilities field, replacing the AbilitiesModified so the forcing stops.
        Utils.setValueToFinal(Player.class, getLocalPlayer(), Abilities.class, abilities);
        // Arguments are destination first: the local player returns to the dummy's position and
        // rotation, which were copied from it in enable.
        Setters.transferPlayerPosition(getLocalPlayer(), this.dummyPlayer);
        Setters.setPlayerVelocity(getLocalPlayer(), 0, 0, 0);
        boolean lastOnGround = ((LocalPlayerAccessor)dummyPlayer).freecam$getLastOnGround();
        ((LocalPlayerAccessor)getLocalPlayer()).freecam$setLastOnGround(lastOnGround);
        Setters.removePlayer(this.dummyPlayer);
        Setters.removeWorldPlayer(this.dummyPlayer);
        Setters.setLocalMcGameMode(this.gameParameters.getPlayerMode());

        this.handlingReady = false;
        // Dropped so the next enable starts from a fresh record.
        this.gameParameters = null;
        this.enabled = false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isHandlingReady() {
        return this.handlingReady;
    }

    /**
     * This toggles on every call while the key is down and a player exists. Holding the key across
     * several calls flips the state each time.
     */
    public void onKey() {
        // getFirst() is the F6 mapping added in doClientStuff; on an empty list it throws
        // NoSuchElementException.
        if (this.keys.getFirst().isDown() && getLocalPlayer() != null) {
            if (this.enabled)
                disable();
            else
                enable();
        }
    }
    public ArrayList<KeyMapping> getKeys() {
        return this.keys;
    }

    public void onDisconnect() {
        //This is to prevent freecam staying on.
        disable();
    }
}
