// Stand-in for Minecraft.
package net.minecraft.world.level.block;

public class HayBlock extends Block {
    public HayBlock(String name, float destroyTime) {
        super(name, destroyTime);
    }
}
