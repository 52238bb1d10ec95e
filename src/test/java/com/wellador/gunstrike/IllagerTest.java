/*
 * Tests how gun illagers behave in a ticking TestServer. Most tests build one illager the way the
 * command does and stand it on Steve's line at y 64 and z 0.5, so its x coordinate sets the
 * distance to him. The tests cover shooting and reloading, falling back to another gun and then to
 * melee, melee timing, which dropped items the illager takes or leaves, breaking doors, setting
 * blocks on fire, walking to the raid centre, drops on death, renderer skins and arm poses. Items
 * are dropped on the same line, and tickUntil advances the server until a condition holds or a
 * tick limit runs out.
 */
package com.wellador.gunstrike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.conf.GunEntityTypes;
import com.wellador.gunstrike.entity.AbstractGunPillager;
import com.wellador.gunstrike.entity.GunEvoker;
import com.wellador.gunstrike.entity.GunPillager;
import com.wellador.gunstrike.entity.GunVindicator;
import com.wellador.gunstrike.raid.GunRaid;
import com.wellador.gunstrike.util.GunRegistry;
import com.wellador.gunstrike.util.GunRegistry.Bullet;
import com.wellador.gunstrike.util.GunRegistry.Gun;
import com.wellador.gunstrike.util.GunUtils;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.PillagerRenderer;
import net.minecraft.client.renderer.entity.state.IllagerRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractIllager.IllagerArmPose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class IllagerTest {

    /** An illager made as /gunstrike makes it, 30 bullets of each kind, standing at x on Steve's line. */
    private static AbstractGunPillager illager(TestServer test, Gun gun, Bullet bullets, Gun secondGun, Bullet secondBullets, double x) {
        // Each kind of bullet comes with 30 rounds, the same as the createRaidPillager amount used
        // by /gunstrike.
        AbstractGunPillager illager = GunstrikeCommand.createRaidPillager(test.steve, GunRegistry.getRecipe(gun), GunRegistry.getRecipe(bullets), 30,
                GunRegistry.getRecipe(secondGun), GunRegistry.getRecipe(secondBullets), 30);
        // The position is set before the illager is added, so it enters the level at x.
        illager.setPos(x, 64, 0.5);
        test.level.addFreshEntity(illager);
        return illager;
    }

    /** The recipe's result, crafted by Steve. */
    private static ItemStack crafted(TestServer test, Recipe<?> recipe) {
        ItemStack result = recipe.assemble(null, null);
        // Posting the crafted event gives the stack the same tags a player-crafted item gets, so
        // the illager can recognise it as a gun or as bullets.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(test.steve, result));
        return result;
    }

    private static ItemEntity drop(TestServer test, ItemStack stack, double x) {
        // The item is dropped on Steve's line at x. A drop's distance to the illager is then the
        // difference in x.
        ItemEntity item = new ItemEntity(test.level, x, 64, 0.5, stack);
        test.level.addFreshEntity(item);
        return item;
    }

    private static void tickUntil(TestServer test, int maxTicks, BooleanSupplier done) {
        // Ticking stops as soon as done holds, and never goes past maxTicks. The final check
        // reports the limit if the condition was never met.
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            test.tick(1);
        }
        assertTrue(done.getAsBoolean(), "not within " + maxTicks + " ticks");
    }

    private static int ammo(AbstractGunPillager illager) {
        // The main hand must hold a gun with an ammo component, because the unboxed value is
        // returned as an int.
        return illager.getMainHandItem().get(GunDataTypes.GUN_AMMO.get());
    }

    @Test
    void itShootsThePlayerAndReloadsFromMatchingBullets() {
        TestServer test = new TestServer();
        test.run("difficulty hard");
        AbstractGunPillager illager = illager(test, Gun.AK47, Bullet.MEDIUM, Gun.GLOCK, Bullet.CAL9, 8.5);
        // Only one round is loaded, so a single shot empties the magazine and forces a reload.
        illager.getMainHandItem().set(GunDataTypes.GUN_AMMO.get(), 1);

        // Within two ticks the illager fires once through the AK47's shoot function. Steve loses
        // twice the AK47's damage value.
        String shot = TestServer.printed(() -> test.tick(2));
        assertTrue(shot.contains("run function thepa:shoot/guns/gun_23"));
        assertEquals(0, ammo(illager));
        assertEquals(20 - Gun.AK47.damage * 2, test.steve.getHealth());

        // The reload starts within five ticks, plays the AK reload sound and puts the illager into
        // the crossbow-charge pose.
        String reload = TestServer.printed(() -> tickUntil(test, 5, illager::isChargingCrossbow));
        assertTrue(reload.contains("run playsound minigun:akreload player @a"));
        assertSame(IllagerArmPose.CROSSBOW_CHARGE, illager.getArmPose());
        // The magazine stays empty for reloadTime minus 1 ticks and fills on the last tick. Of the
        // 30 medium bullets, 25 are loaded and 5 are left.
        test.tick(Gun.AK47.reloadTime - 1);
        assertEquals(0, ammo(illager));
        test.tick(1);
        assertEquals(25, ammo(illager));
        assertEquals(5, GunUtils.findBulletsByBulletId(illager, Bullet.MEDIUM.id).getCount());
        assertFalse(illager.isChargingCrossbow());
    }

    @Test
    void withoutBulletsItSwitchesToAGunThatHasThemThenToItsMeleeWeapon() {
        TestServer test = new TestServer();
        // The AK47 fires medium bullets, but it is given heavy ones, so with an empty magazine it
        // cannot reload. The Glock has matching 9mm bullets.
        AbstractGunPillager illager = illager(test, Gun.AK47, Bullet.HEAVY, Gun.GLOCK, Bullet.CAL9, 8.5);
        illager.getMainHandItem().set(GunDataTypes.GUN_AMMO.get(), 0);

        tickUntil(test, 5, () -> Integer.valueOf(Gun.GLOCK.id).equals(illager.getMainHandItem().get(GunDataTypes.GUN_ID.get())));
        assertEquals(Gun.GLOCK.id, illager.getGunId());

        // Every bullet stack is removed, and the Glock's magazine is emptied too.
        illager.getInventory().getItems().replaceAll(stack -> stack.has(GunDataTypes.BULLET_ID.get()) ? ItemStack.EMPTY : stack);
        illager.getMainHandItem().set(GunDataTypes.GUN_AMMO.get(), 0);
        // With no gun left to fire, the illager takes its melee weapon, and Steve hears the
        // celebrate sound.
        String switched = TestServer.printed(() -> tickUntil(test, 30, () -> illager.getMainHandItem().has(GunDataTypes.MELEE_ID.get())));
        assertTrue(switched.contains("Steve hears minecraft:entity.pillager.celebrate"));
        // Both guns go back into the inventory when the melee weapon is taken.
        assertEquals(2, illager.getInventory().getItems().stream().filter(stack -> stack.has(GunDataTypes.GUN_ID.get())).count());
    }

    @Test
    void withItsMeleeWeaponItClosesInAndStrikesEverySixTicks() {
        TestServer test = new TestServer();
        test.run("difficulty normal");
        AbstractGunPillager illager = illager(test, Gun.AK47, Bullet.MEDIUM, Gun.GLOCK, Bullet.CAL9, 6.5);
        // The melee weapon is moved to the main hand and the inventory is cleared, so there is no
        // gun to switch back to.
        ItemStack melee = illager.getInventory().getItems().stream().filter(stack -> stack.has(GunDataTypes.MELEE_ID.get())).findFirst().orElseThrow();
        illager.setItemSlot(EquipmentSlot.MAINHAND, melee);
        illager.getInventory().getItems().clear();

        // The illager walks in until Steve first takes damage. By then it stands within a squared
        // distance of 2.5 of him.
        tickUntil(test, 40, () -> test.steve.getHealth() < 20);
        assertTrue(illager.distanceToSqr(test.steve) < 2.5);
        String strikes = TestServer.printed(() -> test.tick(30));
        // 30 ticks give five hits of 1.5 on normal, one every six ticks.
        assertEquals(5, strikes.split("hit Steve for 1.5", -1).length - 1);
    }

    @Test
    void itTakesBulletsForItsGunsAndANewGun() {
        TestServer test = new TestServer();
        test.steve.setGameMode(GameType.CREATIVE);
        AbstractGunPillager illager = illager(test, Gun.AK47, Bullet.MEDIUM, Gun.GLOCK, Bullet.CAL9, 10.5);
        // The 9mm bullets lie 4 blocks beyond the illager at x 14.5.
        ItemEntity bullets = drop(test, crafted(test, GunRegistry.getRecipe(Bullet.CAL9)), 14.5);
        tickUntil(test, 40, () -> !bullets.isAlive());
        // The stack picked up is kept as a third bullet stack, next to the starting medium and 9mm
        // stacks.
        assertEquals(3, illager.getInventory().getItems().stream().filter(stack -> stack.has(GunDataTypes.BULLET_ID.get())).count());

        // An AWP is one gun the illager does not have yet, so it picks it up.
        ItemEntity gun = drop(test, crafted(test, GunRegistry.getRecipe(Gun.AWP)), 6.5);
        tickUntil(test, 40, () -> !gun.isAlive());
        assertTrue(illager.getInventory().getItems().stream().anyMatch(stack -> Integer.valueOf(Gun.AWP.id).equals(stack.get(GunDataTypes.GUN_ID.get()))));
    }

    @Test
    void itLeavesWhatItMayNotTake() {
        TestServer test = new TestServer();
        test.steve.setGameMode(GameType.CREATIVE);
        AbstractGunPillager illager = illager(test, Gun.AK47, Bullet.MEDIUM, Gun.GLOCK, Bullet.CAL9, 10.5);
        // Heavy bullets fit neither the AK47 nor the Glock, and the dropped AK47 matches the gun
        // in hand. Neither drop is taken.
        ItemEntity heavyBullets = drop(test, crafted(test, GunRegistry.getRecipe(Bullet.HEAVY)), 13.5);
        ItemEntity ak47 = drop(test, crafted(test, GunRegistry.getRecipe(Gun.AK47)), 7.5);
        test.tick(40);
        assertTrue(heavyBullets.isAlive(), "bullets for none of its guns");
        assertTrue(ak47.isAlive(), "the gun it holds");

        ak47.remove(ItemEntity.RemovalReason.DISCARDED);
        // With the main hand emptied, the dropped Glock is still refused, because one is already
        // in the inventory.
        illager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        ItemEntity glock = drop(test, crafted(test, GunRegistry.getRecipe(Gun.GLOCK)), 12.5);
        test.tick(40);
        assertTrue(glock.isAlive(), "a gun it has");

        glock.remove(ItemEntity.RemovalReason.DISCARDED);
        // The Glock, M4A4 and P90 make three guns in the inventory, so a fourth gun is refused.
        GunUtils.craftGunAndAddToInventory(illager, GunRegistry.getRecipe(Gun.M4A4));
        GunUtils.craftGunAndAddToInventory(illager, GunRegistry.getRecipe(Gun.P90));
        ItemEntity fourthGun = drop(test, crafted(test, GunRegistry.getRecipe(Gun.AWP)), 12.5);
        test.tick(40);
        assertTrue(fourthGun.isAlive(), "three guns already");

        fourthGun.remove(ItemEntity.RemovalReason.DISCARDED);
        // Iron swords fill every empty slot. 9mm bullets that fit the Glock are then refused
        // because there is no room.
        illager.getInventory().getItems().replaceAll(stack -> stack.isEmpty() ? new ItemStack(Items.IRON_SWORD) : stack);
        ItemEntity bullets = drop(test, crafted(test, GunRegistry.getRecipe(Bullet.CAL9)), 12.5);
        test.tick(40);
        assertTrue(bullets.isAlive(), "a full inventory");
    }

    @Test
    void itBreaksAClosedDoorAfterTwentyTicksTimesItsHardnessAndLeavesAnOpenOne() {
        TestServer test = new TestServer();
        test.steve.setGameMode(GameType.CREATIVE);
        illager(test, Gun.AK47, Bullet.MEDIUM, Gun.GLOCK, Bullet.CAL9, 10.5);
        BlockPos door = new BlockPos(11, 64, 0);
        // An open door is left standing, even after 100 ticks.
        test.level.setBlockAndUpdate(door, Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.OPEN, true));
        test.tick(100);
        assertSame(Blocks.OAK_DOOR, test.level.getBlockState(door).getBlock());

        test.level.setBlockAndUpdate(door, Blocks.OAK_DOOR.defaultBlockState());
        // Oak door hardness is 3.0, so breaking takes 20 × 3 = 60 ticks. After 59 ticks the door
        // is still there and a 5/10 progress line has been printed, and the 60th tick turns it to
        // air.
        String breaking = TestServer.printed(() -> test.tick(59));
        assertTrue(breaking.contains("Breaking minecraft:oak_door{open=false} at (11, 64, 0): 5/10"));
        assertSame(Blocks.OAK_DOOR, test.level.getBlockState(door).getBlock());
        test.tick(1);
        assertTrue(test.level.getBlockState(door).isAir());
    }

    @Test
    void itSetsBedsBookshelvesBarrelsLecternsHayAndBeehivesOnFire() {
        TestServer test = new TestServer();
        test.steve.setGameMode(GameType.CREATIVE);
        illager(test, Gun.AK47, Bullet.MEDIUM, Gun.GLOCK, Bullet.CAL9, 10.5);
        BlockPos target = new BlockPos(14, 64, 0);
        // Each block in turn replaces the previous one at x 14 and must become fire within 40
        // ticks.
        for (Block block : List.of(Blocks.RED_BED, Blocks.CHISELED_BOOKSHELF, Blocks.BARREL, Blocks.LECTERN, Blocks.HAY_BLOCK, Blocks.BEEHIVE)) {
            test.level.setBlockAndUpdate(target, block.defaultBlockState());
            tickUntil(test, 40, () -> test.level.getBlockState(target).getBlock() == Blocks.FIRE);
        }
    }

    @Test
    void withoutATargetARaiderWalksTowardTheRaidCentre() {
        TestServer test = new TestServer();
        test.steve.setGameMode(GameType.CREATIVE);
        // Steve is in creative, and the raider comes from the command, so it belongs to a raid
        // that has a centre.
        test.run("gunstrike Steve 1");
        AbstractGunPillager raider = test.all(AbstractGunPillager.class).get(0);
        GunRaid raid = raider.getGunRaid();
        double before = raider.position().distanceTo(Vec3.atBottomCenterOf(raid.getCenter()));
        test.tick(100);
        // Within 100 ticks the raider gets more than 5 blocks closer to the bottom centre of the
        // raid's centre block.
        assertTrue(raider.position().distanceTo(Vec3.atBottomCenterOf(raid.getCenter())) < before - 5);
    }

    @Test
    void aKilledIllagerDropsAllItsBullets() {
        TestServer test = new TestServer();
        AbstractGunPillager illager = illager(test, Gun.AK47, Bullet.MEDIUM, Gun.GLOCK, Bullet.CAL9, 30.5);
        // 100 damage kills the illager at once.
        illager.hurtServer(test.level, illager.damageSources().mobAttack(test.steve), 100);
        // Only dropped items that carry a bullet id are kept. There should be exactly one 9mm
        // stack and one medium stack, sorted by id.
        List<Integer> dropped = test.all(ItemEntity.class).stream().map(item -> item.getItem().get(GunDataTypes.BULLET_ID.get())).filter(id -> id != null).sorted().toList();
        assertEquals(List.of(Bullet.CAL9.id, Bullet.MEDIUM.id), dropped);
        assertTrue(illager.isRemoved());
    }

    @Test
    void eachIllagerIsDrawnWithItsSkinAndHoldsAGunLikeACrossbow() {
        TestServer test = new TestServer();
        // The renderer map is built the way the client builds it, keyed by entity type.
        var renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        assertEquals("minecraft:textures/entity/illager/pillager.png", skin(renderers.get(GunEntityTypes.GUN_PILLAGER.get())));
        assertEquals("minecraft:textures/entity/illager/evoker.png", skin(renderers.get(GunEntityTypes.GUN_EVOKER.get())));
        assertEquals("minecraft:textures/entity/illager/vindicator.png", skin(renderers.get(GunEntityTypes.GUN_VINDICATOR.get())));
        assertTrue(renderers.get(GunEntityTypes.GUN_EVOKER.get()) instanceof GunEvoker.Renderer
                && renderers.get(GunEntityTypes.GUN_PILLAGER.get()) instanceof GunPillager.Renderer
                && renderers.get(GunEntityTypes.GUN_VINDICATOR.get()) instanceof GunVindicator.Renderer);

        AbstractGunPillager illager = illager(test, Gun.AK47, Bullet.MEDIUM, Gun.GLOCK, Bullet.CAL9, 30.5);
        // A held gun shows the crossbow-hold pose, charging shows the crossbow-charge pose, and an
        // empty hand shows the attacking pose.
        assertSame(IllagerArmPose.CROSSBOW_HOLD, illager.getArmPose());
        illager.setChargingCrossbow(true);
        assertSame(IllagerArmPose.CROSSBOW_CHARGE, illager.getArmPose());
        illager.setChargingCrossbow(false);
        illager.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        assertSame(IllagerArmPose.ATTACKING, illager.getArmPose());
    }

    private static String skin(Object renderer) {
        // The renderer is cast to PillagerRenderer, and the texture is read with a default render
        // state.
        return ((PillagerRenderer) renderer).getTextureLocation(new IllagerRenderState()).toString();
    }
}
