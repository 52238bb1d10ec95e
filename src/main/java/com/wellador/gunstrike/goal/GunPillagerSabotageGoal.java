package com.wellador.gunstrike.goal;

import com.wellador.gunstrike.util.LevelUtils;
import com.wellador.gunstrike.util.MoveUtils;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Sends the mob to a nearby block of the given class and replaces that block with fire.
 */
public class GunPillagerSabotageGoal extends Goal {

    private static final int TARGET_SEARCH_RADIUS = 5; // Radius to search for sabotage targets
    private static final double WITHIN_TARGET_RANGE = 2.0; // Range to consider the entity is within reach

    private final Mob mob;
    private final Class<? extends Block> sabotageTargetType;

    // State
    @Nullable
    private BlockPos sabotageTarget;

    public GunPillagerSabotageGoal(Mob mob, Class<? extends Block> sabotageTargetType) {
        this.mob = mob;
        this.sabotageTargetType = sabotageTargetType;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // canUse searches again each time it is polled and overwrites any stale target.
        return locateAndFocusTarget();
    }

    @Override
    public boolean canContinueToUse() {
        // The goal stops as soon as the target block no longer matches the type, or after it has
        // been set on fire.
        return this.sabotageTarget != null && isValidTarget();
    }

    @Override
    public void tick() {
        if (this.sabotageTarget == null) return;

        MoveUtils.lookAt(this.mob, this.sabotageTarget);
        // This is a true distance to the block center, not a squared one, so reach is 2 blocks.
        if (!this.sabotageTarget.closerToCenterThan(this.mob.position(), WITHIN_TARGET_RANGE)) {
            boolean moved = MoveUtils.moveTo(this.mob, this.sabotageTarget);
            if (!moved) MoveUtils.handleStuckMovement(this.mob); // Handle stuck movement
        } else {
            this.mob.getNavigation().stop();
            // Fire is placed only when no swing is already in progress and navigation has fully
            // stopped. This gives at most one ignition per swing.
            if (!this.mob.swinging && this.mob.getNavigation().isDone()) {
                this.mob.swing(this.mob.getUsedItemHand());
                this.mob.level().setBlockAndUpdate(this.sabotageTarget, Blocks.FIRE.defaultBlockState());
                // Clearing the target makes canContinueToUse fail, so the goal has to find a new
                // block before burning again.
                this.sabotageTarget = null;
            }
        }
    }

    @Override
    public void stop() {
        this.sabotageTarget = null; // Clear the target when the goal stops
    }

    /**
     * Locates the nearest block of the sabotage target type and sets it as the target.
     *
     * @return true if a target block was found nearby.
     */
    public boolean locateAndFocusTarget() {
        // The search radius is 5 blocks around the mob.
        BlockPos potentialTarget = LevelUtils.findNearestBlock(this.mob, TARGET_SEARCH_RADIUS, this.sabotageTargetType);
        if (potentialTarget != null) {
            this.sabotageTarget = potentialTarget;
            return true; // Valid target found
        }
        this.sabotageTarget = null;
        return false; // No valid target found
    }

    protected boolean isValidTarget() {
        return LevelUtils.isValidTarget(this.mob, this.sabotageTarget, this.sabotageTargetType);
    }
}
