// Stand-in for Minecraft: turns the mob toward what it was told to look at.
package net.minecraft.world.entity.ai.control;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    @Nullable
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        wanted = new Vec3(x, y, z);
    }

    public void setLookAt(Entity entity, float maxYawChange, float maxPitchChange) {
        // Both turn limits are ignored; tick snaps at once instead of turning at most these
        // degrees per tick.
        wanted = entity.getEyePosition();
    }

    public void tick() {
        if (wanted == null) {
            return;
        }
        Vec3 d = wanted.subtract(mob.getEyePosition());
        mob.setYRot((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0F);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
        wanted = null;
    }
}
