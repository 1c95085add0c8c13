// Stand-in for the Bukkit server: a command that a plug-in's plugin.yml registers.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    private final String name;
    private final String usage;
    private final JavaPlugin plugin;

    public Command(String name, String usage, JavaPlugin plugin) {
        this.name = name;
        this.usage = usage;
        this.plugin = plugin;
    }

    public String getName() {
        return name;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike Bukkit's plugin command, no permission check precedes onCommand here.
        if (!plugin.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return true;
    }
}
