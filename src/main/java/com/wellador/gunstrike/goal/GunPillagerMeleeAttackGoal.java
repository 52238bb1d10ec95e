/*
 * Drives a mob's melee combat while its main-hand item carries the melee component. Each tick it
 * re-reads the mob's current target and turns toward it. Out of melee range, it paths closer; in
 * range, it stops and strikes on a cooldown. Each strike deals fixed damage scaled by difficulty,
 * not by the weapon.
 */
package com.wellador.gunstrike.goal;

import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.util.LevelUtils;
import com.wellador.gunstrike.util.MoveUtils;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;

public class GunPillagerMeleeAttackGoal extends Goal {

    private final Mob mob;

    // State
    @Nullable
    private LivingEntity target;
    /**
     * Counts down only on ticks spent in melee range; after a strike it is 5, so the next strike
     * lands on the sixth in-range tick with line of sight.
     */
    private int attackCooldown;

    public GunPillagerMeleeAttackGoal(Mob mob) {
        this.mob = mob;
        this.attackCooldown = 0;
    }

    @Override
    public boolean canUse() {
        return mob.getTarget() != null && mob.getTarget().isAlive() && (mob.getMainHandItem().has(GunDataTypes.MELEE_ID.get()));
    }

    @Override
    public void tick() {
        target = mob.getTarget();
        if (target == null) return;

        MoveUtils.lookAt(mob, target);
        if (!mob.isWithinMeleeAttackRange(target)) {
            boolean moved = MoveUtils.moveTo(mob, target);
            if (!moved) MoveUtils.handleStuckMovement(mob); // Handle stuck movement
        } else {
            mob.getNavigation().stop();
            if (attackCooldown <= 0 && mob.getSensing().hasLineOfSight(target)) {
                attackTarget();
                attackCooldown = 5;
            } else {
                attackCooldown--;
            }
        }
    }

    /**
     * Attacks the target with the equipped melee weapon.
     */
    private void attackTarget() {
        mob.swing(InteractionHand.MAIN_HAND);
        // Damage ignores the weapon: a base of 1 multiplied by the difficulty factor.
        float staticDamage = 1F * LevelUtils.getLevelMultiplier(mob.level().getDifficulty());
        // The weapon supplies only the damage source; a null source falls back to a plain mob
        // attack.
        ItemStack weapon = mob.getMainHandItem();
        // Get the specific damage source from the weapon
        DamageSource damageSource = Optional.ofNullable(weapon.getItem().getDamageSource(mob)).orElse(mob.damageSources().mobAttack(mob));
        // Apply the damage source to the target
        target.hurtServer((ServerLevel) mob.level(), damageSource, staticDamage);
    }
}
