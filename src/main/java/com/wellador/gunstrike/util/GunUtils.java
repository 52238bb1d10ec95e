/*
 * Helpers that let gun-carrying pillagers pick up, choose, fire and craft guns and bullets. Guns
 * and bullets are recognised by integer data components: gun id, ammo count and ammo type on guns,
 * and bullet id on bullets. The pickup filters read the pillager's inventory and main hand to skip
 * guns it already has, to cap it at three guns, and to accept only bullets that fit an inventory
 * gun. A shot runs in a fixed order: aim with jitter that depends on difficulty, run a datapack
 * shoot function as the mob, take one round from the main hand, then ray-trace and damage the
 * nearest living entity. The crafting helpers read the gun or bullet id from the recipe result's
 * custom data text and stamp the components before handing the stack over.
 */
package com.wellador.gunstrike.util;

import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.entity.AbstractGunPillager;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class GunUtils {
    /**
     * Cap on guns held, counting inventory gun stacks plus a gun in the main hand. With two in the
     * inventory and one equipped the count is 3, so a further gun on the ground is refused.
     */
    private static final int MAX_GUNS = 3;

    /**
     * Finds the nearest gun or bullet item within a search radius and verifies reachability.
     * Returns the ItemEntity if found, or null if not found or unreachable.
     */
    public static ItemEntity findGunOrBullets(AbstractGunPillager pillager, double searchRadius) {
        // Every ItemEntity in the inflated box is a candidate. The filters run in order, and a
        // path with accuracy 0 must exist, so items it cannot reach are dropped. The nearest
        // survivor by squared distance wins, and null comes back when none is left.
        return pillager.level().getEntitiesOfClass(ItemEntity.class, pillager.getBoundingBox().inflate(searchRadius), (e) -> true)
                .stream()
                .filter(item -> isValidItem(item.getItem()))
                .filter(item -> pillager.getNavigation().createPath(item.blockPosition(), 0) != null)
                .filter(item -> !isDuplicateGun(pillager, item.getItem()))
                .filter(item -> !isGunLimitReached(pillager, item.getItem()))
                .filter(item -> isAmmoCompatible(pillager, item.getItem()))
                .min(Comparator.comparingDouble(pillager::distanceToSqr))
                .orElse(null);
    }

    /**
     * Retrieves the first gun in the pillager's inventory for which a bullet of
     * the matching ammo type is also in the inventory.
     */
    public static ItemStack findGunWithBullets(AbstractGunPillager gunPillager) {
        // Nested scan over the inventory slots. It returns the first gun, in slot order, whose
        // ammo type equals some bullet stack's bullet id, or null.
        return gunPillager.getInventory().getItems().stream()
                .filter(gun -> gun.has(GunDataTypes.GUN_ID.get()))
                .filter(gun -> {
                    // Assumes every stack carrying GUN_ID also carries GUN_AMMO_TYPE, because
                    // unboxing a missing value throws a NullPointerException.
                    int gunBulletId = gun.get(GunDataTypes.GUN_AMMO_TYPE.get());
                    return gunPillager.getInventory().getItems().stream()
                            .filter(bullet -> bullet.has(GunDataTypes.BULLET_ID.get()))
                            .anyMatch(bullet -> bullet.get(GunDataTypes.BULLET_ID.get()).equals(gunBulletId));
                })
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns the first stack whose BULLET_ID equals bulletId, with no check on its count, or
     * null. The Integer component is unboxed for the == comparison.
     */
    public static ItemStack findBulletsByBulletId(AbstractGunPillager gunPillager, int bulletId) {
        return gunPillager.getInventory().getItems().stream()
                .filter(stack -> stack.has(GunDataTypes.BULLET_ID.get()))
                .filter(stack -> stack.get(GunDataTypes.BULLET_ID.get()) == bulletId)
                .findFirst()
                .orElse(null);
    }

    /**
     * Checks if the item is a valid gun or bullet type.
     */
    private static boolean isValidItem(ItemStack item) {
        // Runs as the first filter, so the later filters only ever see guns or bullets.
        return item.has(GunDataTypes.GUN_ID.get()) || item.has(GunDataTypes.BULLET_ID.get());
    }

    /**
     * Verifies if the bullet type matches any gun the pillager already has in its inventory.
     */
    private static boolean isAmmoCompatible(AbstractGunPillager pillager, ItemStack bullet) {
        // A bullet passes only if some inventory gun's ammo type equals its bullet id. A gun held
        // in the main hand is not looked at here.
        if (bullet.has(GunDataTypes.BULLET_ID.get())) {
            int bulletAmmoType = bullet.get(GunDataTypes.BULLET_ID.get());
            return pillager.getInventory().getItems().stream()
                    .filter(item -> item.has(GunDataTypes.GUN_ID.get()))
                    .anyMatch(gun -> gun.get(GunDataTypes.GUN_AMMO_TYPE.get()).equals(bulletAmmoType));
        }
        // Guns pass this check unchanged, so it never blocks a gun pickup.
        return true; // Not a bullet, skip this filter
    }

    /**
     * A gun is a duplicate when a stack with the same GUN_ID is already in the inventory or in the
     * main hand. Non-guns are never duplicates.
     */
    private static boolean isDuplicateGun(AbstractGunPillager pillager, ItemStack gun) {
        if (gun.has(GunDataTypes.GUN_ID.get())) {
            int gunId = gun.get(GunDataTypes.GUN_ID.get());
            boolean isSameGun = pillager.getInventory().getItems().stream()
                    .anyMatch(item -> item.has(GunDataTypes.GUN_ID.get())
                            && item.get(GunDataTypes.GUN_ID.get()).equals(gunId));
            // Comparing with Integer.equals copes with a main-hand stack that has no GUN_ID, since
            // the null it reads gives false.
            boolean isGunEquipped = Integer.valueOf(gunId).equals(pillager.getMainHandItem().get(GunDataTypes.GUN_ID.get()));
            return isSameGun || isGunEquipped;
        }
        return false;
    }

    /**
     * Verifies if the pillager has reached the limit of guns,
     * counting the inventory and the main hand.
     */
    private static boolean isGunLimitReached(AbstractGunPillager pillager, ItemStack gun) {
        // Counts inventory stacks that carry GUN_ID, not the items inside them. Bullets are never
        // refused by this check.
        if (gun.has(GunDataTypes.GUN_ID.get())) {
            long gunCount = pillager.getInventory().getItems().stream()
                    .filter(item -> item.has(GunDataTypes.GUN_ID.get()))
                    .count();
            boolean isGunEquipped = pillager.getMainHandItem().has(GunDataTypes.GUN_ID.get());
            // Example: two gun stacks plus an equipped gun gives 3, which is at MAX_GUNS, so the
            // result is true.
            long realGunCount = isGunEquipped ? gunCount + 1 : gunCount;
            return realGunCount >= MAX_GUNS;
        }
        return false;
    }

    /**
     * Adjusts aim toward the target, plays the shooting animation,
     * consumes a bullet and applies the hit by raycasting.
     */
    public static void performGunAttack(Mob mob, GunRegistry.Gun gun) {
        // The order matters. Aiming sets the rotation that animateShooting captures for its
        // command source and that performRaycasting reads through getLookAngle. No ammo check
        // happens here: the main hand must hold a stack with GUN_AMMO.
        adjustAimTowardsTarget(mob);
        animateShooting(mob, gun);
        removeBullet(mob);
        performRaycasting(mob, gun);
    }

    /**
     * Fine-adjusts the pillager's aim toward the current target.
     */
    private static void adjustAimTowardsTarget(Mob mob) {
        // With no target the rotation stays as it is, and the shot follows the current look
        // direction.
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }

        // Calculate the direction to the target
        Vec3 mobPosition = mob.getEyePosition(); // Mob's eye position
        Vec3 targetPosition = target.getEyePosition(); // Target's eye position

        // Compute the director vector (direction) towards the target
        Vec3 directionToTarget = targetPosition.subtract(mobPosition).normalize();

        // Add some inaccuracy to the bullet trajectory
        double precisionFactor = getPrecisionFactor(mob.level().getDifficulty());
        // Each offset lies in [-factor/2, factor/2) and is added to a unit vector. On Easy (0.39)
        // that is up to about ±0.195 per axis before the vector is renormalised.
        double randomOffsetX = (Math.random() - 0.5) * precisionFactor;
        double randomOffsetY = (Math.random() - 0.5) * precisionFactor;
        double randomOffsetZ = (Math.random() - 0.5) * precisionFactor;

        // Normalising again gives a unit direction, so the yaw and pitch below depend only on the
        // direction.
        Vec3 adjustedDirection = directionToTarget.add(randomOffsetX, randomOffsetY, randomOffsetZ).normalize();

        // Adapt the Mob sight to the adjusted direction
        mob.setYRot((float) (Mth.atan2(adjustedDirection.z, adjustedDirection.x) * (180D / Math.PI)) - 90.0F);  // Yaw (rotation horizontally)
        // Pitch is negative when looking up. Example: straight up (0, 1, 0) has a horizontal
        // length of 0, so atan2 gives 90°, which becomes -90.
        mob.setXRot((float) -(Mth.atan2(adjustedDirection.y, Math.sqrt(adjustedDirection.x * adjustedDirection.x + adjustedDirection.z * adjustedDirection.z)) * (180D / Math.PI))); // Pitch (rotation vertically)
    }

    /**
     * A smaller factor means a tighter spread. Peaceful and Easy both fall to the default of 0.39.
     */
    private static double getPrecisionFactor(Difficulty difficulty) {
        return switch (difficulty) {
            case NORMAL -> 0.21;
            case HARD -> 0.05;
            default -> 0.39;
        };
    }

    /**
     * Triggers shooting animation or any necessary client-sided effects.
     */
    private static void animateShooting(Mob mob, GunRegistry.Gun gun) {
        // The cast means this must run server-side.
        ServerLevel world = (ServerLevel) mob.level();
        Vec3 position = mob.position();
        Vec2 rotation = mob.getRotationVector();
        MinecraftServer server = world.getServer();

        // Build the custom CommandSource
        CommandSourceStack source = new CommandSourceStack(
                CommandSource.NULL,                 // No receiver
                position,                           // Source position
                rotation,                           // Source rotation
                world,                              // Server level
                4,                              // Permission level (4 = highest permission)
                mob.getName().getString(),          // Plain text name
                mob.getDisplayName(),           // Display name
                server,                             // Server instance
                mob                                 // Entity context
        );

        // Execute a command as the mob
        String gunShootAnimationCommand = "execute anchored eyes positioned ^0 ^-2 ^1 run function thepa:shoot/guns/" + gun.path;
        // Runs as the mob from its eye height, moved by the local offsets ^0 ^-2 ^1 relative to
        // the rotation captured above, and calls the datapack function named by gun.path.
        server.getCommands().performPrefixedCommand(source, gunShootAnimationCommand);
    }

    /**
     * Removes one bullet from the ammo count of the gun in the main hand.
     */
    private static void removeBullet(Mob mob) {
        // Unboxing requires GUN_AMMO on the main-hand stack. There is no floor, so 0 becomes -1.
        int currentAmmo = mob.getMainHandItem().get(GunDataTypes.GUN_AMMO.get());
        mob.getMainHandItem().set(GunDataTypes.GUN_AMMO.get(), currentAmmo - 1);
    }

    private static void performRaycasting(Mob mob, GunRegistry.Gun gun) {
        ServerLevel world = (ServerLevel) mob.level();

        Vec3 positionEyes = mob.getEyePosition();
        Vec3 lookVec = mob.getLookAngle();

        double range = gun.shootDistance; // Portée maximale du tir
        Vec3 endVec = positionEyes.add(lookVec.scale(range));
        // The segment is cut at the first block collider, with fluids ignored, so entities behind
        // a wall lie past endVec and cannot be hit.
        endVec = world.clip(new ClipContext(positionEyes, endVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob)).getLocation(); // The first block stops the shot

        // The box spans the cut segment, grown by 1 block, and only collects candidates; the exact
        // hit test comes below.
        AABB boundingBox = new AABB(positionEyes, endVec).inflate(1.0); // Élargir la zone pour capturer les entités
        List<Entity> entities = world.getEntities(mob, boundingBox, (candidate) -> candidate instanceof LivingEntity);

        Entity closestHit = null;
        double closestDistance = range;

        for (Entity entity : entities) {
            if (entity == mob) continue; // Ignorer le tireur

            // Each box is grown by 0.5 so near misses still count. clip returns where the segment
            // enters the box.
            AABB entityBB = entity.getBoundingBox().inflate(0.5); // Ajustement pour la taille réelle
            Optional<Vec3> hitVec = entityBB.clip(positionEyes, endVec);

            if (hitVec.isPresent()) {
                double distance = positionEyes.distanceTo(hitVec.get());
                // closestDistance starts at the full range, so any hit on the shortened segment
                // qualifies, and the nearest one is kept.
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestHit = entity;
                }
            }
        }

        // The query's predicate admits only LivingEntity, so this check mainly rejects the null
        // left when nothing was hit.
        if (closestHit instanceof LivingEntity target) {
            // Gun damage
            float staticDamage = gun.damage * LevelUtils.getLevelMultiplier(mob.level().getDifficulty());
            ItemStack weapon = mob.getMainHandItem();
            // Uses the weapon item's own damage source when it gives one, otherwise a plain mob
            // attack from the shooter.
            DamageSource damageSource = Optional.ofNullable(weapon.getItem().getDamageSource(mob))
                    .orElse(mob.damageSources().mobAttack(mob));

            // Apply damage
            boolean hit = target.hurtServer(world, damageSource, staticDamage);
            // The last hurt mob is recorded only when the target actually accepted the damage.
            if (hit) {
                mob.setLastHurtMob(target);
            }
        }
    }

    /**
     * Plays gun.reloadSound at the mob's position to every player, in the player category, with
     * volume 0.2, pitch 1.0 and minimum volume 0.1. The command source is built the same way as
     * for the shoot animation.
     */
    public static void performReloadingSoundCommand(Mob mob, GunRegistry.Gun gun) {
        ServerLevel world = (ServerLevel) mob.level();
        Vec3 position = mob.position();
        Vec2 rotation = mob.getRotationVector();
        MinecraftServer server = world.getServer();

        // Build the custom CommandSource
        CommandSourceStack source = new CommandSourceStack(
                CommandSource.NULL,                 // No receiver
                position,                           // Source position
                rotation,                           // Source rotation
                world,                              // Server level
                4,                              // Permission level (4 = highest permission)
                mob.getName().getString(),          // Plain text name
                mob.getDisplayName(),           // Display name
                server,                             // Server instance
                mob                                 // Entity context
        );

        // Execute a command as the mob
        String gunReloadCommand = "execute at @s run playsound " + gun.reloadSound + " player @a ~ ~ ~ 0.2 1.0 0.1";
        server.getCommands().performPrefixedCommand(source, gunReloadCommand);
    }

    /**
     * Reads the custom data as text and takes the digits of an id with a byte suffix inside
     * gz_data. Example: "gz_data:{id:7b}" gives 7. [^}]* means the id must come before the first
     * closing brace. Returns null when there is no custom data or no match.
     */
    public static Integer getGunId(ItemStack gunItem) {
        CustomData customData = gunItem.getComponents().get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return null;
        }
        String customDataValue = customData.toString();

        // Regex pattern to extract the `id` value from `gz_data`
        Pattern gunIdPattern = Pattern.compile("gz_data:\\{[^}]*id:(\\d+)b");
        Matcher gunIdMatcher = gunIdPattern.matcher(customDataValue);
        if (gunIdMatcher.find()) {
            return Integer.parseInt(gunIdMatcher.group(1));
        }

        return null;
    }

    /**
     * Takes the first bullet_type digits anywhere in the custom data text, with no suffix
     * required. Example: "bullet_type:3b" gives 3, because \d+ stops at the b. Returns null when
     * there is no custom data or no match.
     */
    public static Integer getBulletId(ItemStack bulletItem) {
        CustomData customData = bulletItem.getComponents().get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return null;
        }
        String customDataValue = customData.toString();

        // Regex pattern to extract the `bullet_type` value
        Pattern bulletTypePattern = Pattern.compile("bullet_type:(\\d+)");
        Matcher bulletTypeMatcher = bulletTypePattern.matcher(customDataValue);
        if (bulletTypeMatcher.find()) {
            return Integer.parseInt(bulletTypeMatcher.group(1));
        }

        return null;
    }


    /**
     * Assembles the recipe with null input and registry arguments. The gun id parsed from the
     * result selects the registry entry.
     */
    public static void craftGunAndEquipMainhand(Pillager pillager, Recipe<?> recipe) {
        ItemStack result = recipe.assemble(null, null);

        Integer gunId = getGunId(result);
        GunRegistry.Gun gun = GunRegistry.getGunById(gunId);

        // These components are what findGunWithBullets, isDuplicateGun and removeBullet read. A
        // pillager's gun starts at full ammoCapacity.
        result.set(GunDataTypes.GUN_ID.get(), gunId);
        result.set(GunDataTypes.GUN_AMMO.get(), gun.ammoCapacity);
        result.set(GunDataTypes.GUN_AMMO_TYPE.get(), gun.ammoType);
        // Replaces whatever the pillager held in its main hand.
        pillager.setItemSlot(EquipmentSlot.MAINHAND, result);
    }

    public static void craftGunAndAddToInventory(Pillager pillager, Recipe<?> recipe) {
        ItemStack result = recipe.assemble(null, null);

        Integer gunId = getGunId(result);
        GunRegistry.Gun gun = GunRegistry.getGunById(gunId);

        result.set(GunDataTypes.GUN_ID.get(), gunId);
        result.set(GunDataTypes.GUN_AMMO.get(), gun.ammoCapacity);
        result.set(GunDataTypes.GUN_AMMO_TYPE.get(), gun.ammoType);
        pillager.getInventory().addItem(result);
    }

    /**
     * Stamps a copy of the result with the bullet id, and amount becomes the stack size.
     */
    public static void craftBulletsAndAddToInventory(Pillager pillager, Recipe<?> recipe, int amount) {
        ItemStack result = recipe.assemble(null, null);

        Integer bulletId = getBulletId(result);

        ItemStack bulletStack = result.copy();
        bulletStack.set(GunDataTypes.BULLET_ID.get(), bulletId);
        bulletStack.setCount(amount);
        pillager.getInventory().addItem(bulletStack);
    }

    /**
     * Unlike the pillager versions, a player's gun starts with 0 ammo.
     */
    public static void craftGunAndAddToInventory(ServerPlayer serverPlayer, Recipe<?> recipe) {
        ItemStack result = recipe.assemble(null, null);

        Integer gunId = getGunId(result);
        GunRegistry.Gun gun = GunRegistry.getGunById(gunId);

        result.set(GunDataTypes.GUN_ID.get(), gunId);
        result.set(GunDataTypes.GUN_AMMO.get(), 0);
        result.set(GunDataTypes.GUN_AMMO_TYPE.get(), gun.ammoType);
        serverPlayer.getInventory().add(result);
    }

    public static void craftBulletsAndAddToInventory(ServerPlayer serverPlayer, Recipe<?> recipe, int amount) {
        ItemStack result = recipe.assemble(null, null);

        Integer bulletId = getBulletId(result);

        ItemStack bulletStack = result.copy();
        bulletStack.set(GunDataTypes.BULLET_ID.get(), bulletId);
        bulletStack.setCount(amount);
        serverPlayer.getInventory().add(bulletStack);
    }
}
