// Stand-in for the Bukkit server: the console, which holds every permission, or a player who holds none.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        Bukkit.print("to " + name + ": " + message);
    }
}
