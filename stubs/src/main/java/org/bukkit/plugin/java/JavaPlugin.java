// Stand-in for the Bukkit server: a plug-in, loaded from its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private String name;
    private File dataFolder;
    private ConfigurationSection config;

    public static void load(ClassLoader loader, File folder) throws Exception {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.name = (String) yml.get("name");
        plugin.dataFolder = new File(folder, plugin.name);
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, command) ->
                Bukkit.commands.put(name, new Command(name, command.get("usage"), plugin)));
        Bukkit.plugins.add(plugin);
        plugin.onEnable();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            // Unlike Bukkit, the bundled config.yml is not set as defaults, so keys missing from
            // the file read as null.
            config = new ConfigurationSection(new Yaml().load(Files.readString(new File(dataFolder, "config.yml").toPath())));
        }
        catch (IOException e) {
            config = new ConfigurationSection(new HashMap<>());
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(in, file.toPath());
            }
            catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
