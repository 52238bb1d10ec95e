// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static int nextId;
    private final int id = nextId++;
    private final String name;
    private final float destroyTime;
    private BlockState defaultState = new BlockState(this, Map.of());

    public Block(String name, float destroyTime) {
        this.name = name;
        this.destroyTime = destroyTime;
    }

    /**
     * One id per block, whatever its properties, unlike Minecraft, which numbers each state.
     */
    public static int getId(@Nullable BlockState state) {
        return state == null ? 0 : state.getBlock().id;
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public float defaultDestroyTime() {
        return destroyTime;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
