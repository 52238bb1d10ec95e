/*
 * Mod entry point. The constructor registers the data component and entity type registries and the
 * attribute listener on the mod event bus, then subscribes this instance to the Forge game bus.
 * When the server starts, its recipes are loaded into GunRegistry, where the raid command looks
 * them up. Commands are added each time the server builds them, and crafted guns and bullets are
 * stamped with their registry data.
 */
package com.wellador.gunstrike;

import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.conf.GunEntitySubscriber;
import com.wellador.gunstrike.conf.GunEntityTypes;
import com.wellador.gunstrike.util.GunRegistry;
import com.wellador.gunstrike.util.GunUtils;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

// The value here should match an entry in the META-INF/mods.toml file
@Mod(GunstrikeMod.MODID)
public class GunstrikeMod
{
    public static final String MODID = "gunstrike";

    public GunstrikeMod(FMLJavaModLoadingContext context)
    {
        IEventBus modEventBus = context.getModEventBus();

        GunDataTypes.register(modEventBus);
        GunEntityTypes.register(modEventBus);

        modEventBus.addListener(GunEntitySubscriber::onEntityAttributeCreation);
        // Registering the instance rather than the class connects the three non-static
        // @SubscribeEvent methods to the game bus.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        RecipeManager recipeManager = event.getServer().getRecipeManager();
        // Fills GunRegistry from the server's recipe manager; GunstrikeCommand later reads its gun
        // and bullet recipes from there.
        GunRegistry.registerRecipes(recipeManager);
    }

    // Each time the server builds its commands: at its start and on every /reload
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        GunstrikeCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack craftedItem = event.getCrafting();
        Integer gunId = GunUtils.getGunId(craftedItem);
        Integer bulletId = GunUtils.getBulletId(craftedItem);

        // The gun branch takes precedence when a stack has both ids, and an id missing from the
        // registry leaves the stack unchanged. A newly crafted gun starts with 0 ammo and the ammo
        // type of its registry entry.
        if (gunId != null) {
            GunRegistry.Gun gun = GunRegistry.getGunById(gunId);
            if (gun != null) {
                craftedItem.set(GunDataTypes.GUN_ID.get(), gunId);
                craftedItem.set(GunDataTypes.GUN_AMMO.get(), 0);
                craftedItem.set(GunDataTypes.GUN_AMMO_TYPE.get(), gun.ammoType);
            }
        } else if (bulletId != null) {
            GunRegistry.Bullet bullet = GunRegistry.getBulletById(bulletId);
            if (bullet != null) {
                craftedItem.set(GunDataTypes.BULLET_ID.get(), bulletId);
            }
        }
    }

}
