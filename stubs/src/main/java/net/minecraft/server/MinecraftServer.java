// Stand-in for Minecraft's dedicated server: loads the mods as Forge does, creates the overworld, loads the
// datapacks, starts, logs players in and ticks.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;
import thepa.ThepaDatapack;

public class MinecraftServer implements CommandSource {
    private final RecipeManager recipeManager = new RecipeManager();
    private Commands commands;
    private final ServerLevel overworld;

    public MinecraftServer(boolean withDatapacks) {
        this(withDatapacks, new HashMap<>());
    }

    // A server over a saved world: what an earlier server saved in the same map comes back.
    public MinecraftServer(boolean withDatapacks, Map<String, Object> world) {
        ModLoader.loadMods();
        overworld = new ServerLevel(this, world);
        commands = new Commands();
        if (withDatapacks) {
            ThepaDatapack.load(recipeManager);
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    public ServerPlayer placeNewPlayer(String name) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        player.setPos(0.5, 64, 0.5);
        overworld.addFreshEntity(player);
        System.out.println(name + " joined the game");
        return player;
    }

    /**
     * Only level tick events are posted; Forge also posts server tick events around each server
     * tick.
     */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, overworld));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, overworld));
    }

    // The datapacks' recipes stay; the command set is built anew.
    public void reloadResources() {
        commands = new Commands();
    }

    public void saveEverything() {
        overworld.save();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        // The command source sits at the origin here, while Minecraft places the server's source
        // at the overworld spawn point.
        return new CommandSourceStack(this, Vec3.ZERO, Vec2.ZERO, overworld, 4, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }
}
