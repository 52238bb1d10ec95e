/*
 * Ranged combat goal for a gun illager, run every tick as a three-state machine while the mob has
 * a live target. IDLE waits out the shot cooldown, then chooses to fire if the held gun has ammo,
 * reload from matching bullets, swap to another gun that has bullets, or fall back to a melee
 * item. RELOADING counts down the gun's reload time and then fills the magazine; READY_TO_ATTACK
 * fires once there is line of sight. The gun starts from the mob's saved gun id and is written
 * back to it on a swap.
 */
package com.wellador.gunstrike.goal;

import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.entity.AbstractGunPillager;
import com.wellador.gunstrike.util.GunRegistry;
import com.wellador.gunstrike.util.GunUtils;
import com.wellador.gunstrike.util.MoveUtils;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;

public class GunPillagerGunAttackGoal extends Goal {

    /**
     * It is compared with and stored in attackRadiusSqr, so it is a squared distance: 3.0 is about
     * 1.73 blocks.
     */
    private static final float MELEE_TARGET_RANGE = 3.0F;

    private final AbstractGunPillager gunPillager;
    @Nullable
    private LivingEntity target;

    private GunRegistry.Gun gun;
    private GunAttackState gunAttackState = GunAttackState.IDLE;
    /**
     * Cooldown before the next idle decision; the starting value of -1 lets the first check pass
     * at once.
     */
    private int attackTime = -1;
    /**
     * Squared shot range, or MELEE_TARGET_RANGE in melee mode; it decides whether tick moves the
     * mob toward the target.
     */
    private float attackRadiusSqr;
    private int reloadTimer;
    /**
     * Counts consecutive ticks with line of sight and drops to 0 whenever sight is lost.
     */
    private int seeTime;

