// Stand-in for Minecraft: the overworld of the server, its saved data, mobs and village sections; ticking it
// ticks its entities and advances the day time.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<String, Object> world;
    private final DimensionDataStorage dataStorage;
    private final Set<SectionPos> villageSections = new HashSet<>();

    public ServerLevel(MinecraftServer server, Map<String, Object> world) {
        this.server = server;
        this.world = world;
        this.dataStorage = new DimensionDataStorage(world);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(this));
        for (Object tag : (List<?>) world.getOrDefault("mobs", List.of())) {
            EntityType.create((CompoundTag) tag, this, EntitySpawnReason.LOAD).ifPresent(this::addFreshEntity);
        }
    }

    public void save() {
        dataStorage.saveAndJoin();
        world.put("mobs", entities.stream().filter(e -> e instanceof Mob && !e.isRemoved()).map(e -> e.save(new CompoundTag())).toList());
    }

    public void tick() {
        // Day time advances on every tick here, with no game rule check; Minecraft stops it when
        // the daylight cycle rule is off.
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        return getPlayers(player -> true);
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate) {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).filter(predicate).toList();
    }

    public void addVillageSection(SectionPos section) {
        villageSections.add(section);
    }

    /**
     * Only sections added through addVillageSection count here; Minecraft derives village sections
     * from nearby village points of interest.
     */
    public boolean isVillage(SectionPos section) {
        return villageSections.contains(section);
    }

    public boolean isVillage(BlockPos pos) {
        return isVillage(SectionPos.of(pos));
    }
}
