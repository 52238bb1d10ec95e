// Stand-in for Minecraft: walks straight toward the end of its path at the mob's movement speed.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    @Nullable
    private Path path;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        // Always a straight path, found at once; Minecraft's pathfinder routes around blocks and
        // may return null.
        return new Path(Vec3.atBottomCenterOf(pos));
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(new Path(new Vec3(x, y, z)), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(new Path(entity.position()), speed);
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        if (path == null) {
            return false;
        }
        this.path = path;
        this.speedModifier = speed;
        return true;
    }

    public boolean isDone() {
        return path == null;
    }

    public void stop() {
        path = null;
    }

    public void tick() {
        if (path == null) {
            return;
        }
        Vec3 toEnd = path.getEnd().subtract(mob.position());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        // The mob passes straight through blocks.
        Vec3 next = toEnd.length() <= step ? path.getEnd() : mob.position().add(toEnd.normalize().scale(step));
        mob.setPos(next.x, next.y, next.z);
        if (next == path.getEnd()) {
            path = null;
        }
    }
}