    public GunPillagerGunAttackGoal(AbstractGunPillager gunPillager) {
        this.gunPillager = gunPillager;
        // Read once at construction, which is why the entity rebuilds its goals after loading the
        // gun id.
        this.gun = GunRegistry.getGunById(gunPillager.getGunId());
        this.attackRadiusSqr = this.gun.shootDistance * this.gun.shootDistance;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity currentTarget = this.gunPillager.getTarget();
        if (currentTarget != null && currentTarget.isAlive()) {
            this.target = currentTarget;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canContinueToUse() {
        // Also keeps running after the mob drops its target, as long as that target is alive and a
        // path is still being followed.
        return this.canUse() || this.target != null && this.target.isAlive() && !this.gunPillager.getNavigation().isDone();
    }

    @Override
    public void tick() {
        if (this.target == null)
            return;
        MoveUtils.lookAt(this.gunPillager, this.target);

        double distanceToTargetSqr = this.gunPillager.distanceToSqr(this.target);
        boolean hasLineOfSight = this.gunPillager.getSensing().hasLineOfSight(this.target);

        if (hasLineOfSight) {
            ++this.seeTime;
        } else {
            this.seeTime = 0;
        }
        if (this.attackRadiusSqr > MELEE_TARGET_RANGE) { // Don't move if the Gun Pillager is using melee weapon.
            // The mob approaches while out of range or until it has seen the target for 5 ticks in
            // a row; a shot distance of 20 gives 400, so within 20 blocks, after that much sight,
            // it stops.
            if (distanceToTargetSqr > this.attackRadiusSqr || this.seeTime < 5) {
                MoveUtils.moveTo(this.gunPillager, this.target);
            } else {
                this.gunPillager.getNavigation().stop();
            }
        }

        // Only one state is handled per tick, so a finished reload fires on the next tick at the
        // earliest.
        switch (this.gunAttackState) {
            case IDLE:
                this.handleIdleState(hasLineOfSight, distanceToTargetSqr);
                break;
            case RELOADING:
                this.handleReloadingState();
                break;
            case READY_TO_ATTACK:
                this.handleReadyToAttackState(hasLineOfSight);
                break;
        }

    }

    @Override
    public void stop() {
        // Resets everything so the next start begins idle with no cooldown; a reload in progress
        // is dropped without filling ammo.
        this.target = null;
        this.seeTime = 0;
        this.attackTime = -1;
        this.gunAttackState = GunAttackState.IDLE;
        this.gunPillager.setChargingCrossbow(false);
        this.gunPillager.stopUsingItem();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    private void handleIdleState(boolean hasLineOfSight, double distanceToTargetSqr) {
        // attackTime drops on every idle tick, even without sight; after a shot with shootTime 10
        // it goes 9, 8 and so on, and the next decision comes 10 ticks later.
        if ((--this.attackTime <= 0) && hasLineOfSight) {
            // Check if it's holding a gun, if not, switch to a gun.
            ItemStack gunItem = this.gunPillager.getItemBySlot(EquipmentSlot.MAINHAND);
            if (gunItem.has(GunDataTypes.GUN_ID.get())) {
                int currentAmmo = gunItem.get(GunDataTypes.GUN_AMMO.get());
                // A gun with any ammo goes straight to firing; reloading is chosen only at 0.
                if (currentAmmo > 0) {
                    this.gunAttackState = GunAttackState.READY_TO_ATTACK;
                } else if (GunUtils.findBulletsByBulletId(this.gunPillager, gunItem.get(GunDataTypes.GUN_AMMO_TYPE.get())) != null) {
                    this.startReloading();
                } else if (GunUtils.findGunWithBullets(this.gunPillager) != null) {
                    this.switchToGun(GunUtils.findGunWithBullets(this.gunPillager));
                } else {
                    this.switchToMelee();
                }
            } else {
                if (GunUtils.findGunWithBullets(this.gunPillager) != null) {
                    this.switchToGun(GunUtils.findGunWithBullets(this.gunPillager));
                } else {
                    this.switchToMelee();
                }
            }
        }
    }

    /**
     * Swaps the given stack from the inventory into the main hand and puts the old weapon in its
     * slot; if no slot equals the stack, nothing changes.
     */
    private void switchToGun(ItemStack gunItem) {
        // Switch to the gun.
        ItemStack currentWeapon = this.gunPillager.getMainHandItem();
        for (int i = 0; i < this.gunPillager.getInventory().getContainerSize(); i++) {
            ItemStack stack = this.gunPillager.getInventory().getItem(i);
            if (stack.equals(gunItem)) {
                // Swap the gun with current weapon.
                this.gunPillager.getInventory().setItem(i, currentWeapon);
                this.gunPillager.setItemSlot(EquipmentSlot.MAINHAND, stack);
                this.gun = GunRegistry.getGunById(gunItem.get(GunDataTypes.GUN_ID.get()));
                this.gunPillager.setGunId(this.gun.id); // Saved, so that the goal takes this gun again after a reload
                // Range and the saved id are updated only when a swap happens.
                this.attackRadiusSqr = this.gun.shootDistance * this.gun.shootDistance;
                return;
            }
        }
    }

    private void switchToMelee() {
        // Switch to the melee weapon.
        ItemStack currentWeapon = this.gunPillager.getMainHandItem();
        boolean isMeleeWeapon = currentWeapon.has(GunDataTypes.MELEE_ID.get());
        boolean isGunWeapon = currentWeapon.has(GunDataTypes.GUN_ID.get());
        // A held gun is swapped for the first inventory item with a melee id, and if there is none
        // the gun stays in hand with its range unchanged; a held melee item only changes the
        // range, and holding neither changes nothing.
        if (isGunWeapon) {
            for (int i = 0; i < this.gunPillager.getInventory().getContainerSize(); i++) {
                ItemStack stack = this.gunPillager.getInventory().getItem(i);
                if (stack.has(GunDataTypes.MELEE_ID.get())) {
                    // Swap the gun with current weapon.
                    this.gunPillager.getInventory().setItem(i, currentWeapon);
                    this.gunPillager.setItemSlot(EquipmentSlot.MAINHAND, stack);
                    this.gunPillager.level().playSound(null, this.gunPillager.blockPosition(), SoundEvents.PILLAGER_CELEBRATE, SoundSource.HOSTILE, 1.5F, 1.0F);
                    // This also turns off the approach movement in tick, since 3.0 is not greater
                    // than MELEE_TARGET_RANGE.
                    this.attackRadiusSqr = MELEE_TARGET_RANGE;
                    return;
                }
            }
        } else if (isMeleeWeapon) {
            // Just switch to melee mode.
            this.attackRadiusSqr = MELEE_TARGET_RANGE;
            return;
        }

    }

    private void handleReadyToAttackState(boolean hasLineOfSight) {
        // Without sight the state stays READY_TO_ATTACK and fires as soon as sight returns.
        if (hasLineOfSight) {
            GunUtils.performGunAttack(this.gunPillager, this.gun);
            this.gunAttackState = GunAttackState.IDLE;
            this.attackTime = this.gun.shootTime;
        }
    }

    private void handleReloadingState() {
        // Counts once per tick, so a reload time of 40 finishes on the 40th tick in this state.
        this.reloadTimer--;
        if (this.reloadTimer <= 0) {
            this.completeReloading();
            this.gunAttackState = GunAttackState.READY_TO_ATTACK;
        }
    }

    private void startReloading() {
        this.gunAttackState = GunAttackState.RELOADING;
        this.reloadTimer = this.gun.reloadTime; // Set the reload time for the gun itself.
        // The charging flag makes the entity show the crossbow-charge arm pose while it reloads.
        this.gunPillager.setChargingCrossbow(true);
        this.gunPillager.startUsingItem(InteractionHand.MAIN_HAND);
        GunUtils.performReloadingSoundCommand(this.gunPillager, this.gun);
    }

    private void completeReloading() {
        this.gunPillager.setChargingCrossbow(false);
        this.gunPillager.stopUsingItem();

        // Take the held gun and fill its ammo from the matching bullets in the inventory.
        ItemStack gunItem = this.gunPillager.getItemBySlot(EquipmentSlot.MAINHAND);
        ItemStack bullets = GunUtils.findBulletsByBulletId(this.gunPillager, gunItem.get(GunDataTypes.GUN_AMMO_TYPE.get()));

        if (gunItem != null && bullets != null && bullets.has(GunDataTypes.BULLET_ID.get())) {
            int maxAmmo = this.gun.ammoCapacity;
            // Loads as many bullets as the capacity allows: with a capacity of 30, a stack of 12
            // is used up and gives ammo 12, and a stack of 50 leaves 20. Ammo is set rather than
            // added, which fits because reloading starts only at 0.
            int bulletsToReload = Math.min(maxAmmo, bullets.getCount());
            bullets.shrink(bulletsToReload);
            gunItem.set(GunDataTypes.GUN_AMMO.get(), bulletsToReload);
        }

    }

    private enum GunAttackState {
        IDLE, RELOADING, READY_TO_ATTACK
    }

}
