// Stand-in for Minecraft: a 5-slot inventory and a goal to target the nearest survival player.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Registers only one target goal, unlike Minecraft's Pillager, which adds several more goals.
 */
public class Pillager extends AbstractIllager {
    private final SimpleContainer inventory = new SimpleContainer(5);
    private boolean chargingCrossbow;

    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public SimpleContainer getInventory() {
        return inventory;
    }

    public boolean isChargingCrossbow() {
        return chargingCrossbow;
    }

    public void setChargingCrossbow(boolean chargingCrossbow) {
        this.chargingCrossbow = chargingCrossbow;
    }

    /**
     * Writes nothing, where Minecraft's Pillager saves its inventory.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return super.toString() + ", inventory " + inventory;
    }
}
