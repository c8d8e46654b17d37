/*
 * Checks Explod's area mining, its tool wear, the config file and /ralsavia reload through the
 * helpers of ExplodExample. start deletes ralsavia.json, starts the mod once for the whole class
 * and keeps the written text and the Commands. Tests then rewrite that one shared file with
 * writeConfig and, where they need to, apply it with reload. mine builds a 3×3×3 stone wall, lets
 * the test adjust the player or world, breaks the front centre and counts the air cells. The file
 * and command tree outlive each test, so a test that writes no config sees whatever an earlier one
 * left.
 */
package net.ralsavia.ralsavia;

import static net.ralsavia.ralsavia.ExplodExample.explodTool;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RalsaviaTest {
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("ralsavia.json");
    private static Commands commands;
    private static String configAtStart;
    private static int edits;

    @BeforeAll
    static void start() throws IOException {
        // Removed first so that configAtStart can only hold what this start wrote, and readString
        // throws if nothing was written.
        Files.deleteIfExists(CONFIG);
        commands = ExplodExample.start();
        configAtStart = Files.readString(CONFIG);
    }

    private static void writeConfig(String json) throws IOException {
        Files.writeString(CONFIG, json);
        // Pre-increment: the first edit gets 1000 ms and the second 2000 ms, so the modified time
        // rises with every write, whatever the clock says.
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(1000L * ++edits));
    }

    private static String reload() {
        CommandSourceStack source = new CommandSourceStack(Commands.LEVEL_GAMEMASTERS);
        // An unknown or refused command throws IllegalArgumentException out of execute; otherwise
        // every message sent is returned, one per line.
        commands.getDispatcher().execute("ralsavia reload", source);
        return String.join("\n", source.messages);
    }

    /** Breaks, as the game does, the front centre of a 3×3×3 stone wall; returns how many blocks are gone. */
    private static int mine(int centreY, ItemStack tool, Consumer<ServerPlayer> setUp) {
        // A half of 1 gives 27 stone cells, with x and y from -1 to 1 around the centre and z from
        // 0 to 2, so gone ranges from 0 to 27.
        ServerPlayer player = ExplodExample.playerAtWall(1, centreY, tool);
        setUp.accept(player);
        player.gameMode.destroyBlock(new BlockPos(0, centreY, 0));
        int gone = 0;
        for (int x = -1; x <= 1; x++) {
            for (int y = centreY - 1; y <= centreY + 1; y++) {
                for (int z = 0; z <= 2; z++) {
                    gone += player.level().getBlockState(new BlockPos(x, y, z)).isAir() ? 1 : 0;
                }
            }
        }
        return gone;
    }

    @Test
    void startWritesTheDefaultConfigWhole() {
        assertEquals(RalsaviaConfig.defaultJson(), configAtStart);
    }

    @Test
    void explodBreaksTheSquareOfTheMinedFaceAsManyLayersDeepAsItsLevel() throws IOException {
        // A cost of 0 leaves only the game's own wear on the centre, hence damage 1; level 2
        // clears the 3×3 face at z=0 and z=1, so 18 cells go.
        writeConfig("{\"durability_cost_percent\": 0}");
        ItemStack pickaxe = explodTool("pickaxe", 100, 2);
        assertEquals(18, mine(65, pickaxe, player -> { }));
        assertEquals(1, pickaxe.getDamageValue());
    }

    @Test
    void areaLeavesBlocksThatMayNotBeAreaMined() throws IOException {
        writeConfig("{\"whitelist\": [\"stone\", \"bedrock\", \"chest\"]}");
        // Only x=1 y=318 is left to break: y=320 is above the build height.
        assertEquals(2, mine(319, explodTool("pickaxe", 100, 1), player -> {
            // Bedrock and the chest are on the whitelist yet stay, as do the unlisted dirt and (0,
            // 318), where protectedPositions makes mayInteract false; with the centre, 2 cells go.
            ServerLevel level = player.level();
            level.setBlockAndUpdate(new BlockPos(-1, 319, 0), Blocks.DIRT.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(1, 319, 0), Blocks.BEDROCK.defaultBlockState());
            level.setBlockAndUpdate(new BlockPos(-1, 318, 0), Blocks.CHEST.defaultBlockState());
            level.protectedPositions.add(new BlockPos(0, 318, 0));
        }));
    }

    @Test
    void noAreaWhenSneakingSpectatingEmptyHandedWithoutExplodOrOnAnUnlistedBlock() {
        // Each case expects 1, the centre the game breaks itself; the last pickaxe carries no
        // enchantment.
        ItemStack pickaxe = explodTool("pickaxe", 100, 1);
        assertEquals(1, mine(65, pickaxe, player -> player.setShiftKeyDown(true)));
        assertEquals(1, mine(65, pickaxe, player -> player.setGameMode(GameType.SPECTATOR)));
        assertEquals(1, mine(65, pickaxe, player -> player.level().setBlockAndUpdate(new BlockPos(0, 65, 0), Blocks.DIRT.defaultBlockState())));
        assertEquals(1, mine(65, ItemStack.EMPTY, player -> { }));
        assertEquals(1, mine(65, new ItemStack(new Item("pickaxe", 100)), player -> { }));
    }

    @Test
    void eachExtraBlockCostsDurabilityAtTheChanceOfTheEditedFileButNotInCreativeUntilTheToolBreaks() throws IOException {
        writeConfig("{\"durability_cost_percent\": 0}");
        reload();
        // No reload follows, yet the damage of 9 below shows that this edit, with its newer
        // modified time, is read anyway.
        writeConfig("{\"durability_cost_percent\": 100}");
        ItemStack pickaxe = explodTool("pickaxe", 100, 1);
        assertEquals(9, mine(65, pickaxe, player -> { }));
        // 1 from the game for the centre, 1 for each of the 8 others.
        assertEquals(9, pickaxe.getDamageValue());
        // Stone needs a pickaxe, but not in creative.
        ItemStack shovel = explodTool("shovel", 100, 1);
        assertEquals(1, mine(65, shovel, player -> { }));
        assertEquals(9, mine(65, shovel, player -> player.setGameMode(GameType.CREATIVE)));
        // The 1 comes from the survival attempt, where only the centre broke; the creative attempt
        // wears nothing.
        assertEquals(1, shovel.getDamageValue());
        // Mining stops once the tool breaks.
        ItemStack worn = explodTool("pickaxe", 4, 1);
        // With max damage 4, the 1 for the centre plus 3 extras reach 4, the tool breaks and 4
        // cells are gone.
        assertEquals(4, mine(65, worn, player -> { }));
        assertTrue(worn.isEmpty());
    }

    @Test
    void configClampsNumbersSkipsBadIdsAndFallsBackToDefaults() {
        // 150 clamps to 100 and -5 to 0; "Stone!" is not a valid id, modded:ore is not in the
        // block registry, and 5 and [] are not strings, so only granite stays.
        RalsaviaConfig config = RalsaviaConfig.parse("{\"enchanting_table_weight\": 150, \"durability_cost_percent\": -5,"
                + " \"whitelist\": [\"Stone!\", \"granite\", \"modded:ore\", 5, []]}", BuiltInRegistries.BLOCK::containsKey, true);
        assertEquals(new RalsaviaConfig(100, 0, Set.of(Identifier.withDefaultNamespace("granite"))), config);
        // A weight given as a string and an empty whitelist each fall back to the default, as does
        // every missing key.
        assertEquals(RalsaviaConfig.defaults(), RalsaviaConfig.parse("{\"enchanting_table_weight\": \"5\", \"whitelist\": []}", BuiltInRegistries.BLOCK::containsKey, true));
        assertEquals(RalsaviaConfig.defaults(), RalsaviaConfig.parse("{}", BuiltInRegistries.BLOCK::containsKey, true));
    }

    @Test
    void reloadIsForOperatorsRereadsAnUnchangedFileAndKeepsTheLastGoodConfig() throws IOException {
        writeConfig("{\"durability_cost_percent\": 37}");
        // A source at level 1 is refused and execute throws, while the LEVEL_GAMEMASTERS (2)
        // source in reload is accepted.
        assertThrows(IllegalArgumentException.class, () -> commands.getDispatcher().execute("ralsavia reload", new CommandSourceStack(1)));
        assertTrue(reload().endsWith("is 37%."));
        FileTime unchanged = Files.getLastModifiedTime(CONFIG);
        Files.writeString(CONFIG, "{\"durability_cost_percent\": 42}");
        // Restoring the old time shows that reload rereads the file whatever its modified time.
        Files.setLastModifiedTime(CONFIG, unchanged);
        assertTrue(reload().endsWith("is 42%."));
        // Broken JSON with a newer time: both reload and loadIfChanged keep the last good 42.
        writeConfig("{\"durability_cost_percent\": ");
        assertTrue(reload().endsWith("is 42%."));
        assertEquals(42, Ralsavia.configManager().loadIfChanged().durabilityCostPercent());
    }

    @Test
    void explodIsGameDataForMiningToolsUpToLevelThreeInTheEnchantingTable() throws IOException {
        JsonObject explod = ExplodExample.explod().value().definition();
        assertEquals("#minecraft:enchantable/mining", explod.get("supported_items").getAsString());
        assertEquals(3, explod.get("max_level").getAsInt());
        assertEquals("Explod", resource("assets/ralsavia/lang/en_us.json").get(explod.getAsJsonObject("description").get("translate").getAsString()).getAsString());
        assertTrue(resource("data/minecraft/tags/enchantment/in_enchanting_table.json").toString().contains("\"ralsavia:explod\""));
    }

    @Test
    void theReloadedWeightAppliesToExplodAlone() throws IOException {
        writeConfig("{\"enchanting_table_weight\": 0}");
        reload();
        assertEquals(0, ExplodEnchantments.enchantingTableWeight(ExplodExample.explod(), 10));
        ResourceKey<Enchantment> efficiency = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace("efficiency"));
        // The same Explod definition under the efficiency key gets the game's 5 back unchanged, so
        // the key alone decides, while weight 0 replaced Explod's 10.
        assertEquals(5, ExplodEnchantments.enchantingTableWeight(new Holder.Reference<>(efficiency, ExplodExample.explod().value()), 5));
    }

    private static JsonObject resource(String path) throws IOException {
        return JsonParser.parseString(new String(ClassLoader.getSystemResourceAsStream(path).readAllBytes())).getAsJsonObject();
    }
}
