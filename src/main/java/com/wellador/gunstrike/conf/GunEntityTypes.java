/*
 * Declares three monster entity types through a deferred register. Each type is built from its
 * entity class's constructor with the same 0.6 by 1.95 size and a resource key in the mod's
 * namespace. The same name string is passed to both register and key, so the key handed to build
 * names the entry it is registered under. register attaches the deferred register to the event
 * bus. The suppliers run during registration, so the RegistryObject fields cannot be read before
 * then.
 */
package com.wellador.gunstrike.conf;

import com.wellador.gunstrike.GunstrikeMod;
import com.wellador.gunstrike.entity.GunEvoker;
import com.wellador.gunstrike.entity.GunPillager;
import com.wellador.gunstrike.entity.GunVindicator;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class GunEntityTypes {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, GunstrikeMod.MODID);

    public static final RegistryObject<EntityType<GunPillager>> GUN_PILLAGER = ENTITY_TYPES.register("gun_pillager",
            () -> EntityType.Builder.of(GunPillager::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build(key("gun_pillager")));
    public static final RegistryObject<EntityType<GunEvoker>> GUN_EVOKER = ENTITY_TYPES.register("gun_evoker",
            () -> EntityType.Builder.of(GunEvoker::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build(key("gun_evoker")));
    public static final RegistryObject<EntityType<GunVindicator>> GUN_VINDICATOR = ENTITY_TYPES.register("gun_vindicator",
            () -> EntityType.Builder.of(GunVindicator::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build(key("gun_vindicator")));

    /**
     * Builds the registry key of the form MODID:name in the entity type registry, which the
     * builder's build call requires.
     */
    private static ResourceKey<EntityType<?>> key(String name) {
        return ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath(GunstrikeMod.MODID, name));
    }

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }

}
