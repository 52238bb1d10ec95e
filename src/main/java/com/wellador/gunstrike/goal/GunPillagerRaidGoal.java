package com.wellador.gunstrike.goal;

import com.wellador.gunstrike.entity.AbstractGunPillager;
import com.wellador.gunstrike.raid.GunRaid;
import com.wellador.gunstrike.util.MoveUtils;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps raid members drifting towards the raid center while they have nothing to fight.
 */
public class GunPillagerRaidGoal extends Goal {

    private final AbstractGunPillager gunPillager;

    /**
     * Constructor for the GunPillagerRaidGoal.
     *
     * @param gunPillager The pillager associated with this goal.
     */
    public GunPillagerRaidGoal(AbstractGunPillager gunPillager) {
        this.gunPillager = gunPillager;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    /**
     * Determines if the goal can be started.
     *
     * @return True if the pillager has no target, is participating in an active raid, and the raid is not stopped.
     */
    @Override
    public boolean canUse() {
        // Can only start if there's no active target and the pillager is in an active raid
        return this.gunPillager.getTarget() == null
                && gunPillager.hasActiveGunRaid()
                && !gunPillager.getGunRaid().isStopped();
    }

    /**
     * Checks if the goal can continue to execute.
     *
     * @return True if the conditions for executing this goal are still valid.
     */
    @Override
    public boolean canContinueToUse() {
        // Re-running canUse means that acquiring a target, or the raid stopping, ends this goal at
        // once.
        return canUse();
    }

    /**
     * Executed every tick. Moves the pillager towards a raid-related position if it is not already pathfinding.
     */
    @Override
    public void tick() {
        if (this.gunPillager.hasActiveGunRaid()) {
            // Retrieve the raid instance and pathfinding status
            GunRaid raid = this.gunPillager.getGunRaid();
            // A new position is chosen only when the previous path has finished. Choosing one
            // every tick would keep resetting the path.
            boolean isPathFinding = this.gunPillager.isPathFinding();

            // Only move if not already pathfinding
            if (!isPathFinding) {
                // Get a random position towards the raid's center
                Vec3 pos = DefaultRandomPos.getPosTowards(this.gunPillager, 15, 4, Vec3.atBottomCenterOf(raid.getCenter()), (float) Math.PI / 2);
                if (pos != null) {
                    // Attempt to move towards the calculated position
                    MoveUtils.moveTo(this.gunPillager, pos);
                }
            }
        }
    }
}
