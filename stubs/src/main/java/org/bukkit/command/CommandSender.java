// Stands in for the Bukkit API's command sender: a name, its permissions and the messages it gets.
package org.bukkit.command;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

public class CommandSender
{
	private final String name;
	// null for the console, which holds every permission.
	private final List<String> permissions;
	
	public CommandSender(String name, List<String> permissions)
	{
		this.name = name;
		this.permissions = permissions;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean hasPermission(String permission)
	{
		return permissions == null || permissions.contains(permission);
	}
	
	public void sendMessage(String message)
	{
		System.out.println(name + ": " + ChatColor.stripColor(message));
	}
}
