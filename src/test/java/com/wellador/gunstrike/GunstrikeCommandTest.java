/*
 * Tests the gunstrike command and the registry and utility calls around it, each on a fresh
 * TestServer. The tests cover recipe caching at server start, spawning armed raiders near a
 * player, refusing bad arguments or callers, surviving a reload, and health scaling by difficulty.
 * They also cover how crafting tags items, the public helpers that give guns and bullets or start
 * a one-raider raid, the bullet amount per magazine size, and reading ids from item components.
 * Items are built by assembling the recipes cached in GunRegistry.
 */
package com.wellador.gunstrike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.entity.AbstractGunPillager;
import com.wellador.gunstrike.util.GunRegistry;
import com.wellador.gunstrike.util.GunRegistry.Bullet;
import com.wellador.gunstrike.util.GunRegistry.Gun;
import com.wellador.gunstrike.util.GunUtils;

import java.util.List;
import java.util.NoSuchElementException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class GunstrikeCommandTest {

    /**
     * Builds the result of the recipe cached for the gun, passing null for both arguments to
     * assemble.
     */
    private static ItemStack craft(Gun gun) {
        return GunRegistry.getRecipe(gun).assemble(null, null);
    }

    private static ItemStack craft(Bullet bullet) {
        return GunRegistry.getRecipe(bullet).assemble(null, null);
    }

    @Test
    void serverStartCachesTheRecipeOfEveryGunAndBullet() {
        new TestServer();
        for (Gun gun : Gun.values()) {
            assertEquals(gun.id, GunUtils.getGunId(craft(gun)));
        }
        for (Bullet bullet : Bullet.values()) {
            assertEquals(bullet.id, GunUtils.getBulletId(craft(bullet)));
        }
    }

    @Test
    void serverStartWithoutTheDatapackFails() {
        // Passing false to the constructor makes it throw NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new MinecraftServer(false));
    }

    @Test
    void gunstrikeSpawnsArmedNamedRaidersAroundThePlayerAndWarnsHim() {
        TestServer test = new TestServer();
        // Everything printed while the command runs is captured, both the chat warning and one
        // line per spawned raider.
        String printed = TestServer.printed(() -> test.run("gunstrike Steve 3"));

        assertTrue(printed.contains("[chat to Steve] §cA gun strike is coming for you! Prepare yourself!"));
        List<AbstractGunPillager> raiders = test.all(AbstractGunPillager.class);
        assertEquals(3, raiders.size());
        for (AbstractGunPillager raider : raiders) {
            assertNotNull(raider.getCustomName());
            // Each raider's custom name is printed in single quotes, followed by " at ".
            assertTrue(printed.contains("'" + raider.getCustomName().getString() + "' at "));
            assertTrue(raider.isPersistenceRequired());
            assertNotNull(raider.getGunRaid());
            // Each raider has a ten-slot inventory.
            assertEquals(10, raider.getInventory().getContainerSize());

            ItemStack gun = raider.getMainHandItem();
            Gun mainGun = GunRegistry.getGunById(gun.get(GunDataTypes.GUN_ID.get()));
            assertTrue(GunRegistry.PRIMARY_GUNS.contains(mainGun));
            assertEquals(mainGun.id, raider.getGunId());
            assertEquals(mainGun.ammoCapacity, gun.get(GunDataTypes.GUN_AMMO.get()));
            // The bullets carried for the main gun match getBulletAmount of its magazine size,
            // while the gun itself starts with a full magazine.
            assertEquals(GunRegistry.getBulletAmount(mainGun.ammoCapacity), GunUtils.findBulletsByBulletId(raider, mainGun.ammoType).getCount());

            List<ItemStack> items = raider.getInventory().getItems();
            assertTrue(items.stream().anyMatch(stack -> stack.has(GunDataTypes.MELEE_ID.get())));
            // The first gun found in the inventory must be a secondary gun, and bullets for its
            // ammo type must be present too.
            ItemStack secondGun = items.stream().filter(stack -> stack.has(GunDataTypes.GUN_ID.get())).findFirst().orElseThrow();
            assertTrue(GunRegistry.SECONDARY_GUNS.contains(GunRegistry.getGunById(secondGun.get(GunDataTypes.GUN_ID.get()))));
            assertNotNull(GunUtils.findBulletsByBulletId(raider, secondGun.get(GunDataTypes.GUN_AMMO_TYPE.get())));

            double distance = Math.hypot(raider.getX() - test.steve.getX(), raider.getZ() - test.steve.getZ());
            // The allowed horizontal distance of 20 to 60 is widened by 5√2 (about 7.07) on each
            // side, which gives roughly 12.93 to 67.07.
            assertTrue(distance > 20 - 5 * Math.sqrt(2) && distance < 60 + 5 * Math.sqrt(2), "distance " + distance);
        }
    }

    @Test
    void gunstrikeRefusesAnAmountOutOfRangeAnUnknownPlayerAndAPlayerWhoIsNoOperator() {
        TestServer test = new TestServer();
        ServerPlayer bob = test.server.placeNewPlayer("Bob");
        String printed = TestServer.printed(() -> {
            // 0 and 51 fall outside the accepted range of 1 to 50. The integer argument rejects
            // both with the messages checked below.
            test.run("gunstrike Steve 0");
            test.run("gunstrike Steve 51");
            test.run("gunstrike Nobody 3");
            // Bob is not an operator. Run from his own command source, the command is unknown to
            // him.
            test.server.getCommands().performPrefixedCommand(bob.createCommandSourceStack(), "gunstrike Steve 3");
        });
        assertTrue(printed.contains("Integer must not be less than 1, found 0"));
        assertTrue(printed.contains("Integer must not be more than 50, found 51"));
        assertTrue(printed.contains("No player was found"));
        assertTrue(printed.contains("[chat to Bob] Unknown or incomplete command"));
        // None of the four refused calls spawned anything.
        assertTrue(test.all(AbstractGunPillager.class).isEmpty());

        // A valid call afterwards still works, so the refusals left no state behind.
        test.run("gunstrike Steve 1");
        assertEquals(1, test.all(AbstractGunPillager.class).size());
    }

    @Test
    void gunstrikeIsStillThereAfterAReload() {
        TestServer test = new TestServer();
        // The command stays registered after a reload.
        test.run("reload");
        test.run("gunstrike Steve 1");
        assertEquals(1, test.all(AbstractGunPillager.class).size());
    }

    @Test
    void raidersHaveMoreHealthOnHarderDifficulties() {
        TestServer test = new TestServer();
        test.run("difficulty hard");
        test.run("gunstrike Steve 1");
        AbstractGunPillager raider = test.all(AbstractGunPillager.class).get(0);
        // On hard a raider has 48 health, twice the 24.0 default max health registered for these
        // entities.
        assertEquals(48, raider.getHealth());
        assertEquals(48, raider.getMaxHealth());
    }

    @Test
    void craftingTagsGunsAndBulletsOnly() {
        TestServer test = new TestServer();
        ItemStack gun = craft(Gun.AK47);
        ItemStack bullets = craft(Bullet.HEAVY);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        for (ItemStack crafted : List.of(gun, bullets, sword)) {
            // Posting the crafted event for each stack is what tags it. The sword checks that
            // items which are not guns or bullets stay untouched.
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(test.steve, crafted));
        }

        // 23 is the id the crafted AK47 gets. A gun starts with an empty magazine and a
        // medium-bullet ammo type, and it carries no bullet id.
        assertEquals(23, gun.get(GunDataTypes.GUN_ID.get()));
        assertEquals(0, gun.get(GunDataTypes.GUN_AMMO.get()));
        assertEquals(Bullet.MEDIUM.id, gun.get(GunDataTypes.GUN_AMMO_TYPE.get()));
        assertFalse(gun.has(GunDataTypes.BULLET_ID.get()));
        assertEquals(Bullet.HEAVY.id, bullets.get(GunDataTypes.BULLET_ID.get()));
        assertFalse(bullets.has(GunDataTypes.GUN_ID.get()));
        assertFalse(sword.has(GunDataTypes.GUN_ID.get()) || sword.has(GunDataTypes.BULLET_ID.get()));
    }

    @Test
    void publicCallsGiveThePlayerAGunAndBulletsAndStartAOneRaiderRaid() {
        TestServer test = new TestServer();
        // Both helpers write into Steve's inventory. The gun goes to slot 0 and the 40 bullets go
        // to slot 1.
        GunUtils.craftGunAndAddToInventory(test.steve, GunRegistry.getRecipe(Gun.GLOCK));
        GunUtils.craftBulletsAndAddToInventory(test.steve, GunRegistry.getRecipe(Bullet.CAL9), 40);

        ItemStack gun = test.steve.getInventory().getItem(0);
        assertEquals(Gun.GLOCK.id, gun.get(GunDataTypes.GUN_ID.get()));
        assertEquals(0, gun.get(GunDataTypes.GUN_AMMO.get()));
        assertEquals(Bullet.CAL9.id, gun.get(GunDataTypes.GUN_AMMO_TYPE.get()));
        ItemStack bullets = test.steve.getInventory().getItem(1);
        assertEquals(40, bullets.getCount());
        assertEquals(Bullet.CAL9.id, bullets.get(GunDataTypes.BULLET_ID.get()));
        // A second gun takes the next free slot, 2, and leaves the Glock in slot 0.
        GunUtils.craftGunAndAddToInventory(test.steve, GunRegistry.getRecipe(Gun.AWP));
        assertEquals(Gun.GLOCK.id, test.steve.getInventory().getItem(0).get(GunDataTypes.GUN_ID.get()));
        assertEquals(Gun.AWP.id, test.steve.getInventory().getItem(2).get(GunDataTypes.GUN_ID.get()));

        // The raid is started with an AWP and 12 heavy bullets, with null for the second gun, its
        // bullets and their amount.
        GunstrikeCommand.createGunRaid(test.steve, GunRegistry.getRecipe(Gun.AWP), GunRegistry.getRecipe(Bullet.HEAVY), 12, null, null, null);
        AbstractGunPillager raider = test.all(AbstractGunPillager.class).get(0);
        assertEquals(Gun.AWP.id, raider.getGunId());
        // The AWP is loaded with one round. No gun ends up in the inventory, because no second gun
        // was given.
        assertEquals(1, raider.getMainHandItem().get(GunDataTypes.GUN_AMMO.get()));
        assertEquals(12, GunUtils.findBulletsByBulletId(raider, Bullet.HEAVY.id).getCount());
        assertTrue(raider.getInventory().getItems().stream().noneMatch(stack -> stack.has(GunDataTypes.GUN_ID.get())));
        assertTrue(raider.hasActiveGunRaid());
    }

    @Test
    void bulletAmountFollowsTheMagazineSize() {
        // Expected bullet amounts per magazine size: 1 gives 12, 6 gives 30, 17 gives 68 and 30
        // gives 90. That is 12, 5, 4 and 3 times the magazine size.
        assertEquals(12, GunRegistry.getBulletAmount(1));
        assertEquals(30, GunRegistry.getBulletAmount(6));
        assertEquals(68, GunRegistry.getBulletAmount(17));
        assertEquals(90, GunRegistry.getBulletAmount(30));
    }

    @Test
    void gunAndBulletIdsAreReadFromCustomDataOnly() {
        new TestServer();
        // Each id is read only from its own component. A bullet stack has no gun id, a gun has no
        // bullet id, and a vanilla crossbow has neither.
        ItemStack bullets = craft(Bullet.SHOTGUN);
        assertNull(GunUtils.getGunId(bullets));
        assertNull(GunUtils.getBulletId(craft(Gun.LMG)));
        assertNull(GunUtils.getGunId(new ItemStack(Items.CROSSBOW)));
        assertNull(GunUtils.getBulletId(new ItemStack(Items.CROSSBOW)));
        assertEquals(Bullet.SHOTGUN.id, GunUtils.getBulletId(bullets));
    }
}
