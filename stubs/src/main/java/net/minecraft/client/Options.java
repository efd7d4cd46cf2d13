// Stand-in for the game's options: the key mappings, with saved bindings read from options.txt in the game folder.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.apache.commons.lang3.ArrayUtils;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 341, "key.categories.movement");
    public final KeyMapping[] keyMappings = {keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint};
    private final File optionsFile;

    public Options(File gameDirectory) {
        // The game's constructor reads options.txt itself; this one only records the file, so load
        // must be called separately.
        this.optionsFile = new File(gameDirectory, "options.txt");
    }

    /** Lines key_NAME:CODE bind every mapping of that name to the code. */
    public void load() {
        if (!optionsFile.isFile()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(optionsFile.toPath())) {
                int colon = line.lastIndexOf(':');
                if (!line.startsWith("key_") || colon < 0) {
                    continue;
                }
                String name = line.substring(4, colon);
                // The game saves key names such as key.keyboard.w, not numbers; such a line throws
                // here and ends the whole load.
                int code = Integer.parseInt(line.substring(colon + 1).trim());
                for (KeyMapping mapping : keyMappings) {
                    if (mapping.getName().equals(name)) {
                        mapping.setKey(code);
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    /** What a loader's key registration does: the mapping is added to the controls. */
    public void addKeyMapping(KeyMapping mapping) {
        try {
            Field field = Options.class.getField("keyMappings");
            field.setAccessible(true);
            field.set(this, ArrayUtils.add(keyMappings, mapping));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
