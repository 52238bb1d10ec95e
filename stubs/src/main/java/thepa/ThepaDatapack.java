// Stand-in for the thepa gun datapack: its gun recipes thepa:gun_<n>, whose result carries {gz_data:{id:<id>b}},
// and its bullet recipes thepa:bullet_<id>, whose result carries {bullet_type:<id>}.
package thepa;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;

public class ThepaDatapack {
    // {recipe number, gun id}
    private static final int[][] GUNS = {{0, 0}, {6, 6}, {7, 7}, {8, 8}, {10, 10}, {11, 11}, {16, 16}, {17, 17}, {18, 18}, {20, 20},
            {21, 21}, {22, 22}, {23, 23}, {24, 24}, {26, 26}, {30, 46}, {31, 47}, {35, 51}, {53, 53}};
    private static final int[] BULLETS = {0, 2, 6, 7, 11, 26};

    public static void load(RecipeManager recipeManager) {
        for (int[] gun : GUNS) {
            CompoundTag gzData = new CompoundTag();
            gzData.putByte("id", (byte) gun[1]);
            CompoundTag tag = new CompoundTag();
            tag.put("gz_data", gzData);
            add(recipeManager, "gun_" + gun[0], Items.CARROT_ON_A_STICK, tag);
        }
        for (int bullet : BULLETS) {
            CompoundTag tag = new CompoundTag();
            tag.putInt("bullet_type", bullet);
            add(recipeManager, "bullet_" + bullet, Items.IRON_NUGGET, tag);
        }
    }

    private static void add(RecipeManager recipeManager, String path, Item item, CompoundTag customData) {
        ItemStack result = new ItemStack(item);
        result.set(DataComponents.CUSTOM_DATA, CustomData.of(customData));
        Recipe<RecipeInput> recipe = (input, registries) -> result.copy();
        recipeManager.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, ResourceLocation.fromNamespaceAndPath("thepa", path)), recipe));
    }
}
