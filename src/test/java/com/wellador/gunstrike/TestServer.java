/*
 * Wraps a MinecraftServer for tests; the no-argument constructor builds its own. Each constructor
 * takes the server's overworld and places a player named Steve. After that, a test can run
 * commands as the server's own command source and advance the server tick by tick. It can also
 * list the entities of a class inside the cube from -1000 to 1000 on each axis. printed points
 * System.out at a buffer only while the action runs, then returns what was written.
 */
package com.wellador.gunstrike;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/** The stand-in server started with the mod, as Forge loads it, and Steve logged in. */
public class TestServer {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer steve;

    public TestServer() {
        this(new MinecraftServer(true));
    }

    public TestServer(MinecraftServer server) {
        this.server = server;
        level = server.overworld();
        steve = server.placeNewPlayer("Steve");
    }

    public void run(String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    public <T extends Entity> List<T> all(Class<T> type) {
        return level.getEntitiesOfClass(type, new AABB(-1000, -1000, -1000, 1000, 1000, 1000));
    }

    /** What the action prints, as the server's console shows it. */
    public static String printed(Runnable action) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so an action that throws still leaves System.out as it was, and
            // its exception propagates instead of a result.
            System.setOut(console);
        }
        return out.toString();
    }
}
