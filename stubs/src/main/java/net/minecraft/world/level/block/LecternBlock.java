// Stand-in for Minecraft.
package net.minecraft.world.level.block;

public class LecternBlock extends Block {
    public LecternBlock(String name, float destroyTime) {
        super(name, destroyTime);
    }
}
