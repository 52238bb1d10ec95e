// Stand-in for Minecraft.
package net.minecraft.world.level.block;

public class BeehiveBlock extends Block {
    public BeehiveBlock(String name, float destroyTime) {
        super(name, destroyTime);
    }
}
