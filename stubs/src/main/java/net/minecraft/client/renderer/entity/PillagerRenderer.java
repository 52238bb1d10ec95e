// Stand-in for Minecraft's client.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.IllagerRenderState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Pillager;

public class PillagerRenderer extends EntityRenderer<Pillager, IllagerRenderState> {
    public PillagerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public ResourceLocation getTextureLocation(IllagerRenderState state) {
        return ResourceLocation.withDefaultNamespace("textures/entity/illager/pillager.png");
    }
}
