// Stands in for the Bukkit API's player.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
	private final UUID uuid = UUID.randomUUID();
	public Location location;
	
	public Player(String name, Location location, List<String> permissions)
	{
		super(name, permissions);
		this.location = location;
	}
	
	public UUID getUniqueId()
	{
		return uuid;
	}
	
	/**
	 * Returns the live field, where Bukkit gives a fresh copy on each call.
	 */
	public Location getLocation()
	{
		return location;
	}
	
	public void teleport(Location location)
	{
		this.location = location;
		System.out.println(getName() + " teleported to " + location);
	}
	
	public void sendTitle(String title, String subtitle)
	{
		sendMessage("(title) " + title + " " + subtitle);
	}
}
