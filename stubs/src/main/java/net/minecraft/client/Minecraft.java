// Stand-in for the game's client: its state, the client-thread task queue, the player's attack/use/pick actions,
// and run(), the game loop, which here reads typed commands (stubs.host.TypedCommands) in place of frames.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import stubs.host.TypedCommands;

public class Minecraft {
    public static final double REACH = 3.0;
    private static Minecraft instance;
    private final User user;
    public final Options options;
    public final KeyboardHandler keyboardHandler;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<String> chat = new ArrayList<>();
    private final BufferedReader in;
    private final PrintStream out;

    public Minecraft(User user, File gameDirectory, BufferedReader in, PrintStream out) {
        instance = this;
        this.user = user;
        this.options = new Options(gameDirectory);
        this.keyboardHandler = new KeyboardHandler(this);
        this.in = in;
        this.out = out;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }

    public GameProfile getGameProfile() {
        return new GameProfile(user.getProfileId(), user.getName());
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /** Queues a task for the client thread, which runs it after the current command. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public boolean isSameThread() {
        return Thread.currentThread() == gameThread;
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public void addChatLine(String line) {
        chat.add(line);
    }

    /** The chat lines added since the last call. */
    public List<String> takeChat() {
        List<String> lines = List.copyOf(chat);
        chat.clear();
        return lines;
    }

    /** The game loop: one typed command a frame until the input ends or says quit. */
    public void run() {
        TypedCommands commands = new TypedCommands(this, out);
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (!commands.execute(line.trim())) {
                    break;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void tick() {
        if (level != null) {
            level.tickEntities();
        }
        runAllTasks();
    }

    public void addPlayerToLevel(LocalPlayer player) {
        level.addEntity(player);
        level.getChunkSource().getChunk(Mth.floor(player.getX() / 16), Mth.floor(player.getZ() / 16), ChunkStatus.FULL, true).addEntity(player);
    }

    public void disconnect(Screen nextScreen, boolean keepResourcePacks) {
        if (level != null) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        level = null;
        player = null;
        gameMode = null;
    }

    /** Attacks the entity in sight, if any; returns whether one was attacked. */
    public boolean startAttack() {
        Entity target = player == null ? null : entityInSight();
        if (target != null) {
            player.connection.send(new ServerboundInteractPacket(target.getId(), true));
        }
        return target != null;
    }

    /** While the attack button is held the arm swings. */
    public void continueAttack(boolean leftClick) {
        if (leftClick && player != null) {
            player.connection.send(new ServerboundSwingPacket());
        }
    }

    /** Uses the held item on the block in sight, or in the air when no block is in sight. */
    public void startUseItem() {
        if (player != null) {
            BlockPos block = blockInSight();
            player.connection.send(block != null ? new ServerboundUseItemOnPacket(block) : new ServerboundUseItemPacket());
        }
    }

    public void pickBlock() {
        BlockPos block = player == null ? null : blockInSight();
        if (block != null) {
            player.connection.send(new ServerboundPickItemFromBlockPacket(block));
        }
    }

    /** The first solid block along the player's view within reach. */
    public BlockPos blockInSight() {
        return firstAlongView(point -> level.isSolid(point) ? BlockPos.containing(point) : null);
    }

    /** The first other entity whose body (0.6 wide, 1.8 high) the player's view meets within reach. */
    public Entity entityInSight() {
        return firstAlongView(point -> {
            for (Entity entity : level.entitiesForRendering()) {
                if (entity != player && Math.abs(point.x - entity.getX()) <= 0.3 && Math.abs(point.z - entity.getZ()) <= 0.3
                        && point.y >= entity.getY() && point.y <= entity.getY() + 1.8) {
                    return entity;
                }
            }
            return null;
        });
    }

    /** Walks the player's view from the eyes out to reach; the first point that hits gives the result. */
    private <T> T firstAlongView(Function<Vec3, T> hit) {
        Vec3 eyes = player.getEyePosition(), look = player.getLookAngle();
        for (double d = 0; d <= REACH; d += 0.05) {
            T found = hit.apply(eyes.add(look.x * d, look.y * d, look.z * d));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
