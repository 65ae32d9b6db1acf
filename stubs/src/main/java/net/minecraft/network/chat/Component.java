// Stand-in for Minecraft's Component: translated or plain text.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * A class here, unlike Minecraft's Component interface; getString formats through the stub-only
 * LANG map.
 */
public class Component {
    public static final Map<String, String> LANG = new HashMap<>();
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        return args == null ? text : String.format(LANG.getOrDefault(text, text), args);
    }
}
