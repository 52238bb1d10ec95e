/*
 * Thin wrappers around a mob's look control and path navigation that use a fixed speed modifier
 * and aim at block centres. They also provide two recovery routines for a stuck mob, each of which
 * issues several navigation targets in a row around the current position and facing. Each
 * navigation call replaces the path set by the one before, so the last target that gets a path
 * decides where the mob heads.
 */
package com.wellador.gunstrike.util;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class MoveUtils {
    /**
     * Passed to every navigation call as the multiplier on the mob's movement speed.
     */
    public static final double SPEED_MODIFIER = 1.0;

    // Look at
    public static void lookAt(Mob mob, BlockPos block) {
        // Adding 0.5 on each axis aims at the block's centre rather than its corner.
        mob.getLookControl().setLookAt(block.getX() + 0.5, block.getY() + 0.5, block.getZ() + 0.5);
    }

    public static void lookAt(Mob mob, ItemEntity item) {
        // getOnPos is the block under the item, so the mob looks at that block's centre.
        lookAt(mob, item.getOnPos());
    }

    public static void lookAt(Mob mob, LivingEntity entity) {
        // Limits the turn to 30 degrees of yaw and of pitch per tick.
        mob.getLookControl().setLookAt(entity, 30.0F, 30.0F);
    }

    // Start Moving
    public static boolean moveTo(Mob mob, BlockPos block) {
        // x and z are centred on the block, but y is left as is so the target sits at the block's
        // base.
        return mob.getNavigation().moveTo(block.getX() + 0.5, block.getY(), block.getZ() + 0.5, SPEED_MODIFIER);
    }

    public static boolean moveToPath(Mob mob, BlockPos block) {
        // Accuracy 1 lets the path end within one block of the target. When no path exists it
        // returns false without calling moveTo.
        Path path = mob.getNavigation().createPath(block, 1);
        return path != null && mob.getNavigation().moveTo(path, SPEED_MODIFIER);
    }

    public static boolean moveTo(Mob mob, ItemEntity item) {
        return mob.getNavigation().moveTo(item, SPEED_MODIFIER);
    }

    public static boolean moveTo(Mob mob, LivingEntity entity) {
        return mob.getNavigation().moveTo(entity, SPEED_MODIFIER);
    }

    public static boolean moveTo(Mob mob, Vec3 vector) {
        return mob.getNavigation().moveTo(vector.x, vector.y, vector.z, SPEED_MODIFIER);
    }

    // Move when stuck
    public static void handleStuckMovement(Mob mob) {
        // A fresh Random is created on each call.
        Random random = new Random();

        // Baby Step Forward
        Vec3 babyStep = mob.position().add(mob.getLookAngle().x * 0.1, 0, mob.getLookAngle().z * 0.1);
        mob.getNavigation().moveTo(babyStep.x, babyStep.y, babyStep.z, SPEED_MODIFIER);

        // Backward Shuffle
        Vec3 backStep = mob.position().add(-mob.getLookAngle().x * 1.5, 0, -mob.getLookAngle().z * 1.5);
        mob.getNavigation().moveTo(backStep.x, backStep.y, backStep.z, SPEED_MODIFIER);

        // Sidestep Roll
        double sidestepDirection = (random.nextBoolean() ? 1 : -1) * 1.5;
        // (z, -x) is perpendicular to the look direction on the horizontal plane. Its sign picks
        // left or right, at a distance of 1.5.
        Vec3 sideStep = mob.position().add(mob.getLookAngle().z * sidestepDirection, 0, -mob.getLookAngle().x * sidestepDirection);
        mob.getNavigation().moveTo(sideStep.x, sideStep.y, sideStep.z, SPEED_MODIFIER);

        // Random Offset
        double randX = (random.nextDouble() - 0.5) * 2; // Range: -1 to 1
        double randZ = (random.nextDouble() - 0.5) * 2; // Range: -1 to 1
        Vec3 randomOffset = mob.position().add(randX, 0, randZ);
        mob.getNavigation().moveTo(randomOffset.x, randomOffset.y, randomOffset.z, SPEED_MODIFIER);
    }

    public static void handleStuckMovementOld(Mob mob) {
        // Backward Shuffle
        Vec3 backStep = mob.position().add(-mob.getLookAngle().x * 1.5, 0, -mob.getLookAngle().z * 1.5);
        mob.getNavigation().moveTo(backStep.x, backStep.y, backStep.z, SPEED_MODIFIER);

        // Sidestep Roll
        Random random = new Random();
        double sidestepDirection = (random.nextBoolean() ? 1 : -1) * 1.5;
        Vec3 sideStep = mob.position().add(mob.getLookAngle().z * sidestepDirection, 0, -mob.getLookAngle().x * sidestepDirection);
        mob.getNavigation().moveTo(sideStep.x, sideStep.y, sideStep.z, SPEED_MODIFIER);

        // Random Offset
        if (!mob.getNavigation().isDone()) {
            double randX = (random.nextDouble() - 0.5) * 2; // Range: -1 to 1
            double randZ = (random.nextDouble() - 0.5) * 2; // Range: -1 to 1
            Vec3 randomOffset = mob.position().add(randX, 0, randZ);
            mob.getNavigation().moveTo(randomOffset.x, randomOffset.y, randomOffset.z, SPEED_MODIFIER);
        }
    }
}
