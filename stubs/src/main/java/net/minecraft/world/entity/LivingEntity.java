// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private LivingEntity lastHurtBy;
    private int lastHurtByTime;

    public LivingEntity(String name, Level level) {
        super(name, level);
    }

    public LivingEntity m_21188_() {
        return lastHurtBy;
    }

    public void m_6703_(LivingEntity entity) {
        lastHurtBy = entity;
        lastHurtByTime = f_19797_;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        // Always null here, where Minecraft reads the entity's attribute map.
        return null;
    }

    @Override
    public void tick() {
        super.tick();
        if (lastHurtBy != null && (!lastHurtBy.m_6084_() || f_19797_ - lastHurtByTime >= 100)) {
            lastHurtBy = null;
        }
    }
}
