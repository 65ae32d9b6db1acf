// Stand-in for Minecraft's GameRules: boolean rules only, a rule's type is its default value.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Boolean> DEFAULTS = new HashMap<>();
    private final Map<String, Boolean> values = new HashMap<>();

    public static Key<BooleanValue> m_46189_(String name, Category category, boolean defaultValue) {
        // The category argument is ignored here.
        DEFAULTS.put(name, defaultValue);
        return new Key<>(name);
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return values.getOrDefault(key.name, DEFAULTS.get(key.name));
    }

    public void set(String name, boolean value) {
        values.put(name, value);
    }

    public enum Category {
        UPDATES
    }

    public record Key<T>(String name) {
    }

    public static class BooleanValue {
        public static boolean m_46250_(boolean defaultValue) {
            return defaultValue;
        }
    }
}
