package com.wellador.gunstrike.goal;

import com.wellador.gunstrike.util.LevelUtils;
import com.wellador.gunstrike.util.MoveUtils;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Finds the nearest block of the given class within 5 blocks, walks to within 2 blocks of it, then
 * breaks it over targetBreakTime ticks. MOVE and LOOK keep goals that also need them from running
 * alongside.
 */
public class GunPillagerDestroyGoal extends Goal {

    protected static final int TARGET_SEARCH_RADIUS = 5;
    protected static final double WITHIN_TARGET_RANGE = 2.0D;
    protected static final int TARGET_BREAK_TIMER = 20; // 20 ticks, which is 1 second, base break timer.

    protected final Mob mob;
    protected final Class<? extends Block> destroyTargetType;
    @Nullable
    protected BlockPos destroyTarget;
    protected int breakTime;
    /**
     * Only a starting value; every successful locate replaces it.
     */
    protected int targetBreakTime = TARGET_BREAK_TIMER;
    /**
     * -1 never equals a real stage, so the first crack stage is always sent.
     */
    private int lastBreakProgress = -1;

    public GunPillagerDestroyGoal(Mob mob, Class<? extends Block> destroyTargetType) {
        this.mob = mob;
        this.destroyTargetType = destroyTargetType;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * We can always try to locate and focus on the target, the Gun Pillager will
     * just ignore the goal if the target is not found/valid.
     */
    @Override
    public boolean canUse() {
        return this.locateAndFocusTarget();
    }

    /**
     * We will stop the goal if the target is destroyed, not found, or outside of
     * the breaking range.
     */
    @Override
    public boolean canContinueToUse() {
        return this.breakTime <= this.targetBreakTime
            && this.destroyTarget != null
            && this.isValidTarget()
            && this.destroyTarget.closerToCenterThan(this.mob.position(), WITHIN_TARGET_RANGE);
    }

    @Override
    public void start() {
        this.breakTime = 0;
        this.lastBreakProgress = -1;
    }

    @Override
    public void tick() {
        if (this.destroyTarget == null)
            return;

        // Look at the target.
        MoveUtils.lookAt(this.mob, this.destroyTarget);

        // If Gun Pillager is not close to the target, move to the target.
        if (!this.destroyTarget.closerToCenterThan(this.mob.position(), WITHIN_TARGET_RANGE)) {
            boolean moved = MoveUtils.moveTo(this.mob, this.destroyTarget);
            if (!moved) {
                MoveUtils.handleStuckMovement(this.mob);
            }
            return;
        }

        // Swing and break the target block. Also the rendering of block break effect,
        // we just follow the vanilla code.
        if (!this.mob.swinging && this.mob.getNavigation().isDone()) {
            this.mob.swing(this.mob.getUsedItemHand());
            this.mob.level().levelEvent(1019, this.destroyTarget, 0);
        }
        ++this.breakTime;
        // Crack stage from 0 to 10. A target of 60 ticks at breakTime 30 gives stage 5; it is only
        // re-sent when the stage changes.
        int progress = (int) ((float) this.breakTime / (float) this.targetBreakTime * 10.0F);
        if (progress != this.lastBreakProgress) {
            this.mob.level().destroyBlockProgress(this.mob.getId(), this.destroyTarget, progress);
            this.lastBreakProgress = progress;
        }
        // The block is removed once the timer reaches the target. The goal then ends because the
        // target is no longer valid.
        if (this.breakTime >= this.targetBreakTime) {
            this.mob.level().removeBlock(this.destroyTarget, false);
            this.mob.level().levelEvent(1021, this.destroyTarget, 0);
            this.mob.level().levelEvent(2001, this.destroyTarget, Block.getId(this.mob.level().getBlockState(this.destroyTarget)));
        }
    }

    /**
     * Reset the remaining stuff.
     */
    @Override
    public void stop() {
        if (this.destroyTarget != null) {
            // Stage -1 clears the crack overlay left by an unfinished break.
            this.mob.level().destroyBlockProgress(this.mob.getId(), this.destroyTarget, -1);
        }
    }

    public boolean locateAndFocusTarget() {
        // Runs on every canUse check, so the target and break time are picked again each time the
        // goal starts.
        BlockPos potentialTarget = LevelUtils.findNearestBlock(this.mob, TARGET_SEARCH_RADIUS, this.destroyTargetType);
        if (potentialTarget != null) {
            this.destroyTarget = potentialTarget;
            Level level = this.mob.level();
            BlockState blockState = level.getBlockState(potentialTarget);
            float destroySpeed = blockState.getDestroySpeed(level, this.destroyTarget);
            // The cast truncates hardness: 0.5 gives 0 ticks, so the block breaks on the first
            // tick in range; 2.5 gives 40 ticks.
            this.targetBreakTime = TARGET_BREAK_TIMER * (int) destroySpeed;
            return true;
        } else {
            this.destroyTarget = null;
            return false;
        }
    }

    protected boolean isValidTarget() {
        return LevelUtils.isValidTarget(this.mob, this.destroyTarget, this.destroyTargetType);
    }

}
