/*
 * Deferred task that tells the sender which command is firing, then dispatches that command as the
 * console once the Bukkit scheduler runs it. The command therefore runs with console rights rather
 * than the sender's. The constructor only stores its arguments, through setters that replace null
 * inputs.
 */
package main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class SchedCom extends BukkitRunnable {
    private JavaPlugin plugin;
    private String command;
    private CommandSender sender;
    
    // contructer, doesn't actually run code
    public SchedCom(JavaPlugin plugin, String command, CommandSender sender) {
        this.setPlugin(plugin);
        this.setCommand(command);
        this.setSender(sender);
    }
    
    // code that is run
    @Override
    public void run() {
        sender.sendMessage(ChatColor.RED + "Running " + ChatColor.DARK_GREEN + " /" + this.command);
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), this.command);
    }
    
    private void setPlugin(JavaPlugin plugin) {
        if (plugin == null) {
            // A null plugin is ignored, which leaves the field null.
            return;
        }
        this.plugin = plugin;
    }
    
    private void setCommand(String command) {
        if (command == null) {
            // A null command becomes the empty string, so run never dispatches null.
            command = "";
        }
        this.command = command;
    }
    
    private void setSender(CommandSender sender) {
        if (sender == null) {
            // Without a sender, the running message goes to the console instead.
            sender = Bukkit.getConsoleSender();
        }
        this.sender = sender;
    }
    
    public JavaPlugin getPlugin() {
        return this.plugin;
    }
    
    public String getCommand() {
        return this.command;
    }
    
    public CommandSender getSender() {
        return this.sender;
    }
}
