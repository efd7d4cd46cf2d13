// Stand-in for the game's local player: moves one step a tick for each held movement key and tells the server.
package net.minecraft.client.player;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    public static final double EYE_HEIGHT = 1.62;
    protected final Minecraft minecraft;
    public final ClientPacketListener connection;
    public ClientInput input = new ClientInput();
    private final StatsCounter stats;
    private final ClientRecipeBook recipeBook;
    private Input lastSentInput;
    private boolean lastOnGround;
    private boolean lastFlying;

    /**
     * This stub ignores lastSprinting, lastSentPosition and itemActivation, while the game's new
     * player starts from them.
     */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, StatsCounter stats,
            ClientRecipeBook recipeBook, Input lastSentInput, boolean lastSprinting, Vec3 lastSentPosition,
            ItemActivation itemActivation) {
        super(level, minecraft.getGameProfile());
        this.minecraft = minecraft;
        this.connection = connection;
        this.stats = stats;
        this.recipeBook = recipeBook;
        this.lastSentInput = lastSentInput;
    }

    public StatsCounter getStats() {
        return stats;
    }

    public ClientRecipeBook getRecipeBook() {
        return recipeBook;
    }

    public Input getLastSentInput() {
        return lastSentInput;
    }

    /**
     * Eye height is fixed here, while the game's depends on the pose and is lower when crouching.
     */
    public Vec3 getEyePosition() {
        return position().add(0, EYE_HEIGHT, 0);
    }

    /** Unit vector of the facing: yaw 0 looks towards +z, pitch 90 straight down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(getYRot()), pitch = Math.toRadians(getXRot());
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void sendSystemMessage(Component message) {
        minecraft.addChatLine(message.getString());
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
        // Only the player the game is controlled through reports to the server.
        if (minecraft.player == this) {
            sendPosition();
        }
    }

    public void aiStep() {
        input.tick();
        noPhysics = isSpectator();
        Abilities abilities = getAbilities();
        Input keys = input.keyPresses;
        double step = 10 * (abilities.flying ? abilities.getFlyingSpeed() : abilities.getWalkingSpeed());
        double forward = (keys.forward() ? 1 : 0) - (keys.backward() ? 1 : 0);
        double left = (keys.left() ? 1 : 0) - (keys.right() ? 1 : 0);
        // There is no gravity here, so a player that is not flying never moves up or down, while
        // in the game it falls.
        double up = abilities.flying ? (keys.jump() ? 1 : 0) - (keys.shift() ? 1 : 0) : 0;
        double yaw = Math.toRadians(getYRot());
        move((-Math.sin(yaw) * forward + Math.cos(yaw) * left) * step, up * step,
                (Math.cos(yaw) * forward + Math.sin(yaw) * left) * step);
        // A flying player that stands on the ground lands, unless its game mode always flies.
        if (onGround() && abilities.flying && !isSpectator()) {
            abilities.flying = false;
        }
    }

    /** Without noPhysics a step into solid ground is refused on that axis. */
    private void move(double dx, double dy, double dz) {
        ClientLevel level = (ClientLevel) this.level;
        Vec3 pos = position();
        horizontalCollision = false;
        if (noPhysics) {
            setPos(pos.add(dx, dy, dz));
            onGround = false;
            return;
        }
        if (dx != 0 && level.isSolid(pos.add(dx, 0, 0))) horizontalCollision = true; else pos = pos.add(dx, 0, 0);
        if (dz != 0 && level.isSolid(pos.add(0, 0, dz))) horizontalCollision = true; else pos = pos.add(0, 0, dz);
        if (dy == 0 || !level.isSolid(pos.add(0, dy, 0))) pos = pos.add(0, dy, 0);
        setPos(pos);
        onGround = level.isSolid(pos.add(0, -0.001, 0));
    }

    private void sendPosition() {
        Input keys = input.keyPresses;
        if (!keys.equals(lastSentInput)) {
            lastSentInput = keys;
            connection.send(new ServerboundPlayerInputPacket(keys));
        }
        if (getAbilities().flying != lastFlying) {
            lastFlying = getAbilities().flying;
            connection.send(new ServerboundPlayerAbilitiesPacket(getAbilities()));
        }
        // This stub sends a full position-and-facing packet every tick, while the game sends it
        // only when the place or facing changed, or after a pause, and otherwise sends the smaller
        // variants.
        connection.send(new ServerboundMovePlayerPacket.PosRot(getX(), getY(), getZ(), getYRot(), getXRot(), onGround(), horizontalCollision));
        lastOnGround = onGround();
    }
}
