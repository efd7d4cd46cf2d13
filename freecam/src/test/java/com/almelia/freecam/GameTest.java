package com.almelia.freecam;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.TypedCommands;

/**
 * Starts the stand-in game as the README's start does, under the loader whose mixin config the agent applied (the
 * surefire execution sets freecam.loader), joins a world, and types commands into it.
 */
abstract class GameTest {
    static final boolean FORGE = "forge".equals(System.getProperty("freecam.loader"));
    @TempDir
    Path gameDir;
    Minecraft mc;
    private TypedCommands commands;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private List<Packet<?>> seenOf;
    private int seen;

    @BeforeEach
    void startAndJoin() throws Exception {
        start(gameDir);
        type("join");
        received();
    }

    @AfterEach
    void leave() {
        type("disconnect");
    }

    /** The game loop runs once over no input (under Forge that builds the FreeCam), then commands are typed. */
    void start(Path dir) throws Exception {
        PrintStream print = new PrintStream(out, true);
        mc = Main.start(FORGE ? "forge" : "neoforge", "Dev", dir.toFile(), new BufferedReader(new StringReader("")), print);
        mc.run();
        commands = new TypedCommands(mc, print);
    }

    /** Types the lines and returns what the game printed for them. */
    String type(String... lines) {
        out.reset();
        for (String line : lines) {
            commands.execute(line);
        }
        return out.toString();
    }

    String toggle() {
        return type("press F6", "release F6");
    }

    FreeCam freeCam() {
        return FreeCam.getInstance();
    }

    DummyPlayer body() {
        return freeCam().dummyPlayer;
    }

    LocalPlayer player() {
        return mc.player;
    }

    /** The player's entry in the player-info list. */
    PlayerInfo info() {
        return mc.getConnection().getPlayerInfo(player().getGameProfile().getId());
    }

    /** The packets the stand-in server received since the last call. */
    List<Packet<?>> received() {
        List<Packet<?>> all = commands.getServer().getReceived();
        if (all != seenOf) {
            seenOf = all;
            seen = 0;
        }
        List<Packet<?>> fresh = List.copyOf(all.subList(seen, all.size()));
        seen = all.size();
        return fresh;
    }
}
