// Stand-in for Minecraft's dedicated server start: logs a survival player in (Steve unless named), then runs
// each line of standard input as a console command. --safeMode starts without the datapacks.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class Main {
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(!Arrays.asList(args).contains("--safeMode"));
        server.placeNewPlayer(Arrays.stream(args).filter(arg -> !arg.startsWith("--")).findFirst().orElse("Steve"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
        }
        System.out.println("Stopping the server");
    }
}
