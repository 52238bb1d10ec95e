/*
 * Keeps a level's gun raids in saved world data, keyed by integer id, together with a tick counter
 * and a daily raid-spawn flag and time. CODEC and TYPE read and write this state: loading rebuilds
 * the id map from a flat list of id-tagged raids, and saving flattens the map back. New raids are
 * registered through createRaid, and tick must be called each server tick to advance live raids
 * and drop stopped ones. Every change to persisted state calls setDirty so the game writes it on
 * the next save.
 */
package com.wellador.gunstrike.raid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class GunRaids extends SavedData {
    /**
     * Raids by id; entries leave only when tick finds them stopped.
     */
    private final Int2ObjectMap<GunRaid> raidMap = new Int2ObjectOpenHashMap<>();
    /**
     * Pre-incremented before use, so with the starting value 1 the first raid gets id 2.
     */
    private int nextId = 1;
    private int tick;
    private boolean raidSpawnedToday;
    /**
     * -1 until setRaidSpawnTime stores a value.
     */
    private int raidSpawnTime = -1;

    /**
     * The raid list is optional and loads as empty when absent, while the four scalar fields are
     * required.
     */
    public static final Codec<GunRaids> CODEC = RecordCodecBuilder.create(
            instance -> instance
                    .group(
                            RaidWithId.CODEC
                                    .listOf()
                                    .optionalFieldOf("gun_raids", List.of())
                                    .forGetter(
                                            (raids) -> raids.raidMap.int2ObjectEntrySet().stream().map(RaidWithId::from).toList()
                                    ),
                            Codec.INT.fieldOf("next_id").forGetter(raids -> raids.nextId),
                            Codec.INT.fieldOf("tick").forGetter(raids -> raids.tick),
                            Codec.BOOL.fieldOf("raid_spawned_today").forGetter(raids -> raids.raidSpawnedToday),
                            Codec.INT.fieldOf("raid_spawn_time").forGetter(raids -> raids.raidSpawnTime)
                    )
                    .apply(instance, (raidsList, nextId, tick, raidSpawnedToday, raidSpawnTime) ->
                            new GunRaids(raidsList, nextId, tick, raidSpawnedToday, raidSpawnTime))
    );

    /**
     * Registers the data under the name "gun_raids", creating it with the public constructor when
     * none is saved and running the raid data fixers on load.
     */
    public static final SavedDataType<GunRaids> TYPE = new SavedDataType<>(
            "gun_raids",
            GunRaids::new,
            CODEC,
            DataFixTypes.SAVED_DATA_RAIDS
    );

    /**
     * A fresh instance is marked dirty so it is written on the first save even before any raid
     * exists.
     */
    public GunRaids() {
        this.setDirty();
    }

    /**
     * Used only by CODEC on load; it does not mark itself dirty because the state already matches
     * what is on disk.
     */
    private GunRaids(List<RaidWithId> raidsList, int nextId, int tick, boolean raidSpawnedToday, int raidSpawnTime) {
        for (RaidWithId raidWithId : raidsList) {
            this.raidMap.put(raidWithId.id, raidWithId.raid);
        }
        this.nextId = nextId;
        this.tick = tick;
        this.raidSpawnedToday = raidSpawnedToday;
        this.raidSpawnTime = raidSpawnTime;
    }

    public GunRaid getRaidById(int raidId){
        return raidMap.get(raidId);
    }

    public GunRaid createRaid(BlockPos raidCenter){
        GunRaid raid = new GunRaid(getUniqueId(), raidCenter);
        raidMap.put(raid.getId(), raid);
        this.setDirty();
        return raid;
    }

    /**
     * Stopped raids are removed through the iterator, since removing from the map itself during
     * this loop would throw ConcurrentModificationException.
     */
    public void tick(ServerLevel level) {
        ++this.tick;
        Iterator<GunRaid> iterator = this.raidMap.values().iterator();

        while (iterator.hasNext()) {
            GunRaid raid = iterator.next();
            if (raid.isStopped()) {
                iterator.remove();
                this.setDirty();
            } else {
                raid.tick(level);
            }
        }

        // Saves the advanced tick counter every 200 ticks rather than dirtying the data on every
        // tick.
        if (this.tick % 200 == 0) {
            this.setDirty();
        }

    }

    /**
     * Returns the active raid with the smallest squared distance to playerPos, or null if none
     * qualifies. distance is compared as given against squared distances, so passing 100 accepts
     * centres closer than 10 blocks. The strict comparison keeps the first raid found on a tie.
     */
    public GunRaid getNearbyRaid(BlockPos playerPos, int distance){
        GunRaid raid = null;
        double closestDistance = distance;
        var iterator = this.raidMap.values().iterator();

        while (iterator.hasNext()){
            GunRaid otherRaid = iterator.next();
            double distanceSqr = otherRaid.getCenter().distSqr(playerPos);
            if (otherRaid.isActive() && distanceSqr < closestDistance){
                raid = otherRaid;
                closestDistance = distanceSqr;
            }
        }
        return raid;
    }

    private int getUniqueId(){
        return ++nextId;
    }

    public int getNextId(){
        return nextId;
    }

    public boolean isRaidSpawnedToday() {
        return raidSpawnedToday;
    }

    public void setRaidSpawnedToday(boolean raidSpawnedToday) {
        this.raidSpawnedToday = raidSpawnedToday;
        this.setDirty();
    }

    public void setRaidSpawnTime(int raidSpawnTime) {
        this.raidSpawnTime = raidSpawnTime;
        this.setDirty();
    }

    public int getRaidSpawnTime(){
        return raidSpawnTime;
    }

    /**
     * Pairs a raid with its map key so the map can be stored as a list; the raid's own fields sit
     * beside "id" in the same object because GunRaid.MAP_CODEC is a map codec.
     */
    record RaidWithId(int id, GunRaid raid){
        public static final Codec<RaidWithId> CODEC = RecordCodecBuilder
                .create(
                        i -> i.group(
                                        Codec.INT.fieldOf("id").forGetter(RaidWithId::id),
                                        GunRaid.MAP_CODEC.forGetter(RaidWithId::raid)
                                )
                                .apply(i, RaidWithId::new)
                );

        public static RaidWithId from(Int2ObjectMap.Entry<GunRaid> entry) {
            return new RaidWithId(entry.getIntKey(), entry.getValue());
        }
    }
}
