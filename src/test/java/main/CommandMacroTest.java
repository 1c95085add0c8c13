/*
 * Runs the macro plug-in on the stub server and checks what it prints: start resets the stub's
 * clock, output and tasks, may write config.yml into a temporary plugins folder, and loads the
 * plug-in from the test class path; run sends one line, advances the clock and returns the printed
 * lines, each tagged with its tick, so both replies and timing are checked.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandMacroTest {
    /**
     * Each macro has a display name, a permission, where ALL lets even a player with no
     * permissions run it, and command entries written as delay-command.
     */
    static final String CONFIG = "greet:\n  name: Greet\n  permission: ALL\n  a: 20-say Hi cmsender\n"
            + "  b: 40-Give CMSender A-B\nvip:\n  name: Vip\n  permission: vip\n  a: 0-say vip\n";

    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    File config() {
        return new File(server.getRoot(), "plugins/CommandMacro/config.yml");
    }

    void start(String config) throws Exception {
        // reset leaves the registered commands in place, so each load overwrites the previous
        // plug-in's commands.
        Bukkit.reset();
        if (config != null) {
            config().getParentFile().mkdirs();
            Files.writeString(config().toPath(), config);
        }
        JavaPlugin.load(getClass().getClassLoader(), new File(server.getRoot(), "plugins"));
    }

    List<String> run(String player, String line, int ticks) {
        Bukkit.out.clear();
        // A null player means the console, which holds every permission; a named player here holds
        // none.
        Bukkit.dispatchCommand(player == null ? Bukkit.getConsoleSender() : new CommandSender(player, false), line);
        Bukkit.tick(ticks);
        // The returned list is the stub's live output, which the next run clears, so read it
        // before calling run again.
        return Bukkit.out;
    }

    @Test
    public void enableCopiesTheBundledConfigOnce() throws Exception {
        start(null);
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(config().toPath()));
        Files.writeString(config().toPath(), CONFIG);
        start(null);
        assertEquals(CONFIG, Files.readString(config().toPath()));
    }

    @Test
    public void listShowsNamesAndCommands() throws Exception {
        start(CONFIG);
        assertEquals(List.of("[0] CONSOLE issued /cmlist", "[0] to CONSOLE: Greet", "[0] to CONSOLE:   20-say Hi cmsender",
                "[0] to CONSOLE:   40-Give CMSender A-B", "[0] to CONSOLE: Vip", "[0] to CONSOLE:   0-say vip"),
                run(null, "cmlist", 0));
    }

    @Test
    public void runDispatchesEachCommandAtItsDelay() throws Exception {
        start(CONFIG);
        Bukkit.tick(5);
        // Dispatched at tick 5, the 20 and 40 tick delays land at 25 and 45, and run's 40 ticks
        // reach 45 exactly; the lines also show the text lower-cased and cmsender, in any case,
        // replaced by the sender's name.
        List<String> out = run(null, "cmrun greet", 40);
        assertTrue(out.contains("[5] to CONSOLE: Running Greet"));
        assertTrue(out.contains("[25] CONSOLE issued /say hi CONSOLE"));
        assertTrue(out.contains("[45] CONSOLE issued /give CONSOLE a-b"));
    }

    @Test
    public void reloadShowsTheEditedConfig() throws Exception {
        start(CONFIG);
        run(null, "cmlist", 0);
        Files.writeString(config().toPath(), "new:\n  name: New\n  permission: ALL\n");
        run(null, "cmreload", 0);
        assertEquals(List.of("[0] CONSOLE issued /cmlist", "[0] to CONSOLE: New"), run(null, "cmlist", 0));
    }

    @Test
    public void permissionAndNameRules() throws Exception {
        start(CONFIG);
        assertEquals(List.of("[0] Steve issued /cmrun vip", "[0] to Steve: You do not have the vip permission."),
                run("Steve", "cmrun vip", 5));
        // The clock stands at 5 after the refused run, so GREET, matched regardless of case, gives
        // at 5 + 40 = 45.
        assertTrue(run("Steve", "cmrun GREET", 40).contains("[45] CONSOLE issued /give Steve a-b"));
    }

    @Test
    public void wrongArgumentsAndUnknownMacros() throws Exception {
        start(CONFIG);
        assertEquals("[0] to CONSOLE: /cmrun <macro>", run(null, "cmrun", 0).get(1));
        assertEquals("[0] to CONSOLE: Sorry, that macro could not be found.", run(null, "cmrun nope", 0).get(1));
    }
}
