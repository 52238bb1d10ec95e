package com.wellador.gunstrike.goal;

import com.wellador.gunstrike.entity.AbstractGunPillager;
import com.wellador.gunstrike.util.GunUtils;
import com.wellador.gunstrike.util.MoveUtils;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Makes the pillager walk to the nearest gun or bullets within 10 blocks and pull them into its
 * inventory.
 */
public class GunPillagerPickUpGoal extends Goal {

    private static final double ITEM_SEARCH_RADIUS = 10.0; // Radius to search for items
    /**
     * This is compared against distanceToSqr, so the pickup reach is about 1.41 blocks (the square
     * root of 2).
     */
    private static final double WITHIN_TARGET_RANGE = 2.0; // Range to consider the entity is within reach

    private final AbstractGunPillager gunPillager;

    @Nullable
    private ItemEntity targetItem; // The item the Pillager is targeting

    public GunPillagerPickUpGoal(AbstractGunPillager gunPillager) {
        this.gunPillager = gunPillager;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Only non-empty slots are counted. When every slot is filled, no search is made at all.
        if (getItemCount(this.gunPillager) >= this.gunPillager.getInventory().getContainerSize()) {
            return false;
        }
        // canUse also stores the found item, so tick can start moving towards it right away.
        this.targetItem = GunUtils.findGunOrBullets(this.gunPillager, ITEM_SEARCH_RADIUS);
        return this.targetItem != null;
    }

    @Override
    public boolean canContinueToUse() {
        // The goal ends once the item entity is gone, for example when another mob picks it up or
        // it despawns.
        return this.targetItem != null && this.targetItem.isAlive();
    }

    @Override
    public void tick() {
        if (this.targetItem == null) return;

        // Look at the targeted item
        MoveUtils.lookAt(this.gunPillager, this.targetItem.getOnPos());

        // Check if the pillager is within range of the item
        if (this.gunPillager.distanceToSqr(this.targetItem) > WITHIN_TARGET_RANGE) {
            boolean moved = MoveUtils.moveTo(this.gunPillager, this.targetItem);
            if (!moved) MoveUtils.handleStuckMovement(this.gunPillager); // Handle stuck movement
        } else {
            // Stop navigation and pick up the item
            this.gunPillager.getNavigation().stop();
            ItemStack itemStack = this.targetItem.getItem();
            this.gunPillager.getInventory().addItem(itemStack);
            // The item entity is discarded after the stack is handed to the inventory. Clearing
            // the target below then ends the goal at the next continue check.
            this.targetItem.remove(Entity.RemovalReason.DISCARDED);
            this.targetItem = null; // Clear the target
        }
    }

    @Override
    public void stop() {
        this.targetItem = null; // Clear the target when the goal stops
    }

    /**
     * Returns the count of non-empty items in the Pillager's inventory.
     *
     * @param pillager The AbstractGunPillager instance whose inventory is being checked.
     * @return The count of non-empty items.
     */
    private long getItemCount(AbstractGunPillager pillager) {
        return pillager.getInventory().getItems().stream()
                .filter(item -> !item.isEmpty())
                .count();
    }
}
