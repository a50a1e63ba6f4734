// Stands in for a Bukkit server: starts the plug-in that plugin.yml names, routes commands and events to it, and runs a console.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	public final ArrayList<Player> players = new ArrayList<>();
	public final World world = new World();
	public final JavaPlugin plugin;
	private final Map<String, Map<String, String>> commands;
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	
	@SuppressWarnings("unchecked")
	public Server() throws ReflectiveOperationException
	{
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
	}
	
	/**
	 * Returns the server itself, where Bukkit returns a separate PluginManager.
	 */
	public Server getPluginManager()
	{
		return this;
	}
	
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		// Takes only public methods, while Bukkit also registers non-public handler methods that
		// the listener declares.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.put(method, listener);
	}
	
	/**
	 * Calls each registered handler of the event's class.
	 * @return Whether the event goes through.
	 */
	public boolean fire(Event event) throws ReflectiveOperationException
	{
		for (Map.Entry<Method, Listener> handler : handlers.entrySet())
			if (handler.getKey().getParameterTypes()[0] == event.getClass())
				handler.getKey().invoke(handler.getValue(), event);
		
		System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " goes through"));
		return !event.isCancelled();
	}
	
	/**
	 * Runs a command line such as "/freeze Alex ice" for the sender.
	 */
	public void dispatch(CommandSender sender, String line)
	{
		String[] words = line.substring(1).split(" +");
		// Looks up the exact name only; Bukkit also matches plugin.yml aliases and ignores case.
		Map<String, String> command = commands.get(words[0]);
		
		// Calls onCommand without the plugin.yml permission check that Bukkit makes first.
		if (command == null)
			sender.sendMessage("Unknown command.");
		else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.get("usage").replace("<command>", words[0]));
	}
	
	// The console reads lines until the end of input. README lists them.
	public static void main(String[] args) throws ReflectiveOperationException
	{
		Server server = new Server();
		CommandSender console = new CommandSender("Console", null);
		Scanner in = new Scanner(System.in);
		
		while (in.hasNextLine())
		{
			String line = in.nextLine().trim();
			
			try
			{
				if (line.startsWith("/"))
					server.dispatch(console, line);
				else
					server.act(line.split(" +"), line);
			}
			catch (Exception e)
			{
				System.out.println("Can't read: " + line);
			}
		}
	}
	
	private void act(String[] words, String line) throws ReflectiveOperationException
	{
		if (words[0].equals("join"))
		{
			players.add(new Player(words[1], location(words, 0, 0), Arrays.asList(words).subList(5, words.length)));
			return;
		}
		
		Player player = Bukkit.getPlayer(words[0]);
		
		switch (words[1])
		{
			case "move":
				Location to = location(words, words.length > 5 ? Float.parseFloat(words[5]) : player.location.getYaw(),
						words.length > 6 ? Float.parseFloat(words[6]) : player.location.getPitch());
				
				if (fire(new PlayerMoveEvent(player, player.location.clone(), to)))
					player.location = to;
				break;
				
			case "break":
			case "place":
				Block block = location(words, 0, 0).getBlock();
				boolean place = words[1].equals("place");
				Material type = place ? Material.valueOf(words[5]) : Material.AIR;
				
				if (fire(place ? new BlockPlaceEvent(block, player) : new BlockBreakEvent(block, player)))
					block.setType(type);
				break;
				
			case "open":
				fire(new InventoryOpenEvent(player));
				break;
				
			default:
				if (!words[1].startsWith("/"))
					throw new IllegalArgumentException();
				
				dispatch(player, line.substring(words[0].length()).trim());
		}
	}
	
	// The position is read from words 2 to 4, as in "join NAME X Y Z" and "NAME move X Y Z".
	private Location location(String[] words, float yaw, float pitch)
	{
		return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), yaw, pitch);
	}
}
