/*
 * Immutable parsed config holding the enchanting-table weight, the durability-cost chance and the
 * set of block ids eligible for area mining. parse reads a JSON object leniently. Missing or
 * non-numeric numbers fall back to defaults and are clamped to 0..100. Whitelist entries that are
 * not primitives, are not valid ids, or are rejected by the knownBlock predicate are skipped, and
 * an empty result falls back to the default list. defaultJson writes the same defaults as JSON,
 * which both defaults() and ConfigManager's first file use.
 */
package net.ralsavia.ralsavia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public record RalsaviaConfig(
        int enchantingTableWeight,
        int durabilityCostPercent,
        Set<Identifier> whitelist
) {
    private static final int DEFAULT_ENCHANTING_WEIGHT = 10;
    private static final int DEFAULT_DURABILITY_PERCENT = 10;
    private static final List<String> DEFAULT_WHITELIST = List.of(
            "minecraft:stone",
            "minecraft:cobblestone",
            "minecraft:mossy_cobblestone",
            "minecraft:deepslate",
            "minecraft:cobbled_deepslate",
            "minecraft:granite",
            "minecraft:diorite",
            "minecraft:andesite",
            "minecraft:tuff",
            "minecraft:netherrack",
            "minecraft:blackstone",
            "minecraft:basalt",
            "minecraft:end_stone",
            "minecraft:terracotta",
            "minecraft:orange_terracotta",
            "minecraft:yellow_terracotta",
            "minecraft:brown_terracotta",
            "minecraft:red_terracotta",
            "minecraft:white_terracotta",
            "minecraft:light_gray_terracotta"
    );

    public RalsaviaConfig {
        // Set.copyOf makes the record's set unmodifiable and rejects null elements.
        whitelist = Set.copyOf(whitelist);
    }

    public static RalsaviaConfig defaults() {
        // Accepts every id and logs nothing, so it needs no block registry, which matters because
        // it runs when ConfigManager's field is initialized.
        return parse(defaultJson(), id -> true, false);
    }

    public static RalsaviaConfig parse(String json, Predicate<Identifier> knownBlock, boolean warnUnknown) {
        // Malformed JSON throws JsonParseException and non-object JSON such as an array throws
        // IllegalStateException. ConfigManager catches both.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // Clamping means 150 becomes 100 and -5 becomes 0.
        int enchantingWeight = clamp(readInt(root, "enchanting_table_weight", DEFAULT_ENCHANTING_WEIGHT), 0, 100);
        int durabilityPercent = clamp(readInt(root, "durability_cost_percent", DEFAULT_DURABILITY_PERCENT), 0, 100);

        Set<Identifier> whitelist = new LinkedHashSet<>();
        JsonElement rawWhitelist = root.get("whitelist");
        // A missing or non-array whitelist means the default list, not an empty one.
        JsonArray values = rawWhitelist != null && rawWhitelist.isJsonArray()
                ? rawWhitelist.getAsJsonArray()
                : defaultWhitelistArray();

        for (JsonElement element : values) {
            if (!element.isJsonPrimitive()) {
                continue;
            }
            // Numbers and booleans are read as their text form and then go through the same id
            // checks.
            String rawId = element.getAsString();
            Identifier id = Identifier.tryParse(rawId);
            if (id == null) {
                Ralsavia.LOGGER.warn("Ignoring invalid block id in Ralsavia config: {}", rawId);
                continue;
            }
            if (!knownBlock.test(id)) {
                if (warnUnknown) {
                    Ralsavia.LOGGER.warn("Ignoring unknown block id in Ralsavia config: {}", id);
                }
                continue;
            }
            whitelist.add(id);
        }

        // Default ids are filtered by the same predicate but without warnings, so an entirely
        // invalid whitelist still yields the default blocks.
        if (whitelist.isEmpty()) {
            DEFAULT_WHITELIST.stream()
                    .map(Identifier::tryParse)
                    .filter(id -> id != null && knownBlock.test(id))
                    .forEach(whitelist::add);
        }

        return new RalsaviaConfig(enchantingWeight, durabilityPercent, whitelist);
    }

    public static String defaultJson() {
        JsonObject root = new JsonObject();
        root.addProperty("enchanting_table_weight", DEFAULT_ENCHANTING_WEIGHT);
        root.addProperty("durability_cost_percent", DEFAULT_DURABILITY_PERCENT);
        root.add("whitelist", defaultWhitelistArray());
        return ConfigManager.GSON.toJson(root);
    }

    public boolean isWhitelisted(BlockState state) {
        // Lookup is by the block's registry id, so every state of a block shares the same
        // whitelist membership.
        Identifier blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return whitelist.contains(blockId);
    }

    private static JsonArray defaultWhitelistArray() {
        JsonArray array = new JsonArray();
        DEFAULT_WHITELIST.forEach(array::add);
        return array;
    }

    private static int readInt(JsonObject root, String key, int fallback) {
        JsonElement value = root.get(key);
        // getAsInt truncates decimals, so 12.7 reads as 12. Strings and booleans use the fallback.
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                ? value.getAsInt()
                : fallback;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
