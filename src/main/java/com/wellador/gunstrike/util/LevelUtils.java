package com.wellador.gunstrike.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class LevelUtils {

    /**
     * Finds a block of a given type within a search radius, scanning from one
     * block below to one block above the mob.
     *
     * @param mob the mob
     * @param searchRadius the search radius
     * @param blockType the class of the block type to search for
     * @return the BlockPos of the nearest matching block, or null if there is none
     */
    public static BlockPos findNearestBlock(Mob mob, int searchRadius, Class<? extends Block> blockType) {
        BlockPos mobPos = mob.blockPosition();
        BlockPos nearestPos = null;

        // Scans (2r+1)² × 3 blocks; radius 8 means 17 × 17 × 3 = 867 lookups. The comparison is
        // strict, so on equal distance the first position found is kept.
        for (int dx = -searchRadius; dx <= searchRadius; dx++) {
            for (int dy = -1; dy <= 1; dy++) { // Check 1 block below, same level, and 1 block above
                for (int dz = -searchRadius; dz <= searchRadius; dz++) {
                    BlockPos potentialPos = mobPos.offset(dx, dy, dz);
                    BlockState blockState = mob.level().getBlockState(potentialPos);

                    if (isMatchingBlock(blockState, blockType) && (nearestPos == null || potentialPos.distSqr(mobPos) < nearestPos.distSqr(mobPos))) {
                        nearestPos = potentialPos;
                    }
                }
            }
        }
        return nearestPos; // null when no matching block is found
    }

    /**
     * Checks if the block at the target position is still of the given type.
     */
    public static boolean isValidTarget(Mob mob, BlockPos target, Class<? extends Block> blockType) {
        return isMatchingBlock(mob.level().getBlockState(target), blockType);
    }

    /**
     * Checks if a block matches the given type.
     */
    private static boolean isMatchingBlock(BlockState blockState, Class<? extends Block> blockType) {
        // isInstance also matches subclasses of the given block type.
        return blockType.isInstance(blockState.getBlock());
    }

    /**
     * PEACEFUL and EASY both use 1.0.
     */
    public static float getLevelMultiplier(Difficulty difficulty) {
        return switch (difficulty) {
            case NORMAL -> 1.5f;
            case HARD -> 2.0f;
            default -> 1.0f;
        };
    }

    public static float getDropChance(Difficulty difficulty) {
        float baseChance = 0.5f;
        float multiplier = getLevelMultiplier(difficulty);
        // Worked values are 0.5 on EASY, about 0.333 on NORMAL and 0.25 on HARD.
        return baseChance / multiplier;
    }
}
