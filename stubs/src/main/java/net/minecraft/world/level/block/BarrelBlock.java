// Stand-in for Minecraft.
package net.minecraft.world.level.block;

public class BarrelBlock extends Block {
    public BarrelBlock(String name, float destroyTime) {
        super(name, destroyTime);
    }
}
