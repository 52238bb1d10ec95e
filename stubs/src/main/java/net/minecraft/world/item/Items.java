// Stand-in for Minecraft.
package net.minecraft.world.item;

/**
 * Items here are made by name alone, not registered as in Minecraft.
 */
public class Items {
    public static final Item AIR = new Item("air");
    public static final Item IRON_SWORD = new Item("iron_sword");
    public static final Item GOLDEN_SWORD = new Item("golden_sword");
    public static final Item DIAMOND_SWORD = new Item("diamond_sword");
    public static final Item NETHERITE_SWORD = new Item("netherite_sword");
    public static final Item IRON_AXE = new Item("iron_axe");
    public static final Item GOLDEN_AXE = new Item("golden_axe");
    public static final Item DIAMOND_AXE = new Item("diamond_axe");
    public static final Item NETHERITE_AXE = new Item("netherite_axe");
    public static final Item CROSSBOW = new CrossbowItem("crossbow");
    public static final Item CARROT_ON_A_STICK = new Item("carrot_on_a_stick");
    public static final Item IRON_NUGGET = new Item("iron_nugget");
}
