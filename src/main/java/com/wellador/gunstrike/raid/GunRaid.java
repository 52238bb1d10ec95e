package com.wellador.gunstrike.raid;

import com.google.common.collect.Sets;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.wellador.gunstrike.entity.AbstractGunPillager;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.compress.utils.Lists;

/**
 * A single gun raid: its raiders, boss bar and center. It ticks on the server and is stored
 * through MAP_CODEC without the raider list.
 */
public class GunRaid {

    private static final Component RAID_NAME_COMPONENT = Component.literal("Gunstrike");

    // Boss Bar
    private final ServerBossEvent raidEvent = new ServerBossEvent(RAID_NAME_COMPONENT, BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    // Core state fields
    private final int id;
    /**
     * This list is not serialized. After a load it is empty, so tick's zero-raider check rebuilds
     * it from the world by raid id.
     */
    private final List<Raider> groupRaiderList = Lists.newArrayList(); // List of all Raider entities participating in the raid
    private BlockPos center;
    private RaidStatus status;
    private boolean active;
    private long ticksActive;
    /**
     * The sum of each raider's health when it was added. It is the denominator of the boss bar
     * progress.
     */
    private float totalHealth;

    // Check Cooldown
    private int doubleCheckCooldown = 20;  // 20 ticks per second

    // Codec to serialize/deserialize this object
    public static final MapCodec<GunRaid> MAP_CODEC = RecordCodecBuilder.mapCodec(
            (instance) -> instance.group(
                            Codec.INT.fieldOf("id").forGetter((raid) -> raid.id),
                            Codec.BOOL.fieldOf("active").forGetter((raid) -> raid.active),
                            Codec.LONG.fieldOf("ticks_active").forGetter((raid) -> raid.ticksActive),
                            Codec.FLOAT.fieldOf("total_health").forGetter((raid) -> raid.totalHealth),
                            RaidStatus.CODEC.fieldOf("status").forGetter((raid) -> raid.status),
                            BlockPos.CODEC.fieldOf("center").forGetter((raid) -> raid.center))
                    .apply(instance, GunRaid::new));

    // Private constructor used for deserialization
    private GunRaid(int id, boolean active, long ticksActive, float totalHealth, RaidStatus status, BlockPos center) {
        this.id = id;
        this.active = active;
        this.ticksActive = ticksActive;
        this.totalHealth = totalHealth;
        this.status = status;
        this.center = center;
    }

    // Public constructor for creating new instances
    public GunRaid(int id, BlockPos center) {
        // New raids start active and ongoing. The boss bar begins empty until the first update, 20
        // ticks later.
        this.id = id;
        this.active = true;
        this.raidEvent.setProgress(0.0F);
        this.center = center;
        this.status = RaidStatus.ONGOING;
    }

    // Method for ticking the raid logic each tick
    public void tick(ServerLevel level) {
        if (isStopped()) return;

        // Bar visibility follows the active flag, so an inactive but unstopped raid stays loaded
        // yet hidden.
        this.raidEvent.setVisible(this.active);
        if (!this.active) return;

        this.ticksActive++;
        int raiderCount = this.groupRaiderList.size();

        // Player membership, the dead-raider pruning and the bar run once per second (every 20
        // ticks), not every tick.
        if (this.ticksActive % 20L == 0L) {
            updatePlayers(level);
            updateRaiders();
            // On other ticks raiderCount still includes dead raiders that have not been pruned
            // yet.
            raiderCount = this.groupRaiderList.size(); // Without the dead raiders just removed
            updateBossbar();

            // Update the raid name to show raiders remaining
            if (raiderCount > 0) {
                this.raidEvent.setName(GunRaid.RAID_NAME_COMPONENT.copy()
                        .append(" - ")
                        .append(Component.literal("Raiders Remaining: ")
                                .append(Component.literal(String.valueOf(raiderCount)))));
            } else {
                this.raidEvent.setName(GunRaid.RAID_NAME_COMPONENT);
            }
        }

        // Every 200 ticks the center is re-anchored. It moves to a boss-bar player, otherwise to a
        // survival player within a 64-block box, otherwise to the nearest village section.
        if (this.ticksActive % 200L == 0L && raiderCount > 0) {
            if (this.raidEvent.getPlayers().isEmpty()) {
                Player nearbyPlayer = this.findPlayerNearBy(64, level);
                if (nearbyPlayer != null) {
                    this.center = new BlockPos((int) nearbyPlayer.getX(), (int) nearbyPlayer.getY(), (int) nearbyPlayer.getZ());
                } else if (!level.isVillage(this.center)) {
                    this.moveRaidCenterToNearbyVillageSection(level);
                }
            } else {
                // The bar's player collection is not empty here, so get() cannot fail. Which
                // player comes first depends on the collection's order.
                Player player = this.raidEvent.getPlayers().stream().findFirst().get();
                this.center = new BlockPos((int) player.getX(), (int) player.getY(), (int) player.getZ());
            }
        }

        if (raiderCount == 0) {
            // Use the doubleCheckCooldown only when raiderCount is 0
            if (this.doubleCheckCooldown > 0) {
                this.doubleCheckCooldown--;
                return;
            }

            // Perform the double-checking logic only when the cooldown has expired
            this.doubleCheckCooldown = 20; // Reset cooldown for the next check
            // An empty list can mean the raid was just loaded, so the world is checked before the
            // raid is stopped.
            List<AbstractGunPillager> foundRaiders = this.findRemainingRaidersWithRaidId(level);

            if (foundRaiders.isEmpty()) {
                this.stop();
            } else {
                // Found raiders, add them to groupRaiderList
                this.groupRaiderList.addAll(foundRaiders);
            }
        }
    }

    // Method for adding a Raider entity to the raid
    public boolean addRaider(Raider raider) {
        // Health is taken at join time. A raider that is already hurt adds less to the bar's full
        // value.
        this.totalHealth += raider.getHealth();
        return this.groupRaiderList.add(raider);
    }

    // Method for spawning the raid entities around a calculated center point
    public void spawn(ServerLevel level) {
        int minDistanceToPlayer = 20;
        int maxDistanceToPlayer = 60;
        int clusterRadius = 5;
        RandomSource random = level.getRandom();

        // Only raiders already added through addRaider are spawned. For example, with center (0,
        // 64, 0), radius 30 and angle 0 the base point is (30, 66, 0), then each axis is shifted
        // by up to 5 blocks.
        for (Raider raider : this.groupRaiderList) {
            // Calculate random offset around the center point
            double radius = minDistanceToPlayer + random.nextDouble() * (maxDistanceToPlayer - minDistanceToPlayer);  // Variable radius
            // The ring is 20 to 60 blocks around the center. The cluster jitter then widens the
            // horizontal distance to about 15 to 67 blocks.
            double angle = random.nextDouble() * 2 * Math.PI;  // Random angle in radians (0 to 2 pi)

            // Calculate the x and z offsets based on the distance and angle
            double x = this.center.getX() + radius * Math.cos(angle);  // X position
            double z = this.center.getZ() + radius * Math.sin(angle);  // Z position

            // Add the fixed y offset
            double y = this.center.getY() + 2;  // Spawn above the center Y

            // Randomize x and z slightly within the cluster radius
            double randomOffsetX = (random.nextDouble() * 2 - 1) * clusterRadius;  // Random offset within cluster radius
            double randomOffsetZ = (random.nextDouble() * 2 - 1) * clusterRadius;  // Random offset within cluster radius

            // Final random position for the raider
            double randomX = x + randomOffsetX;
            double randomZ = z + randomOffsetZ;

            // Set the position for the raider and add it to the level
            raider.setPos(randomX, y, randomZ);
            level.addFreshEntity(raider);
        }

        // Play the raid sound for the level
        this.playRaidSound(this.center, level);
    }

    // Getter methods
    public int getId() {
        return this.id;
    }

    // Method to check if the raid is stopped
    public boolean isStopped() {
        return this.status == RaidStatus.STOPPED;
    }

    // Method to get the center position of the raid
    public BlockPos getCenter() {
        return center;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * The serialized names "ongoing" and "stopped" are part of the saved data. Renaming them
     * breaks loading of existing raids.
     */
    private enum RaidStatus implements StringRepresentable {
        ONGOING("ongoing"),
        STOPPED("stopped");

        public static final Codec<RaidStatus> CODEC = StringRepresentable.fromEnum(RaidStatus::values);

        // The name of the status as a string
        private final String name;

        // Constructor to assign a name to each status
        RaidStatus(final String status) {
            this.name = status;
        }

        // Method to get the serialized name of the status
        @Override
        public String getSerializedName() {
            return this.name;
        }
    }

    // Method to stop the raid
    private void stop() {
        // Once the status is STOPPED, tick returns at its first line, so a stopped raid never
        // resumes.
        this.active = false;
        this.raidEvent.removeAllPlayers();
        this.status = RaidStatus.STOPPED;
    }

    // Method to check for any remaining raiders in the world that match the raid ID
    private List<AbstractGunPillager> findRemainingRaidersWithRaidId(ServerLevel level) {
        List<AbstractGunPillager> remainingRaiders = Lists.newArrayList();
        // Only pillagers inside a 64-block box around the current center are found. Raiders
        // farther away are not counted.
        List<AbstractGunPillager> gunPillagers = level.getEntitiesOfClass(AbstractGunPillager.class, this.getRaidBoundingBox(64));

        for (AbstractGunPillager gunPillager : gunPillagers) {
            if (gunPillager.getGunRaidId() != null && this.id == gunPillager.getGunRaidId()) {
                remainingRaiders.add(gunPillager);
            }
        }
        return remainingRaiders;
    }

    // Find a player close to the center to keep raid active
    private Player findPlayerNearBy(int radius, ServerLevel level) {
        for (Player player : level.getEntitiesOfClass(Player.class, this.getRaidBoundingBox(radius))) {
            if (player.isAlive() && !player.isSpectator() && !player.isCreative()) {
                return player;
            }
        }
        return null;
    }

    // Helper method to create a bounding box around the raid center
    private AABB getRaidBoundingBox(int radius) {
        return new AABB(
                this.center.getX() - radius, this.center.getY() - radius, this.center.getZ() - radius,
                this.center.getX() + radius, this.center.getY() + radius, this.center.getZ() + radius
        );
    }

    // Method to validate a player close to the raid
    private Predicate<ServerPlayer> validPlayer(ServerLevel level) {
        // Retrieve raid data from the server level
        GunRaids gunRaids = level.getDataStorage().computeIfAbsent(GunRaids.TYPE);

        // A player belongs to this raid's bar only if this raid is the nearby raid found for their
        // position. Each player therefore sees at most one bar.
        return (serverPlayer) -> {
            // Get the player's block position
            BlockPos blockPos = serverPlayer.blockPosition();

            // Check if the player is alive, not a spectator or creative, and near an active raid
            return serverPlayer.isAlive()
                    && !serverPlayer.isSpectator()
                    && !serverPlayer.isCreative()
                    && gunRaids.getNearbyRaid(blockPos, 9216) == this;
        };
    }

    // Method to update the list of players affected by the raid
    private void updatePlayers(ServerLevel level) {
        // Create a set of currently associated players
        Set<ServerPlayer> currentPlayers = Sets.newHashSet(this.raidEvent.getPlayers());

        // Retrieve the list of players that match the validity criteria
        List<ServerPlayer> validPlayers = level.getPlayers(this.validPlayer(level));

        // Add new players that are valid but not already in the raid
        for (ServerPlayer serverPlayer : validPlayers) {
            if (!currentPlayers.contains(serverPlayer)) {
                this.raidEvent.addPlayer(serverPlayer);
            }
        }

        // Remove players that are no longer valid or nearby
        for (ServerPlayer serverPlayer : currentPlayers) {
            if (!validPlayers.contains(serverPlayer)) {
                this.raidEvent.removePlayer(serverPlayer);
            }
        }
    }

    // Method to move the center of the raid to a nearby village section if no players are around
    private void moveRaidCenterToNearbyVillageSection(ServerLevel level) {
        // Find the closest village section near the current raid center
        Stream<SectionPos> sections = SectionPos.cube(SectionPos.of(this.center), 64);
        Optional<BlockPos> nearestVillage = sections.filter(level::isVillage)
                .map(SectionPos::center)
                .min(Comparator.comparingDouble(blockPos -> blockPos.distSqr(this.center)));

        // If a village is found, update the center to the closest village section
        if (nearestVillage.isPresent()) {
            this.center = nearestVillage.get();
        }
    }

    // Method to update the list of raiders, removing dead ones
    private void updateRaiders() {
        Iterator<Raider> iterator = this.groupRaiderList.iterator();
        // Dead raiders are gathered first and removed afterwards. Removing them inside the
        // iteration would throw a ConcurrentModificationException.
        Set<Raider> deadRaiders = Sets.newHashSet();

        // Collect dead raiders for removal
        while (iterator.hasNext()) {
            Raider raider = iterator.next();
            if (!raider.isAlive()) {
                deadRaiders.add(raider);
            }
        }

        // Remove dead raiders from the raid
        for (Raider raider : deadRaiders) {
            this.removeFromRaid(raider);
        }
    }

    // Method to remove a specific raider from the raid and adjust total health
    private void removeFromRaid(Raider raider) {
        this.totalHealth -= raider.getHealth();
        this.groupRaiderList.remove(raider);
    }

    // Method to update the health bar for the raid based on the current health of raiders
    private void updateBossbar() {
        // Clamped to 0..1 because current health can exceed the joined total, for example after
        // healing.
        this.raidEvent.setProgress(Mth.clamp(this.getHealthOfLivingRaiders() / this.totalHealth, 0.0F, 1.0F));
    }

    // Method to calculate the current total health of all living raiders
    private float getHealthOfLivingRaiders() {
        float totalHealth = 0.0F;

        // Sum the health of all living raiders
        for (Raider raider : this.groupRaiderList) {
            totalHealth += raider.getHealth();
        }

        return totalHealth;
    }

    private void playRaidSound(BlockPos blockPos, ServerLevel level) {
        Collection<ServerPlayer> bossBarPlayers = this.raidEvent.getPlayers();
        long seed = RandomSource.create().nextLong();

        for(ServerPlayer serverPlayer : level.players()) {
            Vec3 playerPos = serverPlayer.position();
            Vec3 soundPos = Vec3.atCenterOf(blockPos);
            // This is the horizontal distance only; height is ignored.
            double distance = Math.sqrt((soundPos.x - playerPos.x) * (soundPos.x - playerPos.x) + (soundPos.z - playerPos.z) * (soundPos.z - playerPos.z));
            // The horn is placed 13 blocks from the player towards the center, at the player's own
            // height, so it is heard with a direction. A center 40 blocks east puts the sound 13
            // blocks east.
            double soundX = playerPos.x + 13.0 / distance * (soundPos.x - playerPos.x);
            double soundZ = playerPos.z + 13.0 / distance * (soundPos.z - playerPos.z);
            // Players within 64 blocks, or already on the boss bar, hear the horn even when they
            // are farther away.
            if (distance <= 64.0 || bossBarPlayers.contains(serverPlayer)) {
                serverPlayer.connection.send(
                        new ClientboundSoundPacket(SoundEvents.RAID_HORN, SoundSource.NEUTRAL, soundX, serverPlayer.getY(), soundZ, 64.0F, 1.0F, seed)
                );
            }
        }

    }
}
