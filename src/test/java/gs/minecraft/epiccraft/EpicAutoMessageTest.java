/*
 * Starts the plugin on the console Server with standard output captured, feeds it lines such as
 * join, tick, sign and player commands, and checks the printed [NAME] lines and the config.yml it
 * writes. Each test starts from a deleted config.yml and an empty EpicAutoMessage.ingame, and
 * restart() enables the plugin anew so it rereads the file. Time moves only by tick lines at 20
 * ticks a second, so the default 120-second cooldown is 2400 ticks, with the first timed message
 * on tick 1.
 */
package gs.minecraft.epiccraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the plugin on the stand-in server, fed console lines, and reads what the players receive.
 */
public class EpicAutoMessageTest
{
	/**
	 * Lies under plugins/ and the name in plugin.yml, where the defaults are copied on enable.
	 */
	private static final File CONFIG = new File("plugins/EpicAutoMessager/config.yml");
	/**
	 * A timed message as a player gets it: the default prefix '&7[&e!&7] ', then §f, then the list
	 * entry, with each & code turned into §.
	 */
	private static final String M1 = "§7[§e!§7] §f§6Thanks for choosing this plugin.";
	private static final String M2 = "§7[§e!§7] §f§cPlugin by devsample";
	private static final String M3 = "§7[§e!§7] §f§9Testmessage";

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void enable() throws Exception
	{
		// Removing the file makes enable write the bundled defaults again, so no test sees
		// another's edits.
		CONFIG.delete();
		// The list is static and filled by joins, so it would otherwise keep the previous test's
		// players.
		EpicAutoMessage.ingame.clear();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		restart();
	}

	@After
	public void restoreConsole()
	{
		System.setOut(console);
	}

	private void restart() throws Exception
	{
		// The new Server repoints the static Bukkit, and start() re-enables the plugin, which
		// reads config.yml again.
		server = new Server();
		server.start();
	}

