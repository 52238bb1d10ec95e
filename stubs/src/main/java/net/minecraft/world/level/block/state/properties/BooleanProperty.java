// Stand-in for Minecraft.
package net.minecraft.world.level.block.state.properties;

/**
 * Lists no values, unlike Minecraft's, which offers true and false.
 */
public class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }
}
