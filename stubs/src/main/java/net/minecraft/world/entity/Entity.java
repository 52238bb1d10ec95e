// Stand-in for Minecraft: position, rotation, look vector and eye position, bounding box, saving.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextEntityId;
    private final int id = ++nextEntityId;
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private AABB boundingBox;
    private float yRot;
    private float xRot;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void tick() {
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double half = type.getWidth() / 2.0;
        boundingBox = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(getX(), getY() - 0.2, getZ());
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public Vec3 getEyePosition() {
        // Eye height is 0.85 of the height for every type here, so a player's eyes sit at 1.53
        // rather than Minecraft's 1.62, where types can set their own.
        return position.add(0, type.getHeight() * 0.85, 0);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec2 getRotationVector() {
        return new Vec2(xRot, yRot);
    }

    // The unit vector of the view: yaw turns from +Z toward -X, pitch looks down when positive.
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        removalReason = reason;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    public Component getName() {
        // Without a custom name this gives the registry id, where Minecraft gives the type's
        // translated name.
        return customName != null ? customName : Component.literal(type.toString());
    }

    public Component getDisplayName() {
        return getName();
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        customName = name;
    }

    @Nullable
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        // No pickup delay is set on the dropped item, unlike Minecraft.
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public CompoundTag save(CompoundTag tag) {
        tag.putString("id", type.toString());
        return saveWithoutId(tag);
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position is saved under separate X, Y and Z keys and rotation is not saved; Minecraft
        // writes Pos and Rotation lists.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        if (customName != null) {
            tag.putString("CustomName", customName.getString());
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X").orElse(0.0), tag.getDouble("Y").orElse(0.0), tag.getDouble("Z").orElse(0.0));
        tag.getString("CustomName").ifPresent(name -> customName = Component.literal(name));
        readAdditionalSaveData(tag);
    }

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    @Override
    public String toString() {
        return type + " '" + getName().getString() + "' at " + position;
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
