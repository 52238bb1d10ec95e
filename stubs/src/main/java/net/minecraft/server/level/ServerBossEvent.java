// Stand-in for Minecraft: a boss bar shown to its players; prints its name and progress when they change.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    @Override
    public void setName(Component name) {
        if (!name.getString().equals(this.name.getString())) {
            System.out.println("Boss bar: " + name.getString());
        }
        super.setName(name);
    }

    @Override
    public void setProgress(float progress) {
        if (progress != this.progress) {
            System.out.printf("Boss bar progress: %.2f%n", progress);
        }
        super.setProgress(progress);
    }

    /**
     * Does nothing in this stub; in Minecraft this hides or shows the bar to its players.
     */
    public void setVisible(boolean visible) {
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) {
            System.out.println(player.getName().getString() + " sees boss bar " + name.getString());
        }
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) {
            System.out.println(player.getName().getString() + " no longer sees boss bar " + name.getString());
        }
    }

    public void removeAllPlayers() {
        new ArrayList<>(players).forEach(this::removePlayer);
    }

    /**
     * Returns the live set; Minecraft returns an unmodifiable view.
     */
    public Collection<ServerPlayer> getPlayers() {
        return players;
    }
}
