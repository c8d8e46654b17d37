// Stand-in for the game's built-in registry: values under their ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();

    public T register(Identifier id, T value) {
        // A duplicate id overwrites here; the game refuses duplicate registrations.
        values.put(id, value);
        return value;
    }

    public boolean containsKey(Identifier id) {
        return values.containsKey(id);
    }

    public Identifier getKey(T value) {
        return values.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
