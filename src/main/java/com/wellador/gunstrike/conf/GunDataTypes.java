/*
 * Registers five integer-valued item data component types in the mod's namespace through one
 * deferred register. Each type is persisted with the integer codec, so its value is saved along
 * with the item stack. register must attach the deferred register to the event bus before
 * registration runs. The RegistryObject fields resolve only after that.
 */
package com.wellador.gunstrike.conf;

import com.mojang.serialization.Codec;
import com.wellador.gunstrike.GunstrikeMod;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class GunDataTypes {

    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, GunstrikeMod.MODID);

    public static final RegistryObject<DataComponentType<Integer>> GUN_ID = registerInteger("gun_id");
    public static final RegistryObject<DataComponentType<Integer>> GUN_AMMO = registerInteger("gun_ammo");
    public static final RegistryObject<DataComponentType<Integer>> GUN_AMMO_TYPE = registerInteger("gun_ammo_type");
    public static final RegistryObject<DataComponentType<Integer>> BULLET_ID = registerInteger("bullet_id");
    public static final RegistryObject<DataComponentType<Integer>> MELEE_ID = registerInteger("melee_id");

    /**
     * Each call adds a lazy supplier, so the component type is built only when the registry event
     * fires, not when this class loads.
     */
    private static RegistryObject<DataComponentType<Integer>> registerInteger(String name) {
        return DATA_COMPONENT_TYPES.register(name, () -> DataComponentType.<Integer>builder().persistent(Codec.INT).build());
    }

    public static void register(IEventBus eventBus) {
        DATA_COMPONENT_TYPES.register(eventBus);
    }

}
