// Stand-in for Brigadier's literal node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, LiteralArgumentBuilder<S>> children = new HashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // A second child with the same literal replaces the first here; Brigadier merges the two
        // nodes.
        children.put(child.literal, child);
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public int run(String[] words, int index, S source) {
        LiteralArgumentBuilder<S> child = index < words.length ? children.get(words[index]) : null;
        if (child != null && child.requirement.test(source)) {
            return child.run(words, index + 1, source);
        }
        if (index < words.length || command == null) {
            throw new IllegalArgumentException("Unknown command");
        }
        return command.run(new CommandContext<>(source));
    }
}
