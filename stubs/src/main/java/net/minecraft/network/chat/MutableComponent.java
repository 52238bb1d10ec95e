// Stand-in for Minecraft.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(String text) {
        this.text.append(text);
        return this;
    }

    public MutableComponent append(Component component) {
        return append(component.getString());
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
