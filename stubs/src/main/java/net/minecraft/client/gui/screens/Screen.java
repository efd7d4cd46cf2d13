// Stand-in for the game's screen type; disconnect takes the screen to show next.
package net.minecraft.client.gui.screens;

public class Screen {
}
