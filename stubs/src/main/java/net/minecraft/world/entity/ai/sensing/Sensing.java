// Stand-in for Minecraft: the mob sees an entity when no block stands between their eyes.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean hasLineOfSight(Entity entity) {
        Vec3 to = entity.getEyePosition();
        // A ray that no block stops ends at the very point it was sent to.
        return mob.level().clip(new ClipContext(mob.getEyePosition(), to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob)).getLocation() == to;
    }
}
