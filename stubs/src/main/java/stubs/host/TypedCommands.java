// Host's part: the typed commands that stand in for the game's frames, one a line, each a direct call into the
// stand-in game. After each command the chat lines and the packets the stand-in server received are printed.
package stubs.host;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.ItemActivation;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game, which reaches these calls from its window, frame loop and login handshake, each
 * command makes its call at once, and join builds the level and player directly.
 */
public class TypedCommands {
    /** GLFW key codes of the keys that can be typed. */
    public static final Map<String, Integer> KEYS = Map.of("F6", 295, "F7", 296, "W", 87, "A", 65, "S", 83, "D", 68, "SPACE", 32, "SHIFT", 340);
    private static final int PRESS = 1;
    private static final int RELEASE = 0;
    private final Minecraft mc;
    private final PrintStream out;
    private StandInServer server;
    private int teleportId;
    private int printed;

    public TypedCommands(Minecraft mc, PrintStream out) {
        this.mc = mc;
        this.out = out;
    }

    /** The stand-in server of the world joined last, or null. */
    public StandInServer getServer() {
        return server;
    }

    /** Runs one command; returns false on quit. */
    public boolean execute(String line) {
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "", "#" -> { }
                case "quit" -> {
                    return false;
                }
                case "join" -> join();
                // The game passes its GLFW window handle and the key's real scancode; here the
                // handle is 1 and scancode and modifiers are 0.
                case "press", "release" -> mc.keyboardHandler.keyPress(1L, w[0].equals("press") ? PRESS : RELEASE, new KeyEvent(key(w[1]), 0, 0));
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                        mc.tick();
                    }
                }
                case "attack" -> {
                    // The game calls continueAttack each tick while the attack key is held; here
                    // it runs once, right after startAttack, as if held.
                    mc.startAttack();
                    mc.continueAttack(true);
                }
                case "use" -> mc.startUseItem();
                case "pick" -> mc.pickBlock();
                case "status" -> status();
                case "disconnect" -> mc.disconnect(null, false);
                default -> fromServer(w);
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
        // The game drains queued tasks each frame; here they are drained once per command, so
        // their effects show before the output below.
        mc.runAllTasks();
        mc.takeChat().forEach(chat -> out.println("chat: " + chat));
        if (server != null) {
            List<Packet<?>> received = server.getReceived();
            received.subList(printed, received.size()).forEach(packet -> out.println("server received: " + packet));
            printed = received.size();
        }
        return true;
    }

    private static int key(String name) {
        Integer code = KEYS.get(name.toUpperCase());
        if (code == null) {
            throw new IllegalArgumentException("no key " + name + "; keys: " + KEYS.keySet());
        }
        return code;
    }

    /** Joins a new world on a new stand-in server: the player stands on the ground at (0.5, 64, 0.5) in survival. */
    private void join() {
        server = new StandInServer();
        printed = 0;
        Connection connection = new Connection(server);
        ClientPacketListener listener = new ClientPacketListener(mc, connection);
        connection.setListener(listener);
        mc.level = new ClientLevel();
        mc.gameMode = new MultiPlayerGameMode(mc);
        LocalPlayer player = new LocalPlayer(mc, mc.level, listener, new StatsCounter(), new ClientRecipeBook(), Input.EMPTY,
                false, null, new ItemActivation());
        player.input = new KeyboardInput(mc.options);
        player.setPos(0.5, ClientLevel.GROUND_TOP, 0.5);
        listener.addPlayerInfo(player.getGameProfile(), GameType.SURVIVAL);
        mc.player = player;
        mc.addPlayerToLevel(player);
        mc.gameMode.setLocalMode(GameType.SURVIVAL);
        out.println("joined as " + mc.getUser().getName() + ", entity " + player.getId());
    }

    /** The server's packets, handed to the client's packet listener. */
    private void fromServer(String[] w) {
        Packet<ClientPacketListener> packet = switch (w[0]) {
            case "teleport" -> teleport(w);
            case "abilities" -> {
                List<String> flags = w.length > 1 ? Arrays.asList(w[1].toLowerCase().split(",")) : List.of();
                // Speeds are fixed at the ability defaults, where a server sends the player's own
                // speeds.
                yield new ClientboundPlayerAbilitiesPacket(flags.contains("invulnerable"), flags.contains("flying"),
                        flags.contains("mayfly"), flags.contains("instabuild"), 0.05F, 0.1F);
            }
            case "gamemode" -> new ClientboundGameEventPacket(ClientboundGameEventPacket.CHANGE_GAME_MODE, GameType.valueOf(w[1].toUpperCase()).ordinal());
            case "playerinfo" -> new ClientboundPlayerInfoUpdatePacket(
                    EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE, ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY),
                    List.of(new ClientboundPlayerInfoUpdatePacket.Entry(mc.player.getGameProfile().getId(),
                            w.length > 2 ? Integer.parseInt(w[2]) : 50, GameType.valueOf(w[1].toUpperCase()))));
            case "motion" -> new ClientboundSetEntityMotionPacket(Integer.parseInt(w[1]), d(w[2]), d(w[3]), d(w[4]));
            case "move" -> new ClientboundMoveEntityPacket(Integer.parseInt(w[1]), d(w[2]), d(w[3]), d(w[4]));
            case "event" -> new ClientboundEntityEventPacket(Integer.parseInt(w[1]), Byte.parseByte(w[2]));
            case "respawn" -> new ClientboundRespawnPacket();
            default -> throw new IllegalArgumentException("unknown command " + w[0]);
        };
        if (mc.getConnection() == null) {
            throw new IllegalStateException("not in a world: join first");
        }
        packet.handle(mc.getConnection());
    }

    /** teleport X Y Z [YAW PITCH] [FIELD,...]: the named fields (X, Y, Z, Y_ROT, X_ROT) are offsets. */
    private ClientboundPlayerPositionPacket teleport(String[] w) {
        boolean facing = w.length > 5 && w[4].matches("-?[0-9.]+");
        EnumSet<Relative> relatives = EnumSet.noneOf(Relative.class);
        if (w.length > (facing ? 6 : 4)) {
            Arrays.stream(w[facing ? 6 : 4].toUpperCase().split(",")).forEach(f -> relatives.add(Relative.valueOf(f)));
        }
        PositionMoveRotation change = new PositionMoveRotation(new Vec3(d(w[1]), d(w[2]), d(w[3])), Vec3.ZERO,
                facing ? (float) d(w[4]) : 0, facing ? (float) d(w[5]) : 0);
        // Yaw and pitch become relative with a change of 0, so facing is kept: a yaw of 90 stays
        // 90 + 0 = 90.
        if (!facing) {
            relatives.addAll(EnumSet.of(Relative.Y_ROT, Relative.X_ROT));
        }
        return new ClientboundPlayerPositionPacket(++teleportId, change, relatives);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    /** What a player would see: user, controls, the entities of the level, the camera's mode, abilities and overlay. */
    private void status() {
        out.println("user: " + mc.getUser().getName());
        out.println("key bindings: " + Arrays.stream(mc.options.keyMappings).map(Object::toString).collect(Collectors.joining(", ")));
        LocalPlayer player = mc.player;
        if (player == null) {
            out.println("not in a world");
            return;
        }
        for (Entity entity : mc.level.entitiesForRendering()) {
            out.printf("%s %d (%s): at %s facing %.1f/%.1f motion %s onGround=%b%n", entity == player ? "player" : "entity",
                    entity.getId(), entity.getClass().getSimpleName(), entity.position(), entity.getYRot(), entity.getXRot(),
                    entity.getDeltaMovement(), entity.onGround());
        }
        out.println("players in level: " + mc.level.players().stream().map(p -> String.valueOf(p.getId())).collect(Collectors.joining(", ")));
        var info = mc.getConnection().getPlayerInfo(player.getGameProfile().getId());
        out.println("game mode: " + mc.gameMode.getPlayerMode() + " (player info: " + info.getGameMode() + ", latency " + info.getLatency()
                + "), spectator=" + player.isSpectator() + " noPhysics=" + player.noPhysics);
        out.println("abilities: " + player.getAbilities() + " (" + player.getAbilities().getClass().getSimpleName() + ")");
        var overlay = LevelExtractor.getOverlayBlock(player, new Frustum());
        out.println("overlay block: " + (overlay == null ? "none" : overlay));
    }
}
