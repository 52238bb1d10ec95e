package com.wellador.gunstrike.raid;

import com.wellador.gunstrike.GunstrikeCommand;
import com.wellador.gunstrike.GunstrikeMod;
import com.wellador.gunstrike.util.LevelUtils;

import java.util.List;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Drives gun raids in the Overworld only. It ticks existing raids and starts at most one new raid
 * each night.
 */
@Mod.EventBusSubscriber(modid = GunstrikeMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GunRaidHandler {

    private static final Random RANDOM = new Random();

    // Handle the tick event for each level
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Only run on server-side tick end
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel serverLevel) {
            // Ensure we are only working in the Overworld
            if (serverLevel.dimension().equals(Level.OVERWORLD)) {
                // Existing raids are ticked before the spawn check, so a raid created this tick is
                // first ticked on the next one.
                tickGunRaids(serverLevel); // Update raids
                spawnGunRaid(serverLevel); // Check if a raid should spawn
            }
        }
    }

    // Handle the server level load event
    @SubscribeEvent
    public static void onServerLevelLoad(LevelEvent.Load event) {
        // Ensure we are only working on the Overworld ServerLevel
        if (event.getLevel() instanceof ServerLevel serverLevel && serverLevel.dimension().equals(Level.OVERWORLD)) {
            // Retrieve or create the GunRaids instance
            serverLevel.getDataStorage().computeIfAbsent(GunRaids.TYPE);
        }
    }

    // Update raids in the world
    private static void tickGunRaids(ServerLevel serverLevel) {
        // Retrieve the GunRaids instance from the server level
        GunRaids gunRaids = serverLevel.getDataStorage().computeIfAbsent(GunRaids.TYPE);

        // Tick the raids if GunRaids is available
        if (gunRaids != null) {
            gunRaids.tick(serverLevel);
        }
    }

    // Check if a gun raid should spawn
    private static void spawnGunRaid(ServerLevel serverLevel) {
        // Get the current time of day in the game (0 to 23999)
        long timeOfDay = serverLevel.getDayTime() % 24000;

        // Retrieve the GunRaids instance from the server level data
        GunRaids gunRaids = serverLevel.getDataStorage().computeIfAbsent(GunRaids.TYPE);

        // Check if it's night time (between 13000 and 23000)
        if (timeOfDay >= 13000 && timeOfDay <= 23000) {
            // While no player is online, the flag stays unset and the spawn is retried every tick
            // until the night window closes.
            if (!gunRaids.isRaidSpawnedToday()) {
                if (gunRaids.getRaidSpawnTime() == -1) {
                    // The spawn time is rolled once per night. It stays fixed until the daytime
                    // branch resets it to -1.
                    gunRaids.setRaidSpawnTime(13000 + RANDOM.nextInt(10000)); // Random time between 13000 and 22999
                }

                if (timeOfDay >= gunRaids.getRaidSpawnTime()) {
                    List<ServerPlayer> players = serverLevel.players();
                    if (!players.isEmpty()) {
                        // One random player in the Overworld is chosen as the raid's anchor and
                        // gets the warning message.
                        ServerPlayer targetPlayer = players.get(RANDOM.nextInt(players.size()));

                        // Get the next raid ID
                        int raidID = gunRaids.getNextId();
                        // The first ten raids grow by one raider each: raid 3 has 3 raiders. After
                        // that the size is 10 to 20, scaled by difficulty and rounded. A base of
                        // 15 with a multiplier of 1.5 gives 23.
                        int amountRaiders;

                        // Check if the raid ID is 10 or lower
                        if (raidID <= 10) {
                            // If raidID is 10 or lower, the amount of raiders is the same as the raid ID number
                            amountRaiders = raidID;
                        } else {
                            // Generate a number of raiders between 10 and 20
                            int baseRaiders = RANDOM.nextInt(11) + 10; // Generates a number between 10 and 20
                            // Apply difficulty scaling if raidID is higher than 10
                            amountRaiders = Math.round(baseRaiders * LevelUtils.getLevelMultiplier(serverLevel.getDifficulty()));
                        }

                        // Mark raid as spawned for today
                        gunRaids.setRaidSpawnedToday(true);

                        // Notify the player that a gun raid is about to happen
                        targetPlayer.sendSystemMessage(Component.literal(GunstrikeCommand.SYSTEM_MESSAGE));

                        // Start the gun raid at the chosen player with the computed raider count
                        GunstrikeCommand.createGunRaid(targetPlayer, amountRaiders);
                    }
                }
            }
        } else {
            // If it's not night time, reset the flag for the next day
            gunRaids.setRaidSpawnedToday(false);
            // Reset the spawn time for the next day
            gunRaids.setRaidSpawnTime(-1);
        }
    }
}
