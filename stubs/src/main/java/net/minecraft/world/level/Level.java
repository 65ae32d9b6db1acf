// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules rules = new GameRules();
    public boolean clientSide;

    public GameRules m_46469_() {
        return rules;
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public Entity byName(String name) {
        for (Entity entity : entities.values()) {
            if (entity.m_7755_().getString().equals(name)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Adding posts no event here, unlike Forge's EntityJoinLevelEvent.
     */
    public void add(Entity entity) {
        entities.put(entity.m_19879_(), entity);
    }

    public void remove(Entity entity) {
        entities.remove(entity.m_19879_());
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity));
    }

    public void tick() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            entity.tick();
            if (entity instanceof LivingEntity living) {
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living));
            }
        }
    }
}
