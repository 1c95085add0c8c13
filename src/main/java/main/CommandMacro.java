/*
 * Bukkit plugin that keeps command macros in config.yml and lets users list them, reload them and
 * run them. Each top-level section is one macro, and its keys are walked in order: the first
 * position prints the section's "name" value, the second is skipped, and every later value is a
 * step. Running a macro turns each step into a SchedCom task delayed by that step's own tick
 * count. All steps are therefore queued at once and fire relative to the moment cmrun was issued,
 * not relative to each other.
 */
package main;

import java.io.File;
import java.util.Iterator;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandMacro extends JavaPlugin {
    
    @Override
    public void onEnable() {
        // Copies the bundled default config only when none exists on disk, so an existing
        // config.yml is left as it is.
        createConfig();
    }

    
    @Override
    public void onDisable() {
        
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every handler returns false on a wrong argument count, which makes Bukkit show the
        // command's usage text.
        if (command.getName().equalsIgnoreCase("cmreload")) {
            return handleCMReload(sender, command, label, args);
        }
        else if (command.getName().equalsIgnoreCase("cmlist")) {
            return handleCMList(sender, command, label, args);
        }
        else if (command.getName().equalsIgnoreCase("cmrun")) {
            return handleCMRun(sender, command, label, args);
        }
        return false;
    }
    
    // lists macros
    private boolean handleCMList(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 0) {
            return false;
        } 
        
        ConfigurationSection tempcs;
        int line;
        
        for (String macro: this.getConfig().getKeys(false)) { // for each macro section
            tempcs = this.getConfig().getConfigurationSection(macro); // get that section
            line = 0;
            
            for (String com: tempcs.getKeys(false)) { // for each command in section
                // Position decides the role, not the key's name: the first key prints the "name"
                // value in red, not its own value.
                if (line == 0) { // name of macro
                    sender.sendMessage(ChatColor.RED + tempcs.getString("name"));
                }
                else if (line == 1) {
                    // The second key is passed over without printing, and line is bumped here
                    // because continue skips the increment below.
                    line++;
                    continue;
                }
                else {
                    sender.sendMessage("  " + tempcs.getString(com));
                }
                line++;
            }
        }
        
        return true;
    }
    
    // runs the macro
    private boolean handleCMRun(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            return false;
        }
        
        ConfigurationSection tempcs;
        int line; 
        
        for (String macro: this.getConfig().getKeys(false)) {
            tempcs = this.getConfig().getConfigurationSection(macro);
            
            // Macro names match case-insensitively, and the first section whose name matches is
            // run.
            if (tempcs.getString("name").equalsIgnoreCase(args[0])) {
                String perm = tempcs.getString("permission");
                // The literal value "ALL" lets anyone run the macro; any other value requires the
                // sender to hold that permission.
                if (!"ALL".equals(perm) && !sender.hasPermission(perm)) {
                    sender.sendMessage(ChatColor.RED + "You do not have the " + perm + " permission.");
                    return true;
                }
                
                line = 0;
                for (String com: tempcs.getKeys(false)) {
                    if (line == 0) {
                         sender.sendMessage(ChatColor.RED + "Running " + tempcs.getString("name"));
                    }
                    else if (line == 1) {
                        line++;
                        continue;
                    }
                    else {
                        // A step such as "20-say hi cmsender" is lowercased and split at the first
                        // dash only, giving a delay of 20 and "say hi cmsender"; any later dashes
                        // stay in the command. Each step must start with an integer tick count
                        // followed by a dash.
                        String[] input = tempcs.getString(com).toLowerCase().split("-", 2);
                        int delayTicks = Integer.parseInt(input[0]);
                        String consoleLine = input[1];
                        // The placeholder is replaced after lowercasing, so the sender's name
                        // keeps its own case, e.g. "say hi Alex".
                        consoleLine = consoleLine.replaceAll("cmsender", sender.getName());

                        // Each delay counts from now, so steps with delays 20 and 40 fire one and
                        // two seconds after cmrun at 20 ticks per second.
                        new SchedCom(this, consoleLine, sender).runTaskLater(this, delayTicks);
                    }
                    line++;
                }
                return true;
            }
        }
        // Reached only when no section's name matched the argument.
        sender.sendMessage("Sorry, that macro could not be found.");
        return true;
    }
    
    // reloads config.yml
    private boolean handleCMReload(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 0) {
            return false;
        }
        sender.sendMessage(ChatColor.GREEN + "Reloading CommandMacro config.yml!");
        // Rereads config.yml from disk, so later cmlist and cmrun calls see the edits; tasks
        // already scheduled keep their commands.
        this.reloadConfig();
        return true;
    }
    
    private void createConfig() {
        try {
            if (!getDataFolder().exists()) {
                getDataFolder().mkdirs();
            }
            File file = new File(getDataFolder(), "config.yml");
            if (!file.exists())
            {
                getLogger().info("config.yml not found, creating!");
                saveDefaultConfig();
            } 
            else {
                getLogger().info("config.yml found, loading!");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
