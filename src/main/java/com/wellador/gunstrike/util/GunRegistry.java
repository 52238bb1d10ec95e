/*
 * Holds the fixed stats for each gun and bullet type, gives lookups by numeric id, and caches
 * their crafting recipes. Each Gun and Bullet constant carries an id, and a static block indexes
 * all constants by that id. Gun.ammoType stores a Bullet id, so the matching bullet comes from
 * getBulletById. Every gun appears in exactly one of the primary and secondary lists.
 * registerRecipes has to run with a loaded RecipeManager before getRecipe returns anything; until
 * then both caches are empty.
 */
package com.wellador.gunstrike.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

public class GunRegistry {
    /**
     * Filled only by registerRecipes; a second call overwrites the entries with the recipes from
     * the new manager.
     */
    private static final Map<Gun, Recipe<?>> gunRecipeCache = new HashMap<>();
    private static final Map<Bullet, Recipe<?>> bulletRecipeCache = new HashMap<>();
    /**
     * Ids are not contiguous (for example 0, 6, 7, 8, 10), so lookups go through maps instead of
     * array indexes.
     */
    private static final Map<Integer, Gun> GUN_MAP = new HashMap<>();
    private static final Map<Integer, Bullet> BULLET_MAP = new HashMap<>();
    static {
        for(Gun gun : Gun.values()) {
            GUN_MAP.put(gun.id, gun);
        }
        for(Bullet bullet : Bullet.values()) {
            BULLET_MAP.put(bullet.id, bullet);
        }
    }
    public final static List<Gun> PRIMARY_GUNS = Arrays.asList(
            Gun.TOMMY_GUN, Gun.PUMP_SHOTGUN, Gun.P90, Gun.M1_GARAND, Gun.AWP, Gun.AR_15, Gun.M4A4, Gun.HUNTING_RIFLE, Gun.SSG08, Gun.AK47, Gun.LMG, Gun.AUTO_SNIPER, Gun.LONGARM_TAC, Gun.STEYER_AUG
    );

    public final static List<Gun> SECONDARY_GUNS = Arrays.asList(
            Gun.REVOLVER, Gun.MAGNUM, Gun.GLOCK, Gun.DEAGLE, Gun.REVOLVER_SCOPED
    );


    /**
     * id and path are separate values, and the path alone names the recipe, so AUTO_SNIPER with id
     * 46 uses the recipe at "gun_30".
     */
    public enum Gun{
        REVOLVER(0, "gun_0", 1.0f, Bullet.CAL9.id, 6, 60, "minigun:revolverreload", 20, 10.0f),
        TOMMY_GUN(6, "gun_6", 2.5f, Bullet.MEDIUM.id, 50, 50, "minigun:tommyreload", 2, 17.0f),
        PUMP_SHOTGUN(7, "gun_7", 3.5f, Bullet.SHOTGUN.id, 3, 20, "minigun:pumpfire", 20, 7f),
        P90(8, "gun_8", 2.5f, Bullet.LIGHT.id, 50, 60, "minigun:p90reload", 2, 17.0f),
        M1_GARAND(10, "gun_10", 2.5f, Bullet.MEDIUM.id, 8, 30, "minigun:m1reload", 30, 15.0f),
        AWP(11, "gun_11", 5f, Bullet.HEAVY.id, 1, 110, "minigun:awpreload", 25, 35f),
        AR_15(16, "gun_16", 3f, Bullet.MEDIUM.id, 30, 100, "minigun:arreload", 2, 15.0f),
        MAGNUM(17, "gun_17", 2f, Bullet.CAL9.id, 6, 55, "minigun:sixreload", 20, 10f),
        GLOCK(18, "gun_18", 1f, Bullet.CAL9.id, 17, 55, "minigun:pistolreload", 15, 10.0f),
        M4A4(20, "gun_20", 3f, Bullet.LIGHT.id, 30, 80, "minigun:tacreload", 2, 20.0f),
        HUNTING_RIFLE(21, "gun_21", 4f, Bullet.HEAVY.id, 1, 60, "minigun:huntingreload", 25, 25f),
        SSG08(22, "gun_22", 5f, Bullet.HEAVY.id, 1, 120, "minigun:awpreload", 25, 35f),
        AK47(23, "gun_23", 3f, Bullet.MEDIUM.id, 25, 100, "minigun:akreload", 2, 20f),
        LMG(24, "gun_24", 2.5f, Bullet.MEDIUM.id, 100, 140, "minigun:lmgreload", 1, 20.0f),
        DEAGLE(26, "gun_26", 3.5f, Bullet.CAL50.id, 7, 100, "minigun:deagreload", 20, 15.0f),
        AUTO_SNIPER(46, "gun_30", 3.0f, Bullet.MEDIUM.id, 16, 75, "minigun:autosnipereload", 15, 30.0f),
        LONGARM_TAC(47, "gun_31", 3.5f, Bullet.SHOTGUN.id, 8, 115, "minigun:tacshotreload", 20, 7f),
        REVOLVER_SCOPED(51, "gun_35", 3.0f, Bullet.MEDIUM.id, 6, 100, "minigun:revolverreload", 20, 30f),
        STEYER_AUG(53, "gun_53", 3.0f, Bullet.MEDIUM.id, 30, 45, "minigun:augreload", 2, 25f);

