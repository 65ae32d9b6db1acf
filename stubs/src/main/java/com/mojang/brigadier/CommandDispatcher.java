// Stand-in for Brigadier's CommandDispatcher: runs a typed line through the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("", null);

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        next:
        for (String token : input.trim().split(" +")) {
            for (LiteralArgumentBuilder<S> child : node.children) {
                // Brigadier prefers a matching literal and backtracks, but here the first argument
                // child takes any token, and a parse error throws at once.
                if (child.type != null) {
                    arguments.put(child.name, child.type.parse(token));
                } else if (!child.name.equals(token)) {
                    continue;
                }
                node = child;
                continue next;
            }
            throw new CommandSyntaxException("Unknown or incorrect argument: " + token);
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
