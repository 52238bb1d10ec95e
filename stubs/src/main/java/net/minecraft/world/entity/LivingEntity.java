// Stand-in for Minecraft: health from the registered attributes, equipment, hits and death.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public boolean swinging;
    private int swingTime;
    private final AttributeSupplier attributes;
    private final Map<Holder<Attribute>, AttributeInstance> attributeInstances = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier registered = DefaultAttributes.getSupplier(type);
        attributes = registered != null ? registered : AttributeSupplier.builder().build();
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Any attribute has a value here, its default if the type registered none; Minecraft gives
        // null or throws for attributes the type lacks.
        return attributeInstances.computeIfAbsent(attribute, key -> new AttributeInstance(attributes.getValue(key)));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) {
            return false;
        }
        // Every hit lands in full, with no invulnerability ticks or armor, unlike Minecraft.
        setHealth(health - amount);
        String attacker = source.getEntity() == null ? "Something" : source.getEntity().getName().getString();
        System.out.printf("%s hit %s for %.1f (health %.1f)%n", attacker, getName().getString(), amount, health);
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    /**
     * Only prints; Minecraft also drops loot, posts Forge's death event and removes the body.
     */
    public void die(DamageSource source) {
        System.out.println(getName().getString() + " died");
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public boolean isHolding(Predicate<ItemStack> predicate) {
        return predicate.test(getMainHandItem()) || predicate.test(getItemBySlot(EquipmentSlot.OFFHAND));
    }

    public void swing(InteractionHand hand) {
        if (!swinging) {
            swinging = true;
            swingTime = 0;
        }
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
    }

    /**
     * Empty, unlike Minecraft, which clears the item being used.
     */
    public void stopUsingItem() {
    }

    public void setLastHurtMob(Entity entity) {
    }

    @Override
    public void tick() {
        super.tick();
        if (swinging && ++swingTime >= 6) {
            swinging = false;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " holding " + getMainHandItem();
    }
}
