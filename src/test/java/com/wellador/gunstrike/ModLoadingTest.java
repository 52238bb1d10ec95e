/*
 * Checks that the mod registers its data components, entity types, default attributes, renderers
 * and raid storage under the gunstrike namespace. One test saves a fresh overworld and checks that
 * the raid data is written with it. Another launches a dedicated server in its own JVM, sends it
 * one gunstrike command, and expects a clean exit and Steve's warning in the output.
 */
package com.wellador.gunstrike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellador.gunstrike.conf.GunDataTypes;
import com.wellador.gunstrike.conf.GunEntityTypes;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.PillagerRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

import org.junit.jupiter.api.Test;

class ModLoadingTest {

    /**
     * Builds a resource id in the gunstrike namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("gunstrike", path);
    }

    @Test
    void theModRegistersItsComponentsEntityTypesAttributesRenderersAndRaids() {
        TestServer test = new TestServer();

        // Each component must be the very instance found in the registry under its id.
        assertSame(GunDataTypes.GUN_ID.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("gun_id")));
        assertSame(GunDataTypes.GUN_AMMO.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("gun_ammo")));
        assertSame(GunDataTypes.GUN_AMMO_TYPE.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("gun_ammo_type")));
        assertSame(GunDataTypes.BULLET_ID.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("bullet_id")));
        assertSame(GunDataTypes.MELEE_ID.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id("melee_id")));

        var renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        // All three entity types share the same default attributes, and each one uses a
        // PillagerRenderer.
        for (var type : List.of(GunEntityTypes.GUN_PILLAGER, GunEntityTypes.GUN_EVOKER, GunEntityTypes.GUN_VINDICATOR)) {
            assertSame(type.get(), BuiltInRegistries.ENTITY_TYPE.getValue(type.getId()));
            AttributeSupplier attributes = DefaultAttributes.getSupplier(type.get());
            assertEquals(0.35, attributes.getValue(Attributes.MOVEMENT_SPEED), 1e-6);
            assertEquals(24.0, attributes.getValue(Attributes.MAX_HEALTH));
            assertEquals(5.0, attributes.getValue(Attributes.ATTACK_DAMAGE));
            assertEquals(32.0, attributes.getValue(Attributes.FOLLOW_RANGE));
            assertInstanceOf(PillagerRenderer.class, renderers.get(type.get()));
        }

        // Loading an overworld creates its raids, which are then saved with it.
        Map<String, Object> saved = new HashMap<>();
        // saveAndJoin writes the level's saved data into the map, keyed by name.
        new ServerLevel(test.server, saved).getDataStorage().saveAndJoin();
        assertTrue(saved.containsKey("gun_raids"));
    }

    @Test
    void theDedicatedServerStartsWithoutTheClientRenderers() throws Exception {
        // The server runs in a fresh JVM with the test's own Java and classpath. stderr is merged
        // into stdout, so all output is read from one stream.
        Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main").redirectErrorStream(true).start();
        start.getOutputStream().write("gunstrike Steve 1\n".getBytes(StandardCharsets.UTF_8));
        // Closing stdin after the single command ends the input the server reads.
        start.getOutputStream().close();
        String printed = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The captured output is the assertion message, so a failure shows what the server
        // printed.
        assertEquals(0, start.waitFor(), printed);
        assertTrue(printed.contains("[chat to Steve] §cA gun strike is coming for you!"), printed);
    }
}
