// Stand-in for Minecraft's CommandSourceStack: prints replies.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class CommandSourceStack {
    public final Level level;

    public CommandSourceStack(Level level) {
        this.level = level;
    }

    public void m_81352_(Component message) {
        System.out.println("[error] " + message.getString());
    }

    /**
     * The broadcast flag is ignored here.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        System.out.println(message.get().getString());
    }
}
