// Stand-in for Minecraft: the mob sees an entity when no block stands between their eyes.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean hasLineOfSight(Entity entity) {
        Vec3 from = mob.getEyePosition(), to = entity.getEyePosition();
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            Vec3 at = from.add(to.subtract(from).scale((double) i / steps));
            if (!mob.level().getBlockState(BlockPos.containing(at.x, at.y, at.z)).isAir()) {
                return false;
            }
        }
        return true;
    }
}
