/*
 * Gun illager that adds no behaviour of its own to AbstractGunPillager; only its renderer differs,
 * drawing the pillager model with the base game's evoker texture.
 */
package com.wellador.gunstrike.entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PillagerRenderer;
import net.minecraft.client.renderer.entity.state.IllagerRenderState;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.level.Level;

public class GunEvoker extends AbstractGunPillager {

    public GunEvoker(EntityType<? extends Pillager> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static class Renderer extends PillagerRenderer {

        private static final ResourceLocation SKIN = ResourceLocation.withDefaultNamespace("textures/entity/illager/evoker.png");

        public Renderer(EntityRendererProvider.Context pContext) {
            super(pContext);
        }

        /**
         * Returns the same texture for every render state, so pose and state never change the
         * skin.
         */
        @Override
        public ResourceLocation getTextureLocation(IllagerRenderState pRenderState) {
            return SKIN;
        }

    }

}
