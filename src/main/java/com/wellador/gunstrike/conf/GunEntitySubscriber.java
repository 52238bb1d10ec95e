/*
 * Handles the mod-bus attribute creation event by supplying attribute sets for the three gun
 * raider entity types. On the client only, it also binds their renderers during the same event.
 */
package com.wellador.gunstrike.conf;

import com.wellador.gunstrike.entity.GunEvoker;
import com.wellador.gunstrike.entity.GunPillager;
import com.wellador.gunstrike.entity.GunVindicator;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class GunEntitySubscriber {

    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        if (FMLEnvironment.dist.isClient()) { // The renderers are client classes, missing from a dedicated server
            EntityRenderers.register(GunEntityTypes.GUN_PILLAGER.get(), GunPillager.Renderer::new);
            EntityRenderers.register(GunEntityTypes.GUN_EVOKER.get(), GunEvoker.Renderer::new);
            EntityRenderers.register(GunEntityTypes.GUN_VINDICATOR.get(), GunVindicator.Renderer::new);
        }

        // Each of the three types must receive an attribute set here before the game can create
        // living instances of it.
        event.put(GunEntityTypes.GUN_PILLAGER.get(), GunPillager.createAttributes().build());
        event.put(GunEntityTypes.GUN_EVOKER.get(), GunEvoker.createAttributes().build());
        event.put(GunEntityTypes.GUN_VINDICATOR.get(), GunVindicator.createAttributes().build());
    }
    
}
