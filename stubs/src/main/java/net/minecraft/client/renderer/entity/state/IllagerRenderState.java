// Stand-in for Minecraft's client.
package net.minecraft.client.renderer.entity.state;

public class IllagerRenderState {
}
