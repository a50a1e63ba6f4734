// Stands in for the Bukkit API's static access to the running server.
package org.bukkit;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.entity.Player;

public final class Bukkit
{
	static Server server;
	
	public static Server getServer()
	{
		return server;
	}
	
	public static List<Player> getOnlinePlayers()
	{
		return server.players;
	}
	
	public static Player getPlayer(String name)
	{
		// Matches whole names only, ignoring case; Bukkit also accepts the closest name prefix.
		return find(player -> player.getName().equalsIgnoreCase(name));
	}
	
	public static Player getPlayer(UUID uuid)
	{
		return find(player -> player.getUniqueId().equals(uuid));
	}
	
	private static Player find(Predicate<Player> test)
	{
		return server.players.stream().filter(test).findFirst().orElse(null);
	}
}
