// Stand-in for the renderer's view frustum; nothing is drawn here, so it holds nothing.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
