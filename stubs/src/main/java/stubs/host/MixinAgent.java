// Stand-in for the mod loader's Mixin bootstrap: reads the mixin configs named in the mods toml and applies them at class load.
package stubs.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Unlike the loader, which transforms classes inside its own class loader, this hooks a Java
 * agent's ClassFileTransformer, so only classes first loaded after premain, and not redefined, are
 * changed.
 */
public final class MixinAgent {
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*[\"']([^\"']+)[\"']");
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "com/google/", "org/slf4j/", "org/apache/logging/", "stubs/host/"
    };

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        String toml = switch (args == null ? "" : args.trim()) {
            case "forge" -> "META-INF/mods.toml";
            case "neoforge" -> "META-INF/neoforge.mods.toml";
            default -> throw new IllegalArgumentException("agent argument must be forge or neoforge, got: " + args);
        };
        List<String> configs = readConfigs(toml);
        if (configs.isEmpty()) {
            System.err.println("[MixinAgent] no [[mixins]] config found in " + toml);
        }

        System.setProperty("mixin.service", HostMixinService.class.getName());
        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        // The side is fixed to CLIENT, where a loader sets it from the side it actually runs on.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        if (HostMixinService.transformerFactory() == null) {
            throw new IllegalStateException("Mixin offered no transformer factory to " + HostMixinService.class.getName());
        }
        IMixinTransformer transformer = HostMixinService.transformerFactory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || skipped(name)) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == null || out == bytes ? null : out;
                } catch (Throwable t) {
                    System.err.println("[MixinAgent] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> readConfigs(String toml) throws Exception {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources(toml);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line; (line = in.readLine()) != null; ) {
                    String trimmed = line.trim();
                    // Only config keys under a [[mixins]] header are read; TOML's inline form,
                    // mixins = [{config = ...}], is skipped, though the format allows it.
                    if (trimmed.startsWith("[")) {
                        inMixins = trimmed.replace(" ", "").equals("[[mixins]]");
                    } else if (inMixins) {
                        Matcher m = CONFIG.matcher(trimmed);
                        if (m.find() && !configs.contains(m.group(1))) {
                            configs.add(m.group(1));
                        }
                    }
                }
            }
        }
        return configs;
    }
}
