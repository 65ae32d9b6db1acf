// Stand-in for Minecraft's PathNavigation: prints where it heads.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    public Entity target;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public void m_5624_(Entity entity, double speed) {
        // Speed is ignored; no path is computed, it is only printed.
        target = entity;
        System.out.println(mob.m_7755_().getString() + " heads for " + entity.m_7755_().getString());
    }

    public void m_26573_() {
        target = null;
        System.out.println(mob.m_7755_().getString() + " stopped");
    }
}
