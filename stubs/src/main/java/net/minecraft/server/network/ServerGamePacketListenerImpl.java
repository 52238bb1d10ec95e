// Stand-in for Minecraft: a player's connection prints the sounds that it is sent.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSoundPacket sound) {
            System.out.printf("%s hears %s%n", player.getName().getString(), sound.sound().value().location());
        }
    }
}
