// Stand-in for Minecraft: stops goals that can't go on, starts those whose flags are free or held by a
// goal of a lower priority (a higher number), then ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        availableGoals.stream().filter(goal -> filter.test(goal.getGoal())).forEach(WrappedGoal::stop);
        availableGoals.removeIf(goal -> filter.test(goal.getGoal()));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    /**
     * Every call reselects goals and ticks all running ones; Minecraft also has tickRunningGoals,
     * which mobs call on alternate ticks to tick only goals that require an update every tick.
     */
    public void tick() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning() && !goal.getGoal().canContinueToUse()) {
                goal.stop();
            }
        }
        lockedFlags.values().removeIf(goal -> !goal.isRunning());
        for (WrappedGoal goal : availableGoals) {
            if (!goal.isRunning() && goal.getGoal().getFlags().stream().allMatch(flag -> !lockedFlags.containsKey(flag) || lockedFlags.get(flag).canBeReplacedBy(goal))
                    && goal.getGoal().canUse()) {
                for (Goal.Flag flag : goal.getGoal().getFlags()) {
                    WrappedGoal holder = lockedFlags.put(flag, goal);
                    if (holder != null) {
                        holder.stop();
                    }
                }
                goal.start();
            }
        }
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning()) {
                goal.getGoal().tick();
            }
        }
    }
}
