/*
 * Builds gun-armed raids around a player, either from the operator command /gunstrike or from
 * direct calls to the createGunRaid overloads. The command handler uses the random overload: for
 * each raider it picks a primary and a secondary gun from GunRegistry, looks up their gun and
 * bullet recipes, and passes them to createRaidPillager. The second overload does the same for one
 * raider, using recipes the caller chooses. createRaidPillager creates a random raider entity,
 * replaces its container, fills it with crafted guns, bullets and a melee weapon, then scales its
 * health by difficulty. Both overloads link every raider to the raid before making a single spawn
 * call.
 */
package com.wellador.gunstrike;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.conf.GunEntityTypes;
import com.wellador.gunstrike.entity.AbstractGunPillager;
import com.wellador.gunstrike.raid.GunRaid;
import com.wellador.gunstrike.raid.GunRaids;
import com.wellador.gunstrike.util.GunRegistry;
import com.wellador.gunstrike.util.GunUtils;
import com.wellador.gunstrike.util.LevelUtils;
import com.wellador.gunstrike.util.NameUtils;

import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;

public class GunstrikeCommand {
    /**
     * The § c prefix is the game's legacy formatting code for red text.
     */
    public static final String SYSTEM_MESSAGE = "§cA gun strike is coming for you! Prepare yourself!";

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("gunstrike")
            .requires(source -> source.hasPermission(2)) // Operators only, as for the game's /summon
            .then(Commands.argument("target_player", EntityArgument.player())
                .then(Commands.argument("amount_raiders", IntegerArgumentType.integer(1, 50))
                    .executes(context -> {
                    ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "target_player");
                    // Brigadier rejects amounts outside 1 to 50 before this handler runs, so
                    // createGunRaid never receives zero or a negative count from the command.
                    int amount = IntegerArgumentType.getInteger(context, "amount_raiders");

                    // Create and spawn the raid
                    createGunRaid(targetPlayer, amount);

                    // Send a message to the targeted player
                    targetPlayer.sendSystemMessage(Component.literal(SYSTEM_MESSAGE));

                    // Returning 1 reports one successful execution to the dispatcher.
                    return 1;
                    })
                )
            )
        );
    }

    /**
     * Creates one raid with amountRaiders raiders, each armed with a random primary and a random
     * secondary gun.
     */
    public static void createGunRaid(ServerPlayer serverPlayer, int amountRaiders) {
        ServerLevel world = serverPlayer.serverLevel();
        // The casts truncate toward zero, so a player at x = 3.7 gives block x 3, while x = -3.7
        // gives -3 rather than -4.
        BlockPos raidPos = new BlockPos((int)serverPlayer.getX(), (int)serverPlayer.getY(), (int)serverPlayer.getZ());
        // Fetches this level's saved GunRaids, creating them on first use, so the raid is recorded
        // in the player's current level.
        GunRaids gunRaids = world.getDataStorage().computeIfAbsent(GunRaids.TYPE); 
        GunRaid raid = gunRaids.createRaid(raidPos);

        // spawn runs only once, after the loop, so every raider has been added before the raid
        // enters the world.
        for (int i = 0; i < amountRaiders; i++) {
            Random random = new Random();
            GunRegistry.Gun mainGun = GunRegistry.PRIMARY_GUNS.get(random.nextInt(GunRegistry.PRIMARY_GUNS.size()));
            @SuppressWarnings("null")
            Recipe<?> mainGunRecipe = GunRegistry.getRecipe(mainGun);
            // Each bullet recipe is found through the gun's ammoType, and each bullet count comes
            // from getBulletAmount applied to that gun's ammoCapacity.
            @SuppressWarnings("null")
            Recipe<?> mainBulletRecipe = GunRegistry.getRecipe(GunRegistry.getBulletById(mainGun.ammoType));
            GunRegistry.Gun secondaryGun = GunRegistry.SECONDARY_GUNS.get(random.nextInt(GunRegistry.SECONDARY_GUNS.size()));
            @SuppressWarnings("null")
            Recipe<?> secondaryGunRecipe = GunRegistry.getRecipe(secondaryGun);
            @SuppressWarnings("null")
            Recipe<?> secondaryBulletRecipe = GunRegistry.getRecipe(GunRegistry.getBulletById(secondaryGun.ammoType));
            AbstractGunPillager raidPillager = createRaidPillager(serverPlayer, mainGunRecipe, mainBulletRecipe, GunRegistry.getBulletAmount(mainGun.ammoCapacity), secondaryGunRecipe, secondaryBulletRecipe, GunRegistry.getBulletAmount(secondaryGun.ammoCapacity));

            // The raider receives a reference to its raid and the raid receives the raider, so the
            // link runs both ways before spawning.
            raidPillager.setGunRaid(raid);
            // Add the raider pillager to the raid
            raid.addRaider(raidPillager);
        }
        // Spawn the raid in the world
        raid.spawn(world);
    }

    /**
     * Single-raider variant in which the caller supplies the recipes and counts; optGunRecipe and
     * optGunBullets may each be null to leave out the second gun or its bullets.
     */
    public static void createGunRaid(ServerPlayer serverPlayer, Recipe<?> mainGunRecipe, Recipe<?> mainGunBullets, Integer mainGunBulletAmount, Recipe<?> optGunRecipe, Recipe<?> optGunBullets, Integer optGunBulletAmount) {
        ServerLevel world = serverPlayer.serverLevel();
        BlockPos raidPos = new BlockPos((int)serverPlayer.getX(), (int)serverPlayer.getY(), (int)serverPlayer.getZ());
        GunRaids gunRaids = world.getDataStorage().computeIfAbsent(GunRaids.TYPE); 
        GunRaid raid = gunRaids.createRaid(raidPos);

        AbstractGunPillager raidPillager = createRaidPillager(serverPlayer, mainGunRecipe, mainGunBullets, mainGunBulletAmount, optGunRecipe, optGunBullets, optGunBulletAmount);
        raidPillager.setGunRaid(raid);
        // Add the raider pillager to the raid
        raid.addRaider(raidPillager);
        // Spawn the raid in the world
        raid.spawn(world);
    }

    /**
     * Returns a raider that has been created but not added to the world; the callers leave its
     * placement to the raid's spawn. The container is replaced before anything is added, because
     * items placed earlier would stay in the discarded container.
     */
    public static AbstractGunPillager createRaidPillager(ServerPlayer serverPlayer, Recipe<?> mainGunRecipe, Recipe<?> mainGunBullets, Integer mainGunBulletAmount, Recipe<?> optGunRecipe, Recipe<?> optGunBullets, Integer optGunBulletAmount) {
        ServerLevel world = serverPlayer.serverLevel();
        @SuppressWarnings("null")
        AbstractGunPillager pillager = getRandomPillager(world);

        // Expand the Pillager's inventory to 10 slots using reflection
        expandPillagerInventory(pillager, 10);

        // Craft a gun and equip it
        GunUtils.craftGunAndEquipMainhand(pillager, mainGunRecipe);

        // Craft bullets and add them to the inventory
        GunUtils.craftBulletsAndAddToInventory(pillager, mainGunBullets, mainGunBulletAmount);

        // Choose a random melee weapon and add it to the inventory
        ItemStack meleeWeapon = getRandomMeleeWeapon();
        // Sets the MELEE_ID component to 1 on the weapon before it joins the inventory.
        meleeWeapon.set(GunDataTypes.MELEE_ID.get(), 1);
        pillager.getInventory().addItem(meleeWeapon);

        // Optionally add a second gun to the inventory
        if (optGunRecipe != null) {
            // The null checks on the second gun and on its bullets are separate, so a caller can
            // supply one without the other.
            GunUtils.craftGunAndAddToInventory(pillager, optGunRecipe);
        }

        if (optGunBullets != null) {
            GunUtils.craftBulletsAndAddToInventory(pillager, optGunBullets, optGunBulletAmount);
        }

        // Reads the id from the main-hand stack that craftGunAndEquipMainhand filled earlier. If
        // that stack has no GUN_ID component, get returns null and unboxing it into an int throws
        // a NullPointerException.
        int gunId = pillager.getMainHandItem().get(GunDataTypes.GUN_ID.get());
        pillager.setGunId(gunId);

        pillager.updateGoals();

        pillager.setCustomName(Component.literal(NameUtils.getRandomName()));

        // Keeps the raider from despawning when no player is nearby.
        pillager.setPersistenceRequired();
        pillager.setDropChance(EquipmentSlot.MAINHAND, LevelUtils.getDropChance(pillager.level().getDifficulty()));
        // The maximum is raised before the current health is scaled because setHealth clamps to
        // the maximum. For example, with 24 health and a multiplier of 1.5, both values become 36;
        // in the opposite order, health would be capped at the old 24.
        pillager.getAttribute(Attributes.MAX_HEALTH).setBaseValue(pillager.getMaxHealth() * LevelUtils.getLevelMultiplier(pillager.level().getDifficulty()));
        pillager.setHealth(pillager.getHealth() * LevelUtils.getLevelMultiplier(pillager.level().getDifficulty()));

        return pillager;
    }

    @SuppressWarnings("null")
    private static AbstractGunPillager getRandomPillager(ServerLevel world) {
        Random random = new Random();
        int type = random.nextInt(3); // Generates a number between 0 and 2

        switch (type) {
            case 0:
                return GunEntityTypes.GUN_PILLAGER.get().create(world, EntitySpawnReason.EVENT);
            case 1:
                return GunEntityTypes.GUN_EVOKER.get().create(world, EntitySpawnReason.EVENT);
            case 2:
                return GunEntityTypes.GUN_VINDICATOR.get().create(world, EntitySpawnReason.EVENT);
            default:
                return GunEntityTypes.GUN_PILLAGER.get().create(world, EntitySpawnReason.EVENT);
        }
    }
    
    /**
     * Picks one of eight swords and axes, each with a 1/8 chance; the default is unreachable
     * because nextInt(8) only yields 0 to 7.
     */
    private static ItemStack getRandomMeleeWeapon() {
        Random random = new Random();
        int type = random.nextInt(8); // Generates a number between 0 and 7
    
        switch (type) {
            case 0:
                return new ItemStack(Items.IRON_SWORD);
            case 1:
                return new ItemStack(Items.GOLDEN_SWORD);
            case 2:
                return new ItemStack(Items.DIAMOND_SWORD);
            case 3:
                return new ItemStack(Items.NETHERITE_SWORD);
            case 4:
                return new ItemStack(Items.IRON_AXE);
            case 5:
                return new ItemStack(Items.GOLDEN_AXE);
            case 6:
                return new ItemStack(Items.DIAMOND_AXE);
            case 7:
                return new ItemStack(Items.NETHERITE_AXE);
            default:
                return new ItemStack(Items.IRON_SWORD);
        }
    }
    
    /**
     * Looks up the field named inventory on Pillager itself and sets it to a new empty
     * SimpleContainer of the given size, so any items in the old container are no longer held by
     * the entity.
     */
    private static void expandPillagerInventory(Pillager pillager, int size) {
        try {
            // Get the Field object for the inventory field in the Pillager class
            java.lang.reflect.Field inventoryField = Pillager.class.getDeclaredField("inventory");
            // Make the field accessible
            inventoryField.setAccessible(true);

            // Create a new inventory with the desired size
            SimpleContainer newInventory = new SimpleContainer(size);
            // Set the new inventory to the Pillager instance
            inventoryField.set(pillager, newInventory);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field is missing or cannot be accessed, the error is only printed and the
            // raider keeps its original container, which then receives the items added afterwards.
            e.printStackTrace();
        }
    }
}
