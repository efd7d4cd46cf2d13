// Stand-in for the game's main class, with the part of the mod loader that constructs the mod: --loader forge|neoforge,
// --username NAME, --gameDir DIR. The Mixin agent (stubs.host.MixinAgent) applies that loader's mixin config.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.User;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

public class Main {
    /** The mod's entry classes, as each loader finds them through their @Mod annotation. */
    public static final String NEOFORGE_ENTRY = "com.almelia.freecam.FreeCamMod";
    public static final String FORGE_ENTRY = "com.almelia.freecam.FreeCamLoader";
    /** A loader constructs a mod once a process; later game instances (tests) only get the registration events. */
    private static IEventBus modBus;
    private static Object forgeMod;

    public static void main(String[] args) throws ReflectiveOperationException {
        String loader = null, username = "Player";
        File gameDir = new File(".");
        // Any other option name throws here, while the game's parser lets unrecognised options
        // through; an unpaired last argument is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--loader" -> loader = args[i + 1];
                case "--username" -> username = args[i + 1];
                case "--gameDir" -> gameDir = new File(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        gameDir.mkdirs();
        Minecraft mc = start(loader, username, gameDir, new BufferedReader(new InputStreamReader(System.in)), System.out);
        System.out.println("Game started under " + loader + "; type commands (join, press F6, tick, status, quit, ...)");
        mc.run();
    }

    public static Minecraft start(String loader, String username, File gameDir, BufferedReader in, PrintStream out)
            throws ReflectiveOperationException {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
        Minecraft mc = new Minecraft(new User(username, id, "0", Optional.empty(), Optional.empty(), User.Type.LEGACY), gameDir, in, out);
        loadMod(loader, mc.options);
        mc.options.load();
        return mc;
    }

    private static void loadMod(String loader, Options options) throws ReflectiveOperationException {
        if ("neoforge".equals(loader)) {
            if (modBus == null) {
                modBus = BusBuilder.builder().build();
                Class<?> entry = Class.forName(NEOFORGE_ENTRY);
                entry.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(entry.getAnnotation(Mod.class).value()));
            }
            modBus.post(new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent(options));
        } else if ("forge".equals(loader)) {
            Class<?> entry = Class.forName(FORGE_ENTRY);
            if (forgeMod == null) {
                forgeMod = entry.getConstructor().newInstance();
            }
            Object event = new net.minecraftforge.client.event.RegisterKeyMappingsEvent(options);
            for (Method method : entry.getMethods()) {
                // No listener registration is needed here: every public static @SubscribeEvent
                // method of the entry class whose one parameter is exactly this event's class is
                // called, where a Forge bus calls only registered listeners.
                if (Modifier.isStatic(method.getModifiers()) && method.isAnnotationPresent(SubscribeEvent.class)
                        && Arrays.equals(method.getParameterTypes(), new Class<?>[] {event.getClass()})) {
                    method.invoke(null, event);
                }
            }
        } else {
            throw new IllegalArgumentException("--loader must be forge or neoforge, not " + loader);
        }
    }
}
