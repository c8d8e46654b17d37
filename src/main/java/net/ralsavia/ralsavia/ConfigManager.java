/*
 * Keeps the mod's JSON config on disk and in memory: callers get the last parsed RalsaviaConfig,
 * and the file is read again only when its modification time differs from the one recorded at the
 * last successful load, or when reload forces a read. If the file is missing, it is first written
 * with the default JSON through a temporary file and a move. Any IO, parse or state failure is
 * logged and the previous config is returned. As a result, current starts as the defaults and is
 * only replaced after a complete parse succeeds. The public methods are synchronized on the
 * instance.
 */
package net.ralsavia.ralsavia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ConfigManager {
    /**
     * Shared with RalsaviaConfig.defaultJson, so the default file written to disk is
     * pretty-printed.
     */
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path configPath;
    private RalsaviaConfig current = RalsaviaConfig.defaults();
    /**
     * Modification time of the file that produced current. It is null until the first successful
     * load, and a FileTime never equals null, so the first loadIfChanged goes on to read the file.
     */
    private FileTime lastLoadedTime;

    public ConfigManager() {
        this(FabricLoader.getInstance().getConfigDir().resolve("ralsavia.json"));
    }

    ConfigManager(Path configPath) {
        this.configPath = configPath;
    }

    public synchronized RalsaviaConfig current() {
        return current;
    }

    public synchronized RalsaviaConfig loadIfChanged() {
        try {
            ensureConfigExists();
            FileTime modified = Files.getLastModifiedTime(configPath);
            // An equal timestamp means the file has not been touched since the last successful
            // load, so no re-read or re-parse happens.
            if (modified.equals(lastLoadedTime)) {
                return current;
            }
            return loadNow(modified);
        } catch (IOException | JsonParseException | IllegalStateException ex) {
            Ralsavia.LOGGER.error("Unable to load Ralsavia config from {}. Keeping last known-good config.", configPath, ex);
            return current;
        }
    }

    public synchronized RalsaviaConfig reload() {
        try {
            ensureConfigExists();
            // Unlike loadIfChanged, this ignores lastLoadedTime, but loadNow still records the new
            // time so later loadIfChanged calls skip the file.
            return loadNow(Files.getLastModifiedTime(configPath));
        } catch (IOException | JsonParseException | IllegalStateException ex) {
            Ralsavia.LOGGER.error("Unable to reload Ralsavia config from {}. Keeping last known-good config.", configPath, ex);
            return current;
        }
    }

    private RalsaviaConfig loadNow(FileTime modified) throws IOException {
        String json = Files.readString(configPath, StandardCharsets.UTF_8);
        // Block ids are checked against the live block registry, and unknown ones are logged.
        // lastLoadedTime is set only after parse returns, so a file that failed to parse is tried
        // again on the next call even if it has not changed.
        current = RalsaviaConfig.parse(json, id -> BuiltInRegistries.BLOCK.containsKey(id), true);
        lastLoadedTime = modified;
        Ralsavia.LOGGER.info("Loaded Ralsavia config from {}", configPath);
        return current;
    }

    private void ensureConfigExists() throws IOException {
        if (Files.exists(configPath)) {
            return;
        }

        Files.createDirectories(configPath.getParent());
        // The temporary file sits next to the target, e.g. ralsavia.json.tmp, so a reader never
        // sees a half-written config file.
        Path temp = configPath.resolveSibling(configPath.getFileName() + ".tmp");
        Files.writeString(temp, RalsaviaConfig.defaultJson(), StandardCharsets.UTF_8);

        try {
            // REPLACE_EXISTING covers a config file that appeared between the exists check and
            // this move.
            Files.move(temp, configPath, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException ex) {
            // Fall back to a plain move where atomic moves are unsupported.
            Files.move(temp, configPath, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
