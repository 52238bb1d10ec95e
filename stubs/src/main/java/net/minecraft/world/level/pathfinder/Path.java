// Stand-in for Minecraft: a straight path to its end.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.phys.Vec3;

public class Path {
    private final Vec3 end;

    public Path(Vec3 end) {
        this.end = end;
    }

    public Vec3 getEnd() {
        return end;
    }
}
