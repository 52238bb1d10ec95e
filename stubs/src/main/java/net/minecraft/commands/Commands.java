// Stand-in for Minecraft: the command dispatcher with the game's time set, difficulty, tick step and reload, and
// the commands that Forge's RegisterCommandsEvent adds; prints every command that it is given, with who ran it.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("time").then(literal("set").then(argument("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(c -> {
            int time = IntegerArgumentType.getInteger(c, "time");
            c.getSource().getServer().overworld().setDayTime(time);
            c.getSource().sendSuccess(Component.literal("Set the time to " + time));
            return 1;
        }))));
        LiteralArgumentBuilder<CommandSourceStack> difficulty = literal("difficulty");
        for (Difficulty value : Difficulty.values()) {
            difficulty.then(literal(value.getKey()).executes(c -> {
                c.getSource().getServer().overworld().setDifficulty(value);
                c.getSource().sendSuccess(Component.literal("The difficulty has been set to " + value.getKey()));
                return 1;
            }));
        }
        dispatcher.register(difficulty);
        dispatcher.register(literal("tick").then(literal("step").then(argument("time", IntegerArgumentType.integer(1, Integer.MAX_VALUE)).executes(c -> {
            int ticks = IntegerArgumentType.getInteger(c, "time");
            // Ticks the server the given number of times at once, while the game's tick step only
            // queues the steps for later ticks.
            for (int i = 0; i < ticks; i++) {
                c.getSource().getServer().tickServer();
            }
            return 1;
        }))));
        dispatcher.register(literal("reload").executes(c -> {
            c.getSource().sendSuccess(Component.literal("Reloading!"));
            c.getSource().getServer().reloadResources();
            return 1;
        }));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        System.out.println("[" + source.getTextName() + "] /" + command);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
