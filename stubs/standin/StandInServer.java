// Stand-in of a Minecraft server: loads the plug-in named by plugin.yml on the class path, hands
// events to its listeners and typed commands to its executors. Nothing of the game itself runs.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private String pluginName;

	/** Loads and enables the plug-in, with its data folder in the given plugins folder. */
	@SuppressWarnings("unchecked")
	public StandInServer(File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		pluginName = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
				.getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, pluginName));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet())
			commands.put(name, new PluginCommand(name));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public boolean isPluginEnabled(String name) {
		// Only the plug-in's own name counts as enabled, so ProtocolLib is never found and tab
		// prevention is never set up, unlike a real server, which answers for any enabled plug-in.
		return name.equals(pluginName);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Object[] { listener, method });
		handlers.sort(Comparator.comparing(h -> ((Method) h[1]).getAnnotation(EventHandler.class).priority()));
	}

	/** Hands the event to each handler of its type, from LOWEST priority on; returns true if cancelled. */
	boolean fire(Cancellable event) throws Exception {
		for (Object[] handler : handlers)
			if (((Method) handler[1]).getParameterTypes()[0].isInstance(event))
				((Method) handler[1]).invoke(handler[0], event);
		return event.isCancelled();
	}

	/**
	 * Runs one typed line, "sender text": the sender is console, or a player's name followed by
	 * ':' and the permissions it holds, comma-separated ("op" makes it an op). Returns what the
	 * sender was told.
	 */
	public List<String> type(String line) throws Exception {
		String[] parts = line.split(" ", 2);
		String[] who = parts[0].split(":", 2);
		List<String> perms = who.length > 1 ? Arrays.asList(who[1].split(",")) : List.of();
		Sender sender = who[0].equals("console") ? new Console() : new StandInPlayer(who[0], perms);
		String text = parts.length > 1 ? parts[1] : "";
		if (sender instanceof Player) {
			if (fire(new PlayerCommandPreprocessEvent((Player) sender, text)))
				return sender.told;
			text = text.substring(1);
		}
		String[] words = text.split(" ");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = commands.get(words[0].toLowerCase());
		GameMode mode = null;
		for (GameMode m : GameMode.values())
			if (args.length == 1 && m.name().equalsIgnoreCase(args[0]))
				mode = m;
		if (command != null) {
			command.execute(sender, command.getName(), args);
		} else if (words[0].equalsIgnoreCase("gamemode") && mode != null && sender instanceof Player) {
			if (!fire(new PlayerGameModeChangeEvent((Player) sender, mode)))
				sender.sendMessage("Your game mode has been updated to " + mode);
		} else {
			// Every other line ends here, vanilla commands such as give or tell included; a real
			// server runs those, and its unknown-command message is longer.
			sender.sendMessage("Unknown command");
		}
		return sender.told;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			if (!line.isBlank())
				server.type(line.trim());
	}

	static class Sender implements CommandSender {
		final String name;
		final List<String> perms;
		final List<String> told = new ArrayList<String>();

		Sender(String name, List<String> perms) {
			this.name = name;
			this.perms = perms;
		}

		public void sendMessage(String message) {
			told.add(message);
			System.out.println("[" + name + "] " + message);
		}

		public String getName() {
			return name;
		}

		public boolean hasPermission(String perm) {
			// An op here holds every permission; in Bukkit an op gets only permissions whose
			// default is op or true, plus those granted.
			return isOp() || perms.contains(perm);
		}

		public boolean isOp() {
			return perms.contains("op");
		}
	}

	static class StandInPlayer extends Sender implements Player {
		StandInPlayer(String name, List<String> perms) {
			super(name, perms);
		}
	}

	static class Console extends Sender implements ConsoleCommandSender {
		Console() {
			super("CONSOLE", List.of("op"));
		}
	}
}
