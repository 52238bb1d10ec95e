// Stand-in for Minecraft.
package net.minecraft.world.level.block;

/**
 * Only nine blocks, none registered, unlike Minecraft's Blocks, which registers every vanilla
 * block.
 */
public class Blocks {
    public static final Block AIR = new Block("air", 0.0F);
    public static final Block FIRE = new Block("fire", 0.0F);
    public static final Block OAK_DOOR = new DoorBlock("oak_door", 3.0F);
    public static final Block RED_BED = new BedBlock("red_bed", 0.2F);
    public static final Block CHISELED_BOOKSHELF = new ChiseledBookShelfBlock("chiseled_bookshelf", 1.5F);
    public static final Block BARREL = new BarrelBlock("barrel", 2.5F);
    public static final Block LECTERN = new LecternBlock("lectern", 2.5F);
    public static final Block HAY_BLOCK = new HayBlock("hay_block", 0.5F);
    public static final Block BEEHIVE = new BeehiveBlock("beehive", 0.6F);
}
