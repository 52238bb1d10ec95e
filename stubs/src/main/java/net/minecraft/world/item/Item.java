// Stand-in for Minecraft.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    @Nullable
    public DamageSource getDamageSource(LivingEntity entity) {
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
