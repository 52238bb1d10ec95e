/*
 * Tests the gun raid system on a TestServer, which ticks one level with a player named Steve. Each
 * test builds its own server, so no raid state carries from one test to the next. The only
 * exception is the restart test, where two servers share one world map. The helpers read the
 * level's GunRaids storage, count raiders by raid id and start raids through the gunstrike
 * command. Together the tests cover nightly spawning and its growth, scaling by difficulty, boss
 * bar visibility, how the centre moves, when a raid stops, finding the nearest raid, and
 * persistence.
 */
package com.wellador.gunstrike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellador.gunstrike.entity.AbstractGunPillager;
import com.wellador.gunstrike.raid.GunRaid;
import com.wellador.gunstrike.raid.GunRaids;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class GunRaidTest {

    /**
     * computeIfAbsent returns the stored instance or creates one from GunRaids.TYPE. Every call
     * for the same level therefore sees the same raids, including ones created earlier in the
     * test.
     */
    private static GunRaids raids(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(GunRaids.TYPE);
    }

    private static long raidersOf(TestServer test, int raidId) {
        // Only raiders whose raid id equals raidId are counted. This keeps the first night's raid
        // (id 2) apart from the second night's raid (id 3) while both sets of raiders are still in
        // the level.
        return test.all(AbstractGunPillager.class).stream().filter(raider -> raider.getGunRaidId() == raidId).count();
    }

    /** A raid of unarmed raiders, so that nobody gets hurt. */
    private static GunRaid unarmedRaid(TestServer test, int raiders) {
        // The command spawns the requested number of raiders around Steve.
        test.run("gunstrike Steve " + raiders);
        // Every raider in the level is disarmed, not only the new ones. Both the main hand and the
        // inventory are emptied, so the raider can neither shoot nor switch to another weapon.
        for (AbstractGunPillager raider : test.all(AbstractGunPillager.class)) {
            raider.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            raider.getInventory().getItems().clear();
        }
        // The raid of the first listed raider is returned. This is the new raid only when the
        // level held no raiders before the command ran.
        return test.all(AbstractGunPillager.class).get(0).getGunRaid();
    }

    /**
     * Adds a player at x on Steve's line, at y 64 and z 0.5. Distance and game mode then decide
     * who hears the horn and who sees the boss bar.
     */
    private static ServerPlayer join(TestServer test, String name, GameType mode, double x) {
        ServerPlayer player = test.server.placeNewPlayer(name);
        player.setGameMode(mode);
        player.setPos(x, 64, 0.5);
        return player;
    }

    @Test
    void aRaidComesOnceANightAndTheNextNightBringsALargerOne() {
        TestServer test = new TestServer();
        // Steve's own section is registered as a village section before the night starts.
        test.level.addVillageSection(SectionPos.of(test.steve.blockPosition()));
        test.run("time set 13000");
        // The clock starts at 13000, and 10001 ticks take it past 23000. The whole night is
        // covered.
        String night = TestServer.printed(() -> test.tick(10001));

        // Splitting with limit -1 keeps trailing empty parts. The part count minus one is
        // therefore exactly the number of warnings: one for the night.
        assertEquals(1, night.split("A gun strike is coming for you!", -1).length - 1);
        assertEquals(2, raids(test.level).getNextId());
        // The night's raid brings one raider.
        assertEquals(1, raidersOf(test, 2));

        // A daytime tick comes between the two nights. The clock is then set to 22999, so the next
        // single tick reaches 23000.
        test.run("time set 1000");
        test.tick(1);
        test.run("time set 22999");
        test.tick(1);
        // The second night's raid, id 3, brings two raiders, one more than the first.
        assertEquals(2, raidersOf(test, 3));
    }

    @Test
    void fromTheEleventhRaidOnTenToTwentyRaidersComeScaledByDifficulty() {
        TestServer test = new TestServer();
        test.run("difficulty hard");
        // Ten raids are created directly, so the next night's raid (id 12) falls in the range that
        // brings ten to twenty raiders.
        for (int i = 0; i < 10; i++) {
            raids(test.level).createRaid(BlockPos.containing(0, 64, 0));
        }
        test.run("time set 22999");
        test.tick(1);
        long raiders = raidersOf(test, 12);
        // On hard the bounds are 20 and 40, twice the ten-to-twenty range.
        assertTrue(raiders >= 20 && raiders <= 40, raiders + " raiders");
    }

    @Test
    void theBossBarShowsRaidersLeftAndTheirHealthToSurvivalPlayersNearby() {
        TestServer test = new TestServer();
        // Alex (creative) and Sam (spectator) stand next to Steve, and Bob (survival) stands 200
        // blocks away. Only Steve should hear the horn and see the bar.
        join(test, "Alex", GameType.CREATIVE, 0.5);
        join(test, "Sam", GameType.SPECTATOR, 0.5);
        join(test, "Bob", GameType.SURVIVAL, 200);
        String spawn = TestServer.printed(() -> unarmedRaid(test, 2));
        assertTrue(spawn.contains("Steve hears minecraft:event.raid.horn"));
        assertFalse(spawn.contains("Bob hears"));

        AbstractGunPillager hurt = test.all(AbstractGunPillager.class).get(0);
        // With two raiders of 24 health each, 12 damage leaves 36 of 48. The bar progress is then
        // 36 / 48 = 0.75, as checked below.
        hurt.hurtServer(test.level, hurt.damageSources().mobAttack(test.steve), 12);
        // Twenty ticks give the bar time to pick up the new count and health.
        String shown = TestServer.printed(() -> test.tick(20));
        assertTrue(shown.contains("Steve sees boss bar"));
        assertFalse(shown.contains("Alex sees") || shown.contains("Sam sees") || shown.contains("Bob sees"));
        assertTrue(shown.contains("Boss bar: Gunstrike - Raiders Remaining: 2"));
        assertTrue(shown.contains("Boss bar progress: 0.75"));
    }

    @Test
    void theCentreFollowsThePlayerThenTheNearestVillage() {
        TestServer test = new TestServer();
        GunRaid raid = unarmedRaid(test, 1);
        // With no village registered, the centre follows Steve to his block position at x 30.
        test.steve.setPos(30, 64, 0);
        test.tick(200);
        assertEquals(new BlockPos(30, 64, 0), raid.getCenter());

        // The expected centre is the village section at x 90. It is nearer the old centre at x 30
        // than the section at x 600 is, even though Steve at x 500 stands closer to 600.
        SectionPos village = SectionPos.of(new BlockPos(90, 64, 0));
        test.level.addVillageSection(village);
        test.level.addVillageSection(SectionPos.of(new BlockPos(600, 64, 0)));
        test.steve.setPos(500, 64, 0);
        test.tick(200);
        assertEquals(village.center(), raid.getCenter());
    }

    @Test
    void killedRaidersLeaveAndTheRaidStopsWhenNoneIsLeft() {
        TestServer test = new TestServer();
        GunRaid raid = unarmedRaid(test, 2);
        // The raid runs for twenty ticks before any raider is hurt.
        test.tick(20);
        List<AbstractGunPillager> raiders = test.all(AbstractGunPillager.class);
        // 100 damage kills the first raider outright. Within 40 ticks the bar counts one raider
        // left.
        raiders.get(0).hurtServer(test.level, raiders.get(0).damageSources().mobAttack(test.steve), 100);
        assertTrue(TestServer.printed(() -> test.tick(40)).contains("Raiders Remaining: 1"));

        raiders.get(1).hurtServer(test.level, raiders.get(1).damageSources().mobAttack(test.steve), 100);
        // Once the last raider dies, the raid stops, Steve loses the bar, and the storage no
        // longer returns the raid by its id.
        String end = TestServer.printed(() -> test.tick(60));
        assertTrue(raid.isStopped());
        assertTrue(end.contains("Steve no longer sees boss bar"));
        assertNull(raids(test.level).getRaidById(raid.getId()));
    }

    @Test
    void theNearbyRaidIsTheClosestActiveOneWithinTheSquaredDistance() {
        TestServer test = new TestServer();
        GunRaids raids = raids(test.level);
        GunRaid stopped = raids.createRaid(new BlockPos(45, 64, 0));
        // This raid has no raiders, and 21 ticks are enough for it to stop. At x 45 it is the
        // closest raid to the player (squared distance 25), but it is inactive.
        for (int i = 0; i < 21; i++) {
            stopped.tick(test.level);
        }
        raids.createRaid(new BlockPos(0, 64, 0));
        GunRaid far = raids.createRaid(new BlockPos(50, 64, 0));

        BlockPos player = new BlockPos(40, 64, 0);
        assertFalse(stopped.isActive());
        // The squared distances from x 40 are 100 to the raid at x 50 and 1600 to the raid at x 0.
        // With a limit of 9216 (96 squared), the nearer active raid wins.
        assertSame(far, raids.getNearbyRaid(player, 9216));
        // A limit of 100 exactly equals the squared distance to the x 50 raid, and the result is
        // null. The limit itself is therefore excluded.
        assertNull(raids.getNearbyRaid(player, 100));
    }

    @Test
    void raidsAndTheirIllagersComeBackAfterASaveAndRestart() {
        // Both servers are built on this map, so the second one loads what the first one saved.
        Map<String, Object> world = new HashMap<>();
        TestServer saved = new TestServer(new MinecraftServer(true, world));
        saved.run("gunstrike Steve 2");
        GunRaids raids = raids(saved.level);
        // These flags are given values that differ from a fresh start, so the reload checks below
        // can tell that they were read back from the save.
        raids.setRaidSpawnedToday(true);
        raids.setRaidSpawnTime(15000);
        List<AbstractGunPillager> before = saved.all(AbstractGunPillager.class);
        saved.server.saveEverything();

        TestServer test = new TestServer(new MinecraftServer(true, world));
        GunRaids reloaded = raids(test.level);
        assertEquals(raids.getNextId(), reloaded.getNextId());
        assertTrue(reloaded.isRaidSpawnedToday());
        assertEquals(15000, reloaded.getRaidSpawnTime());
        GunRaid raid = reloaded.getRaidById(before.get(0).getGunRaidId());
        assertNotNull(raid);
        assertEquals(before.get(0).getGunRaid().getCenter(), raid.getCenter());

        List<AbstractGunPillager> after = test.all(AbstractGunPillager.class);
        // Gun ids are sorted on both sides, so the order in which illagers load does not matter.
        assertEquals(before.stream().map(AbstractGunPillager::getGunId).sorted().toList(), after.stream().map(AbstractGunPillager::getGunId).sorted().toList());
        for (AbstractGunPillager illager : after) {
            assertSame(raid, illager.getGunRaid());
        }
        // After 41 ticks the reloaded raid is still running and shows both raiders, which means
        // the reloaded illagers are linked back to it.
        String printed = TestServer.printed(() -> test.tick(41));
        assertFalse(raid.isStopped());
        assertTrue(printed.contains("Raiders Remaining: 2"));
    }
}
