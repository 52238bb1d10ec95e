// Stand-in for Minecraft.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public record DamageSource(@Nullable Entity getEntity) {
}
