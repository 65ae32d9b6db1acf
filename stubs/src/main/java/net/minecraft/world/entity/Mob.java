// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final AttributeInstance followRange = new AttributeInstance();
    private final PathNavigation navigation = new PathNavigation(this);
    private LivingEntity target;

    public Mob(String name, Level level) {
        super(name, level);
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    @Override
    public AttributeInstance m_21051_(Attribute attribute) {
        // Only the follow-range attribute exists here; any other gives null.
        return attribute == Attributes.f_22277_ ? followRange : null;
    }

    @Override
    public void tick() {
        super.tick();
        if (target != null && !target.m_6084_()) {
            target = null;
        }
    }
}
