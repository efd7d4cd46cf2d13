// Stand-in for the game's statistics counter; the mod only hands it on.
package net.minecraft.stats;

public class StatsCounter {
}
