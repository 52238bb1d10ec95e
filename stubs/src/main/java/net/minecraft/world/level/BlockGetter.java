// Stand-in for Minecraft.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    // Where the ray first enters a block that is not air, or its end when none stands in its way.
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        // Quarter-block samples can miss a corner, while Minecraft checks every block crossed.
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i <= steps; i++) {
            BlockPos pos = BlockPos.containing(from.x + (to.x - from.x) * i / steps, from.y + (to.y - from.y) * i / steps, from.z + (to.z - from.z) * i / steps);
            if (!getBlockState(pos).isAir()) {
                var hit = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1).clip(from, to);
                if (hit.isPresent()) {
                    return new BlockHitResult(hit.get());
                }
            }
        }
        return new BlockHitResult(to);
    }
}