        public final int id;
        public final String path;
        public final float damage;
        /**
         * Holds a Bullet id rather than a Bullet; for example TOMMY_GUN stores 6, which
         * getBulletById resolves to MEDIUM.
         */
        public final int ammoType;
        public final int ammoCapacity;
        public final int reloadTime;
        public final String reloadSound;
        public final int shootTime;
        public final float shootDistance;

        Gun(int id, String path, float damage, int ammoType, int ammoCapacity, int reloadTime, String reloadSound, int shootTime, float shootDistance) {
            this.id = id;
            this.path = path;
            this.damage = damage;
            this.ammoType = ammoType;
            this.ammoCapacity = ammoCapacity;
            this.reloadTime = reloadTime;
            this.reloadSound = reloadSound;
            this.shootTime = shootTime;
            this.shootDistance = shootDistance;
        }
    }

    /**
     * Returns null for an id that no constant uses.
     */
    public static Gun getGunById(int gunId) {
        return GUN_MAP.get(gunId);
    }


    public enum Bullet {
        CAL9(0),
        SHOTGUN(2),
        MEDIUM(6),
        LIGHT(7),
        HEAVY(11),
        CAL50(26);

        public final int id;

        Bullet(int id) {
            this.id = id;
        }
    }

    /**
     * Returns null for an id that no constant uses.
     */
    public static Bullet getBulletById(int bulletId) {
        return BULLET_MAP.get(bulletId);
    }

    /**
     * Throws NoSuchElementException as soon as one expected recipe is missing, so the constants
     * handled before it stay cached and the rest are skipped.
     */
    public static void registerRecipes(RecipeManager recipeManager) {
        for (Gun gun : Gun.values()) {
            cacheRecipe(recipeManager, gun);
        }
        for (Bullet bullet : Bullet.values()) {
            cacheRecipe(recipeManager, bullet);
        }
    }

    /**
     * Null until registerRecipes has cached this gun.
     */
    public static Recipe<?> getRecipe(Gun gun) {
        return gunRecipeCache.get(gun);
    }

    public static Recipe<?> getRecipe(Bullet bullet) {
        return bulletRecipeCache.get(bullet);
    }

    /**
     * Gives a bullet count scaled from the magazine size: 1 gives 12, below 10 gives five times (6
     * gives 30), below 20 gives four times (17 gives 68), and the rest give three times (30 gives
     * 90). A capacity of 0 gives 0.
     */
    public static Integer getBulletAmount(int ammoCapacity){
        if (ammoCapacity == 1) return 12;
        if (ammoCapacity < 10) return ammoCapacity * 5;
        if (ammoCapacity < 20) return ammoCapacity * 4;
        return ammoCapacity * 3;
    }

    private static void cacheRecipe(RecipeManager recipeManager, Gun gun) {
        // The recipe is looked up under the "thepa" namespace with the gun's path, for example
        // "thepa:gun_6" for TOMMY_GUN.
        ResourceLocation recipeLocation = ResourceLocation.fromNamespaceAndPath("thepa", gun.path);
        ResourceKey<Recipe<?>> recipeKey = ResourceKey.create(Registries.RECIPE, recipeLocation);
        Recipe<?> recipe = recipeManager.byKey(recipeKey).orElseThrow().value();
        gunRecipeCache.put(gun, recipe);
    }

    private static void cacheRecipe(RecipeManager recipeManager, Bullet bullet) {
        // Bullet recipes are named from the id rather than a path, so CAL50 is looked up as
        // "thepa:bullet_26".
        ResourceLocation recipeLocation = ResourceLocation.fromNamespaceAndPath("thepa", "bullet_" + bullet.id);
        ResourceKey<Recipe<?>> recipeKey = ResourceKey.create(Registries.RECIPE, recipeLocation);
        Recipe<?> recipe = recipeManager.byKey(recipeKey).orElseThrow().value();
        bulletRecipeCache.put(bullet, recipe);
    }
}