	/** Feeds the lines to the console and gives what it printed. */
	private String run(String... lines)
	{
		// Only this call's output is returned, each fed line echoed as '> ' plus the line.
		out.reset();
		for(String line : lines)
		{
			server.line(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void assertHas(String printed, String... expected)
	{
		for(String e : expected)
		{
			assertTrue(printed, printed.contains(e));
		}
	}

	private static String read() throws IOException
	{
		return Files.readString(CONFIG.toPath());
	}

	/** Replaces each text with the one after it in config.yml. */
	private static void edit(String... pairs) throws IOException
	{
		String yml = read();
		// String.replace changes every occurrence, so each search text must be unique in the file.
		for(int i = 0; i < pairs.length; i += 2)
		{
			yml = yml.replace(pairs[i], pairs[i + 1]);
		}
		Files.writeString(CONFIG.toPath(), yml);
	}

	@Test
	public void enableWritesDefaultsAndKeepsAnEditedConfig() throws Exception
	{
		// The leading \n stops 'autosave: false' from also matching the end of
		// 'removeallentitiesonautosave: false'.
		assertHas(read(), "prefix: '&7[&e!&7] '", "cooldown: 120", "\nautosave: false", "autosaveseconds: 300", "removeallentitiesonautosave: false",
			"soundonmessage: false", "messagereceiveperm: false", "AutoMessages:\n- '&6Thanks for choosing this plugin.'\n- '&cPlugin by devsample'\n- '&9Testmessage'");
		edit("cooldown: 120", "cooldown: 7");
		restart();
		assertHas(read(), "cooldown: 7");
	}

	@Test
	public void joinedPlayersGetTimedMessagesUntilTheyQuit()
	{
		assertHas(run("join Ann", "tick 1"), "[Ann] " + M1);
		// Once quit, Ann is off the recipient list, so a whole cooldown prints only the echoes.
		assertEquals("> quit Ann\n> tick 2400\n", run("quit Ann", "tick 2400"));
	}

	@Test
	public void timedMessagesRotateToTheReceivers()
	{
		run("join Ann epicautomessager.edit epicautomessager.receive", "join Bob");
		// Sends fall on ticks 1, 2401, 4801 and 7201 as M1, M2, M3, M1; the 2399 ticks after 2401
		// end on 4800, one short.
		assertHas(run("tick 1"), "[Ann] " + M1, "[Bob] " + M1);
		assertHas(run("tick 2400"), "[Bob] " + M2);
		assertEquals("> tick 2399\n", run("tick 2399"));
		assertHas(run("tick 1"), "[Bob] " + M3);
		assertHas(run("tick 2400"), "[Bob] " + M1);
		// With messageperm on, only holders of epicautomessager.receive get messages, so Ann gets
		// M2 and Bob nothing.
		run("Ann /eam flag messageperm true");
		String printed = run("tick 2400");
		assertHas(printed, "[Ann] " + M2);
		assertFalse(printed, printed.contains("[Bob]"));
	}

	@Test
	public void clickComesWithEachTimedMessageToItsReceivers()
	{
		// M1 goes out at tick 1; after the flag commands the second message falls due on the next
		// tick, not tick 2401.
		run("join Ann epicautomessager.edit epicautomessager.receive", "join Bob", "tick 100", "Ann /eam flag messageperm true", "Ann /eam flag soundonmessage true");
		String printed = run("tick 1");
		assertHas(printed, "[Ann] " + M2 + "\n[Ann] <sound CLICK>");
		assertFalse(printed, printed.contains("[Bob]"));
		run("Ann /eam remove 1", "Ann /eam remove 1", "Ann /eam remove 1");
		assertEquals("> tick 2400\n", run("tick 2400"));
	}

	@Test
	public void autosaveSavesAndRemovesNonPlayerEntities() throws Exception
	{
		// Ten seconds is 200 ticks, so the save comes on the 200th tick, not the 199th.
		edit("\nautosave: false", "\nautosave: true", "autosaveseconds: 300", "autosaveseconds: 10", "removeallentitiesonautosave: false", "removeallentitiesonautosave: true");
		restart();
		assertFalse(run("join Ann", "spawn 2", "tick 199").contains("saved"));
		String printed = run("tick 1");
		assertHas(printed, "[Ann] §4§lS§4aving world and player data!", "[server] players saved", "[world] saved", "[world] removed entity1",
			"[world] removed entity2", "[Ann] §2§lF§ainished autosaving!");
		assertFalse(printed, printed.contains("removed Ann"));
	}

	@Test
	public void eamAloneGivesTheHelpToEditorsOnly()
	{
		run("join Ann epicautomessager.edit", "join Bob");
		assertHas(run("Ann /eam"), "[Ann] §7§l/§aeam flag §7{§eflag§7} {§eoption§7} §8| §bSet a flag to true or false!");
		assertHas(run("Bob /epicautomessager"), "[Bob] §4Error§7: §cNo permissions!");
		assertEquals("> console /eam\n[EpicAutoMessage] Please only use this command ingame!\n", run("console /eam"));
	}

	@Test
	public void listNumbersTheMessagesFromOne()
	{
		run("join Ann epicautomessager.edit");
		assertHas(run("Ann /eam list"), "[Ann] §6§l[§fEAM§6§l] §7[§e§l1§7] §f§6Thanks for choosing this plugin.", "[Ann] §6§l[§fEAM§6§l] §7[§e§l3§7] §f§9Testmessage");
	}

	@Test
	public void addAndRemoveMessages() throws Exception
	{
		run("join Ann epicautomessager.edit");
		// Arguments are saved each followed by a space, hence the trailing space in '&aHello world
		// '.
		assertHas(run("Ann /eam add &aHello world"), "[Ann] §aAdded §f§aHello world §a!");
		assertHas(read(), "- '&aHello world '");
		assertHas(run("Ann /eam remove 4"), "[Ann] §6Removed AutoMessage§7: §f§aHello world ");
		assertHas(run("Ann /eam remove x"), "[Ann] §4Error: §cThe argument isn't a number!");
		assertHas(run("Ann /eam remove 4"), "[Ann] §4Error§7: §cIs it possible that the MessageID doesn't exist?");
		run("Ann /eam remove 1", "Ann /eam remove 1", "Ann /eam remove 1");
		assertHas(run("Ann /eam remove 1"), "[Ann] §4Error§7: §cNo messages exist at the moment.");
		assertHas(read(), "AutoMessages: []");
	}

	@Test
	public void cooldownIsSavedAndRestartsTheTimer() throws Exception
	{
		run("join Ann epicautomessager.edit", "tick 1");
		// Five seconds is 100 ticks; setting the cooldown restarts the timer, so M2 comes next
		// tick and M3 100 ticks later.
		assertHas(run("Ann /eam cooldown 5"), "[Ann] §aThe cooldown has been set to §e5 §aSeconds!");
		assertHas(read(), "cooldown: 5");
		assertHas(run("tick 1"), "[Ann] " + M2);
		assertEquals("> tick 99\n", run("tick 99"));
		assertHas(run("tick 1"), "[Ann] " + M3);
		assertHas(run("Ann /eam cooldown x"), "[Ann] §4Error: §cThe argument isn't a number.");
	}

	@Test
	public void prefixIsCarriedByTheNextMessage()
	{
		run("join Ann epicautomessager.edit");
		assertHas(run("Ann /eam prefix &c>>"), "[Ann] §aThe prefix was set to §e§c>> §7!");
		assertHas(run("tick 1"), "[Ann] §c>> §f§6Thanks for choosing this plugin.");
	}

	@Test
	public void reloadRereadsTheEditedConfig() throws Exception
	{
		run("join Ann epicautomessager.edit", "spawn 1");
		edit("- '&9Testmessage'", "- '&9Edited'", "cooldown: 120", "cooldown: 5", "\nautosave: false", "\nautosave: true", "autosaveseconds: 300", "autosaveseconds: 10");
		// After reload the 100-tick cooldown puts the second message within 101 ticks, and the
		// next 100 bring the edited third one and the 200-tick autosave.
		assertHas(run("Ann /eam reload", "tick 101"), "[Ann] §aConfig.yml has been successfully reloaded!", "[Ann] " + M2);
		String printed = run("tick 100");
		assertHas(printed, "[Ann] §7[§e!§7] §f§9Edited", "[Ann] §4§lS§4aving world and player data!", "[world] saved");
		assertFalse(printed, printed.contains("removed"));
	}

	@Test
	public void spontanSendsAMessageNow()
	{
		run("join Ann epicautomessager.edit epicautomessager.receive", "join Bob");
		assertHas(run("Ann /eam spontan 2"), "[Ann] " + M2, "[Bob] " + M2);
		run("Ann /eam flag messageperm true", "Ann /eam flag soundonmessage true");
		String printed = run("Ann /eam spontan 3");
		assertHas(printed, "[Ann] " + M3, "[Ann] <sound CLICK>");
		assertFalse(printed, printed.contains("[Bob]"));
		assertHas(run("Ann /eam spontan 9"), "[Ann] §4Error§7: §cIs it possible that the MessageID doesn't exist?");
		assertHas(run("Ann /eam spontan x"), "[Ann] §4Error: §cThe argument isn't a number!");
	}

	@Test
	public void flagsAreSavedAndTakeEffect() throws Exception
	{
		run("join Ann epicautomessager.edit");
		assertHas(run("Ann /eam flag soundonmessage true", "tick 1"), "[Ann] §aThe Flag §bSoundOnMessage§a has been set to §etrue§a!", "[Ann] <sound CLICK>");
		assertHas(run("Ann /eam flag messageperm true"), "[Ann] §aThe Flag §bMessagePerm§a has been set to §etrue§a!");
		assertHas(read(), "soundonmessage: true", "messagereceiveperm: true");
		// Ann lacks epicautomessager.receive, so with messageperm on she gets nothing for a whole
		// cooldown.
		assertEquals("> tick 2400\n", run("tick 2400"));
		run("Ann /eam flag soundonmessage false", "Ann /eam flag messageperm false");
		assertHas(read(), "soundonmessage: false", "messagereceiveperm: false");
		String printed = run("tick 2400");
		assertHas(printed, "[Ann] " + M3);
		assertFalse(printed, printed.contains("CLICK"));
		assertHas(run("Ann /eam flag volume true"), "[Ann] §4Error§7: §cUnknown flag!");
		assertHas(run("Ann /eam flag messageperm yes"), "[Ann] §4Error§7: §cOnly avaible as options for the flags are §etrue§c and §efalse§c!");
		assertHas(run("Ann /eam flag messageperm"), "[Ann] §7/§eeam flag §7<§6flag§7> <§6option§7>");
	}

	@Test
	public void signsAreFormattedAndSendTheirMessage()
	{
		run("join Ann eam.signplace epicautomessager.signuse", "join Bob");
		// [EAM] signs are rewritten: header coloured, option capitalised, ID 002 as 2, fourth line
		// cleared; Server joins the lines with ' | '.
		assertHas(run("sign Ann [EAM]|spontan|002|x"), "[sign] §6§l[§fEAM§6§l] | §eSpontan | 2 | ");
		assertHas(run("click Ann"), "[Ann] " + M2, "[Bob] " + M2);
		assertHas(run("click Bob"), "[Bob] §4Error§7: §cYou don't have permissions to do this.");
		// A rejected sign gets an error, a STEP_SOUND effect and is broken, so it is no longer a
		// Sign.
		assertHas(run("sign Ann [EAM]|other|2"), "[Ann] §4Error§7: §cInvalid option.", "[Ann] <effect STEP_SOUND>", "[sign] broken");
		assertHas(run("sign Ann [EAM]|spontan|two"), "[Ann] §4Error§7: §cInvalid MessageID.", "[sign] broken");
		assertHas(run("sign Bob [EAM]|spontan|2"), "[Bob] §4Error§7: §cYou don't have permissions to do that.", "[sign] broken");
	}
}
