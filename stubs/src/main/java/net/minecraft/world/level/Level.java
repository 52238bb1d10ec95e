// Stand-in for Minecraft: blocks in a map (air elsewhere), the entities, difficulty and day time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RandomSource random = RandomSource.create();
    private Difficulty difficulty = Difficulty.EASY;
    protected long dayTime;

    /**
     * Always the overworld, unlike Minecraft, where each level returns its own dimension.
     */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Only stores the state and prints it, where Minecraft also updates neighbouring blocks and
     * clients.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        System.out.println("Block at " + pos + " is now " + state);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        System.out.println("Breaking " + getBlockState(pos) + " at " + pos + ": " + (progress < 0 ? "stopped" : progress + "/10"));
    }

    /**
     * Only prints, where Minecraft plays the event's sound or particles.
     */
    public void levelEvent(int type, BlockPos pos, int data) {
        System.out.println("Level event " + type + " at " + pos);
    }

    /**
     * Prints a line for each player in range instead of sending sounds.
     */
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        for (Player player : players()) {
            if (player != except && player.blockPosition().distSqr(pos) < range * range) {
                System.out.println(player.getName().getString() + " hears " + sound.location());
            }
        }
    }

    public abstract List<? extends Player> players();

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return entities.stream().filter(e -> !e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box))
                .map(type::cast).filter(predicate).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && predicate.test(e));
    }

    /**
     * Always true, where Minecraft's server level can refuse an entity.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        System.out.println("Spawned " + entity);
        return true;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public RandomSource getRandom() {
        return random;
    }
}
