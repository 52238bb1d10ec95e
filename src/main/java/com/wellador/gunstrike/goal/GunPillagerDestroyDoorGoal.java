/*
 * Door-breaking version of the destroy goal that leaves open doors alone. It overrides the target
 * search and the continue check, and keeps the base goal's ticking, timing and block removal.
 */
package com.wellador.gunstrike.goal;

import com.wellador.gunstrike.util.LevelUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

// Only closed doors are targeted; open doors are left alone.
public class GunPillagerDestroyDoorGoal extends GunPillagerDestroyGoal {

    public GunPillagerDestroyDoorGoal(Mob mob) {
        super(mob, DoorBlock.class);
    }

    @Override
    public boolean locateAndFocusTarget() {
        BlockPos potentialTarget = LevelUtils.findNearestBlock(this.mob, TARGET_SEARCH_RADIUS, this.destroyTargetType);
        Level level = this.mob.level();
        // Only the nearest door is checked; if it is open, the goal fails this time rather than
        // trying a farther closed one.
        if (potentialTarget != null && !this.isOpenDoor(level.getBlockState(potentialTarget))) {
            this.destroyTarget = potentialTarget;
            BlockState blockState = level.getBlockState(potentialTarget);
            float destroySpeed = blockState.getDestroySpeed(level, this.destroyTarget);
            // Break time is 20 ticks per whole point of hardness, truncated: a hardness of 3.0
            // gives 60 ticks, and anything below 1.0 gives 0.
            this.targetBreakTime = TARGET_BREAK_TIMER * (int) destroySpeed;
            return true;
        } else {
            this.destroyTarget = null;
            return false;
        }
    }

    @Override
    public boolean canContinueToUse() {
        // The door is checked again on every call, so a door opened mid-break ends the goal, and
        // the base stop clears the crack overlay.
        return this.breakTime <= this.targetBreakTime
            && this.destroyTarget != null
            && this.isValidTarget()
            && !this.isOpenDoor(this.mob.level().getBlockState(this.destroyTarget))
            && this.destroyTarget.closerToCenterThan(this.mob.position(), WITHIN_TARGET_RANGE);
    }

    private boolean isOpenDoor(BlockState blockState) {
        return blockState.getBlock() instanceof DoorBlock && blockState.getValue(DoorBlock.OPEN);
    }

}
