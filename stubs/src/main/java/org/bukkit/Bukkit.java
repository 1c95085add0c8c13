// Stand-in for the Bukkit server: loads plugins/*.jar and runs the lines typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {
    public static final Map<String, Command> commands = new HashMap<>();
    public static final List<JavaPlugin> plugins = new ArrayList<>();
    public static final List<String> out = new ArrayList<>();
    private static final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private static final CommandSender console = new CommandSender("CONSOLE", true);
    private static long tick;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        File folder = new File("plugins");
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            JavaPlugin.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Bukkit.class.getClassLoader()), folder);
        }
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
        reader.start();
        while (reader.isAlive() || !lines.isEmpty()) {
            for (String line; (line = lines.poll()) != null; ) {
                String[] as = line.split(" ", 3);
                if (as[0].equals("as") && as.length == 3) {
                    dispatchCommand(new CommandSender(as[1], false), as[2]);
                }
                else if (!line.isBlank()) {
                    dispatchCommand(console, line);
                }
            }
            tick(1);
            Thread.sleep(50);
        }
        while (!tasks.isEmpty()) {
            tick(1);
        }
        plugins.forEach(JavaPlugin::onDisable);
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        // The real server's dispatchCommand prints no such issued line; this stub echoes every
        // dispatched line first.
        print(sender.getName() + " issued /" + line);
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void print(String line) {
        line = "[" + tick + "] " + line.replaceAll("\u00a7.", "");
        out.add(line);
        System.out.println(line);
    }

    public static void runTaskLater(Runnable task, long delay) {
        tasks.put(task, tick + delay);
    }

    /**
     * Scheduled tasks run only when something calls tick, whereas the real server's scheduler
     * advances by itself each server tick.
     */
    public static void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick++;
            for (Runnable task : new ArrayList<>(tasks.keySet())) {
                if (tasks.get(task) <= tick) {
                    tasks.remove(task);
                    task.run();
                }
            }
        }
    }

    public static void reset() {
        out.clear();
        tasks.clear();
        tick = 0;
    }
}
