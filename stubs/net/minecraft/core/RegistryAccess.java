// Stand-in for the game's registries: enchantments come from data/*/enchantment/ on the classpath.
package net.minecraft.core;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class RegistryAccess {
    public HolderLookup.RegistryLookup<Enchantment> lookupOrThrow(ResourceKey<Registry<Enchantment>> registry) {
        // Ignores the registry argument and reads the JSON anew on every get; the game looks up
        // loaded entries.
        return key -> {
            String path = "data/" + key.location().namespace() + "/enchantment/" + key.location().path() + ".json";
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
                return in == null ? Optional.empty()
                        : Optional.of(new Holder.Reference<>(key, new Enchantment(JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject())));
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        };
    }
}
