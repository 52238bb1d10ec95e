// Stand-in for Minecraft: a 16-block cube of the world.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;

public class SectionPos extends Vec3i {
    public SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos of(BlockPos pos) {
        return new SectionPos(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4);
    }

    public static Stream<SectionPos> cube(SectionPos center, int radius) {
        return IntStream.rangeClosed(-radius, radius).boxed().flatMap(dx -> IntStream.rangeClosed(-radius, radius).boxed()
                .flatMap(dy -> IntStream.rangeClosed(-radius, radius)
                        .mapToObj(dz -> new SectionPos(center.getX() + dx, center.getY() + dy, center.getZ() + dz))));
    }

    public BlockPos center() {
        return new BlockPos((getX() << 4) + 8, (getY() << 4) + 8, (getZ() << 4) + 8);
    }
}
