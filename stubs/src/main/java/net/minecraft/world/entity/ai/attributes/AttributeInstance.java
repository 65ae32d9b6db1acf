// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    public double value;

    public void m_22100_(double value) {
        this.value = value;
    }
}
