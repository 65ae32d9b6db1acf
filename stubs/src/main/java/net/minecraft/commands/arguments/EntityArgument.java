// Stand-in for Minecraft's EntityArgument: an entity by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;

/**
 * Parses to a plain name string, unlike Minecraft's EntityArgument, which parses an entity
 * selector.
 */
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91449_() {
        return new EntityArgument();
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String entityName = context.getArgument(name, String.class);
        Entity entity = context.getSource().level.byName(entityName);
        if (entity == null) {
            throw new CommandSyntaxException("No entity was found: " + entityName);
        }
        return entity;
    }

    @Override
    public String parse(String token) {
        return token;
    }
}
