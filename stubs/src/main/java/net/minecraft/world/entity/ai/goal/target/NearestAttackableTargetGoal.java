// Stand-in for Minecraft: targets the nearest living entity of a type within follow range, leaving out
// creative and spectator players.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        // Searches on every call; Minecraft's goal searches on only about one tick in ten by
        // default.
        return findTarget() != null;
    }

    @Override
    public void start() {
        mob.setTarget(findTarget());
    }

    @Override
    public boolean canContinueToUse() {
        // Sight is needed on every check here; Minecraft keeps an unseen target for a short memory
        // time.
        return mob.getTarget() != null && isValid(mob.getTarget());
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }

    private T findTarget() {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range), this::isValid).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
    }

    private boolean isValid(LivingEntity entity) {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return entity.isAlive() && mob.distanceToSqr(entity) <= range * range
                && !(entity instanceof Player player && (player.isCreative() || player.isSpectator()))
                && (!mustSee || mob.getSensing().hasLineOfSight(entity));
    }
}
