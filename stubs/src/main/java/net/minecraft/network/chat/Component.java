// Stand-in for Minecraft.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    default MutableComponent copy() {
        return new MutableComponent(getString());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
