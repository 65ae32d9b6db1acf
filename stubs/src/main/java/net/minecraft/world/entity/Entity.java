// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private static int lastId;
    private final int id = ++lastId;
    private final String name;
    private final Level level;
    private boolean alive = true;
    public int f_19797_;

    public Entity(String name, Level level) {
        this.name = name;
        this.level = level;
        level.add(this);
    }

    public int m_19879_() {
        return id;
    }

    /**
     * The name is the given string, not an entity type name.
     */
    public Component m_7755_() {
        return Component.literal(name);
    }

    public Level m_9236_() {
        return level;
    }

    public boolean m_6084_() {
        return alive;
    }

    public void kill() {
        alive = false;
        level.remove(this);
    }

    public void tick() {
        f_19797_++;
    }
}
