/*
 * Base class for the gun-carrying illagers. It extends the vanilla pillager with a gun id, a raid
 * link, its own stats and its own goal list. The gun attack goal reads the gun id when it is
 * built, so updateGoals rebuilds every goal, and readAdditionalSaveData calls it after restoring
 * the id so a loaded mob fights with its saved gun. The raid is held both as a saved id and as an
 * object, which is looked up again from the server's GunRaids storage on load. On death, bullet
 * items are dropped and the rest of the inventory is cleared.
 */
package com.wellador.gunstrike.entity;

import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.goal.GunPillagerDestroyDoorGoal;
import com.wellador.gunstrike.goal.GunPillagerGunAttackGoal;
import com.wellador.gunstrike.goal.GunPillagerMeleeAttackGoal;
import com.wellador.gunstrike.goal.GunPillagerPickUpGoal;
import com.wellador.gunstrike.goal.GunPillagerRaidGoal;
import com.wellador.gunstrike.goal.GunPillagerSabotageGoal;
import com.wellador.gunstrike.raid.GunRaid;
import com.wellador.gunstrike.raid.GunRaids;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.ChiseledBookShelfBlock;
import net.minecraft.world.level.block.HayBlock;
import net.minecraft.world.level.block.LecternBlock;

public abstract class AbstractGunPillager extends Pillager {

    // The gun that the gun attack goal uses; saved with the illager
    private int gunId;
    /**
     * Only this id is written to save data; null means no raid is linked, and then no key is
     * saved.
     */
    @Nullable
    private Integer gunRaidId;
    @Nullable
    private GunRaid gunRaid;

    public AbstractGunPillager(EntityType<? extends Pillager> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    /**
     * Starts from the generic monster attributes and overrides four of them, so any attribute not
     * listed keeps its monster default.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MOVEMENT_SPEED, 0.35F)
            .add(Attributes.MAX_HEALTH, 24.0D)
            .add(Attributes.ATTACK_DAMAGE, 5.0D)
            .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        // The vanilla pillager goals and target goals come first; the goals added below share the
        // same selector and compete by priority, lower numbers winning.
        super.registerGoals();
        // Built here, so it captures the gun id held at this moment; see updateGoals.
        this.goalSelector.addGoal(1, new GunPillagerGunAttackGoal(this));
        this.goalSelector.addGoal(2, new GunPillagerMeleeAttackGoal(this));
        this.goalSelector.addGoal(3, new GunPillagerPickUpGoal(this));
        this.goalSelector.addGoal(4, new GunPillagerDestroyDoorGoal(this));
        this.goalSelector.addGoal(5, new GunPillagerSabotageGoal(this, BedBlock.class));
        this.goalSelector.addGoal(6, new GunPillagerSabotageGoal(this, ChiseledBookShelfBlock.class));
        this.goalSelector.addGoal(7, new GunPillagerSabotageGoal(this, BarrelBlock.class));
        this.goalSelector.addGoal(8, new GunPillagerSabotageGoal(this, LecternBlock.class));
        this.goalSelector.addGoal(9, new GunPillagerSabotageGoal(this, HayBlock.class));
        this.goalSelector.addGoal(10, new GunPillagerSabotageGoal(this, BeehiveBlock.class));
        this.goalSelector.addGoal(11, new GunPillagerRaidGoal(this));
        // Set on every rebuild, which makes getArmPose fall back to the attacking pose rather than
        // the neutral one.
        this.setAggressive(true);
        this.setCanPickUpLoot(true);
    }

    public void updateGoals() {
        this.goalSelector.removeAllGoals(goal -> true); // Stops the running goals
        this.targetSelector.removeAllGoals(goal -> true); // registerGoals() adds the target goals again
        // Rebuilding creates a new gun attack goal, which reads the current gun id.
        this.registerGoals();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag pCompound) {
        super.addAdditionalSaveData(pCompound);
        pCompound.putInt("GunId", this.gunId);
        if (this.gunRaidId != null) {
            pCompound.putInt("GunRaidId", this.gunRaidId);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag pCompound) {
        super.readAdditionalSaveData(pCompound);
        // Without the key, gunId keeps its current value.
        if (pCompound.contains("GunId")) {
            this.gunId = pCompound.getInt("GunId").get();
        }
        if (pCompound.contains("GunRaidId")) {
            this.gunRaidId = pCompound.getInt("GunRaidId").get();
            // The raid object is looked up only on the server, and an already linked raid is kept.
            if (this.level() instanceof ServerLevel serverLevel && this.gunRaid == null) {
                GunRaids raids = serverLevel.getDataStorage().computeIfAbsent(GunRaids.TYPE);
                this.gunRaid = raids.getRaidById(this.gunRaidId);
            }
        }

        this.updateGoals(); // Ensure goals are updated after the gun ID is read
    }

    @Override
    public void remove(Entity.RemovalReason pReason) {
        // Only a kill drops items; other removal reasons leave the inventory untouched.
        if (pReason == RemovalReason.KILLED) {
            NonNullList<ItemStack> items = this.getInventory().getItems();
            for (ItemStack itemStack : items) {
                // Only stacks carrying a bullet id are dropped; the clear after the loop discards
                // everything else.
                if (itemStack.has(GunDataTypes.BULLET_ID.get())) {
                    this.spawnAtLocation((ServerLevel) this.level(), itemStack);
                }
            }
            items.clear();
        }
        super.remove(pReason);
    }

    @Override
    public AbstractIllager.IllagerArmPose getArmPose() {
        if (this.isChargingCrossbow()) {
            return AbstractIllager.IllagerArmPose.CROSSBOW_CHARGE;
        } else if (this.isHoldingGun() || this.isHolding(is -> is.getItem() instanceof CrossbowItem)) {
            return AbstractIllager.IllagerArmPose.CROSSBOW_HOLD;
        } else {
            return this.isAggressive() ? IllagerArmPose.ATTACKING : IllagerArmPose.NEUTRAL;
        }
    }

    public boolean hasActiveGunRaid() {
        return this.getGunRaid() != null && this.getGunRaid().isActive();
    }

    /**
     * Only stores the id; a running gun attack goal keeps its own gun until goals are rebuilt.
     */
    public void setGunId(int gunId) {
        this.gunId = gunId;
    }

    /**
     * gunRaid must not be null because its id is read at once; both fields are set together so the
     * saved id matches the object.
     */
    public void setGunRaid(GunRaid gunRaid) {
        this.gunRaid = gunRaid;
        this.gunRaidId = gunRaid.getId();
    }

    public int getGunId() {
        return gunId;
    }

    public Integer getGunRaidId() {
        return gunRaidId;
    }

    public GunRaid getGunRaid() {
        return gunRaid;
    }

    private boolean isHoldingGun() {
        return this.getMainHandItem().has(GunDataTypes.GUN_ID.get());
    }

}
