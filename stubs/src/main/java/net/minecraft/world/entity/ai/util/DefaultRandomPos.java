// Stand-in for Minecraft: a random position up to radius blocks away, in a cone of the given angle toward a target.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    @Nullable
    public static Vec3 getPosTowards(PathfinderMob mob, int radius, int yRange, Vec3 target, double amplifier) {
        Vec3 toTarget = target.subtract(mob.position());
        double distance = Math.sqrt(toTarget.x * toTarget.x + toTarget.z * toTarget.z);
        if (distance < 1.0) {
            return null;
        }
        RandomSource random = mob.level().getRandom();
        double angle = Math.atan2(toTarget.z, toTarget.x) + (random.nextDouble() - 0.5) * amplifier;
        double length = Math.min(radius, distance) * (0.5 + random.nextDouble() / 2);
        return mob.position().add(Math.cos(angle) * length, 0, Math.sin(angle) * length);
    }
}
