// Stand-in for Brigadier's CommandDispatcher: a tree of builders, walked word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.trim().split("\\s+")) {
            node = child(node.getChildren(), word, arguments, input);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // A literal of that name wins; otherwise the first argument whose type parses the word.
    private ArgumentBuilder<S, ?> child(List<ArgumentBuilder<S, ?>> children, String word,
                                        Map<String, Object> arguments, String input) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.getType() == null && child.getName().equals(word)) return child;
        }
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.getType() != null) {
                arguments.put(child.getName(), child.getType().parse(word));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown command: " + input);
    }
}
