// Stand-in for Minecraft: a player logged in to the server; prints its chat. The server has no operators, so
// its commands run with permission level 0.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player implements CommandSource {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final String name;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), Vec2.ZERO, serverLevel(), 0, name, getName(), serverLevel().getServer(), this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println("[chat to " + name + "] " + message.getString());
    }

    public boolean setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        // Always reports a change here, even to the mode already set; Minecraft returns false when
        // the mode does not change.
        return true;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }
}
