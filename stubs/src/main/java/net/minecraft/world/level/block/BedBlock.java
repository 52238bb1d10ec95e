// Stand-in for Minecraft.
package net.minecraft.world.level.block;

public class BedBlock extends Block {
    public BedBlock(String name, float destroyTime) {
        super(name, destroyTime);
    }
}
