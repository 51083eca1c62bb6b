/*
 * Drives the plug-in end to end: each test gets an empty temporary plugins folder, and building a
 * StandInServer enables the plug-in there, copying the shipped config.yml into its data folder.
 * type() feeds one line as the console or as a named player holding the listed permissions, and
 * returns what that sender was told. Saved state is checked by parsing config.yml from disk, and
 * restartWith edits that file and builds a new server so that enabling reads the edited values.
 * DEBUG is static, so a new server does not reset it.
 */
package com.welvinia.commanddoesnotexist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Loads the plug-in into the stand-in server, in a fresh plugins folder, and types lines as
 * players and the console.
 */
class CommandDoesNotExistTest {

	/**
	 * JUnit supplies a new empty directory for each test, so every test starts with no config.yml.
	 */
	@TempDir
	File plugins;
	File configFile;
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		// The server names the data folder after plugin.yml's name, so this path only holds while
		// that name is CommandDoesNotExist.
		configFile = new File(plugins, "CommandDoesNotExist/config.yml");
		server = new StandInServer(plugins);
	}

	/**
	 * Reads from the file on disk, so it sees only what was written, not what is held in memory.
	 */
	List<String> saved(String key) throws Exception {
		FileConfiguration config = new FileConfiguration();
		config.load(configFile);
		return config.getStringList(key);
	}

	/** Rewrites config.yml and loads the plug-in again from it. */
	void restartWith(String from, String to) throws Exception {
		// A plain text replacement: if from is absent the file is left as it was and the new
		// server reads the old values.
		Files.writeString(configFile.toPath(), Files.readString(configFile.toPath()).replace(from, to));
		server = new StandInServer(plugins);
	}

	@Test
	void enablingWritesTheDefaultConfigAndReadsColourCodes() throws Exception {
		try (InputStream shipped = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			// Enabling must leave the copied file identical to the resource shipped in the jar.
			assertEquals(new String(shipped.readAllBytes(), StandardCharsets.UTF_8), Files.readString(configFile.toPath()));
		}
		server.type("console cdne add give");
		// The added give must have been saved to survive this restart; the prefix "&c[CDNE]:
		// %player%, you do not have a permission to use" becomes "&eNo", so the expected line is
		// "§eNo /give x!", with & turned into the section sign.
		restartWith("&c[CDNE]: %player%, you do not have a permission to use", "&eNo");
		assertEquals(List.of("\u00a7eNo /give x!"), server.type("alice /give x"));
	}

	@Test
	void helpShowsOnlyTheLinesTheSenderMayUse() throws Exception {
		// A sender with no permissions gets the same two lines from bare /cdne as from /cdne help.
		assertEquals(2, server.type("alice /cdne").size());
		assertEquals(2, server.type("alice /cdne help").size());
		List<String> told = server.type("bob:cdne.list.modify /cdne help");
		assertEquals(6, told.size());
		for (String sub : List.of("add", "remove", "addword", "removeword"))
			assertTrue(told.stream().anyMatch(line -> line.contains("/cdne " + sub + " <")), sub);
	}

	@Test
	void listShowsCommandsAndWordsOnlyWithPermission() throws Exception {
		server.type("console cdne add give");
		server.type("console cdne addword foo");
		List<String> told = server.type("bob:cdne.list.list /cdne list");
		// Each entry is yellow, then reset, then ", "; the lines at indexes 0 and 2 are left
		// unchecked.
		assertEquals("\u00a7egive\u00a7r, ", told.get(1));
		assertEquals("\u00a7efoo\u00a7r, ", told.get(3));
		assertEquals(List.of(), server.type("alice /cdne list"));
	}

	@Test
	void addAndRemoveCommandsAreSaved() throws Exception {
		String mod = "mod:cdne.list.modify /cdne ";
		// Both names are reported as added, and "Give" is saved lower-cased as give.
		assertEquals(2, server.type(mod + "add Give minecraft:").stream().filter(m -> m.contains("Added command")).count());
		assertEquals(List.of("give", "minecraft:"), saved("Commands"));
		// Both are reported as duplicates, so minecraft:give counts as already listed while give
		// and minecraft: are.
		assertTrue(server.type(mod + "add give minecraft:give").stream().allMatch(m -> m.contains("is already in the list!")));
		List<String> told = server.type(mod + "remove give tp");
		assertTrue(told.get(0).contains("Removed command"));
		// A name that is not listed is reported on its own line and does not stop the other
		// removals.
		assertTrue(told.get(1).contains("Command tp is not in the list!"));
		assertEquals(List.of("minecraft:"), saved("Commands"));
		assertTrue(server.type("alice /cdne add tp").get(0).contains("You don't have a permission"));
		assertEquals(List.of("minecraft:"), saved("Commands"));
	}

	@Test
	void addAndRemoveWordsAreSaved() throws Exception {
		// without cdne.admin the word filter would cancel these lines too
		String mod = "mod:cdne.list.modify,cdne.admin /cdne ";
		// Words are lower-cased on save too, Foo becoming foo.
		assertTrue(server.type(mod + "addword Foo bar").stream().allMatch(m -> m.contains("Added the word")));
		assertEquals(List.of("foo", "bar"), saved("Censored"));
		assertTrue(server.type(mod + "addword foo").get(0).contains("is already in the list!"));
		List<String> told = server.type(mod + "removeword foo baz");
		assertTrue(told.get(0).contains("Removed the word"));
		assertTrue(told.get(1).contains("Word baz is not in the list!"));
		assertEquals(List.of("bar"), saved("Censored"));
		assertTrue(server.type("alice /cdne addword baz").get(0).contains("You don't have a permission"));
		assertEquals(List.of("bar"), saved("Censored"));
	}

	@Test
	void debugIsSwitchedByTheConsoleOnly() throws Exception {
		server.type("console cdne debug true");
		assertTrue(CommandDoesNotExist.DEBUG);
		server.type("alice:cdne.list.modify /cdne debug false");
		// A player, even one holding cdne.list.modify, cannot change DEBUG.
		assertTrue(CommandDoesNotExist.DEBUG);
		server.type("console cdne debug false");
		assertFalse(CommandDoesNotExist.DEBUG);
	}

	@Test
	void listedCommandsAreBlockedWithoutPermission() throws Exception {
		server.type("console cdne add give minecraft:");
		// %player% is replaced by the sender's name, and the typed line follows "use".
		assertEquals(List.of("\u00a7c[CDNE]: alice, you do not have a permission to use /give x!"), server.type("alice /give x"));
		// cdne.give lets the line through, and the upper-case GIVE still matches give; lines that
		// pass reach the server, which has no give command.
		assertEquals(List.of("Unknown command"), server.type("alice:cdne.give /GIVE x"));
		assertEquals(List.of("Unknown command"), server.type("alice:op /give x"));
		// The line is echoed as typed, not lower-cased.
		assertTrue(server.type("alice /GIVE x").get(0).contains("use /GIVE x!"));
		assertTrue(server.type("alice /minecraft:give x").get(0).contains("use /minecraft:give x!"));
	}

	@Test
	void censoredWordsCancelTheCommand() throws Exception {
		server.type("console cdne addword foo");
		// Matching ignores case and finds the word inside others: FOOl contains foo.
		assertEquals(List.of("\u00a7c[CDNE]: foo is not allowed in parameters!"), server.type("alice /tell bob a FOOl"));
		assertEquals(List.of("Unknown command"), server.type("alice:op /tell bob foo"));
		// cdne.admin exempts the sender from the word filter, as op does.
		assertEquals(List.of("Unknown command"), server.type("alice:cdne.admin /tell bob foo"));
		restartWith("- foo", "- Foo");
		// After foo is edited to Foo on disk, the message shows the stored spelling, and
		// lower-case foo still matches.
		assertEquals(List.of("\u00a7c[CDNE]: Foo is not allowed in parameters!"), server.type("alice /tell bob foo"));
	}

	@Test
	void spectatorModeIsBlockedOnlyWhenSet() throws Exception {
		String updated = "Your game mode has been updated to SPECTATOR";
		assertEquals(List.of(updated), server.type("alice /gamemode spectator"));
		restartWith("BlockSpectatorMode: false", "BlockSpectatorMode: true");
		// Cancelled, so the update line is missing, and the plug-in tells the player nothing.
		assertEquals(List.of(), server.type("alice /gamemode spectator"));
		assertEquals(List.of(updated), server.type("alice:cdne.gamemode.spectator /gamemode spectator"));
	}
}
