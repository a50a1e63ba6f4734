package com.pb.spigot.freeze;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class Freeze extends JavaPlugin implements Listener
{
	private HashMap<UUID, FreezeInfo> frozenPlayers = new HashMap<>();
	
	@Override
	public void onEnable()
	{
		getServer().getPluginManager().registerEvents(this, this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Make sure using one of the freeze commands
		if (!cmd.getName().equalsIgnoreCase("freeze") && !cmd.getName().equalsIgnoreCase("unfreeze"))
			return false;
		
		if (!sender.hasPermission("freeze.use"))
		{
			sendMessage(sender, ChatColor.RED + "You do not have permission to use this command!");
			return true;
		}
		
		if (args.length == 0)
			return false;
		
		// Check to see which mode we are using and then get player target list.
		boolean freeze = cmd.getName().equalsIgnoreCase("freeze");
		// The ice option is read only from the last argument, so "ice" after a name list or after
		// a "near" range still applies.
		boolean ice = args[args.length - 1].equalsIgnoreCase("ice");
		ArrayList<Player> players = new ArrayList<Player>();
		
		// "all" and "near" are keywords. Any other first word is treated as a player name, so a
		// player named "all" or "near" cannot be targeted by name.
		switch (args[0].toLowerCase())
		{
			// Add all online players.
			case "all":
				players.addAll(Bukkit.getOnlinePlayers());
				break;
				
			// Add all players within a given block range of the sender.
			case "near":
				if (sender instanceof Player)
				{
					Player player = (Player) sender;
					int distance = 10;
					
					// Parse out the distance value.
					if (args.length > 1)
					{
						try
						{
							// A non-numeric range returns false so the command usage is shown. A
							// negative range squares to the same radius, for example -5 gives 25.
							distance = Integer.valueOf(args[1]);
						}
						catch (Exception e)
						{
							sendMessage(sender, "Invalid range " + args[1] + " for nearby players!");
							return false;
						}
					}
					
					// Add the players who pass the distance check.
					int distanceSquared = distance * distance;
					// The sender is at distance 0, so they always pass this filter. The removeIf
					// below decides whether they stay.
					players.addAll(Bukkit.getOnlinePlayers().stream().filter(nearPlayer ->
					{
						return nearPlayer.getLocation().getWorld().equals(player.getLocation().getWorld())
								&& nearPlayer.getLocation().distanceSquared(player.getLocation()) <= distanceSquared;
					}).collect(Collectors.toList()));
				}
				else
				{
					sendMessage(sender, "You must be a player to use that command!");
					return true;
				}
				
				break;
			
			// Manual player name entries.
			default:
				// Get a list of the players to modify.
				for (String playerName : args)
				{
					// The word "ice" is skipped wherever it appears, so "/freeze ice" finds no
					// names and returns false.
					if (!playerName.equalsIgnoreCase("ice"))
					{
						Player player = Bukkit.getPlayer(playerName);
						
						if (player != null)
							players.add(player);
						else
							sendMessage(sender, "Player not found " + playerName + ".");
					}
				}
				
				// Just stop here if no players.
				if (players.size() == 0)
					return false;
		}
		
		// Strip out exempt players and players not changing state.
		players.removeIf(player -> (freeze && player.hasPermission("freeze.exempt")) || 
				isFrozen(player) == freeze ||
				(freeze && player.equals(sender) && !Arrays.asList(args).contains(player.getName())));
		
		// Check to see if there is work to do.
		if (players.size() == 0)
		{
			sendMessage(sender, "No players targeted.");
			return true;
		}
		
		// Set the freeze state of the players.
		players.forEach(player -> setFreeze(player, freeze, ice));
		// The radius is echoed as the raw argument text, or "10" when none was given.
		sendMessage(sender, "You have " + (freeze ? "frozen " : "unfrozen ") + 
				(players.size() == 1 ? players.get(0).getName() : players.size() + " players") +
				(args[0].equalsIgnoreCase("near") ? " in a " + (args.length > 1 ? args[1] : "10") + " block radius" : "") + ".");
		
		return true;
	}
	
	/**
	 * Set the frozen state of a player.
	 * @param player Target player.
	 * @param freeze State to set.
	 * @param ice Should the player be encased in ice blocks.
	 * @return New state of freeze.
	 */
	public boolean setFreeze(Player player, boolean freeze, boolean ice)
	{
		// See if already has the player listed.
		UUID playerUuid = player.getUniqueId();
		
		// Entries are never removed, so each player keeps one FreezeInfo that tracks their ice
		// blocks across freeze and unfreeze.
		if (frozenPlayers.containsKey(playerUuid))
			return frozenPlayers.get(playerUuid).setFreeze(freeze, ice);
		
		// Can add and set the freeze state for later events.
		FreezeInfo info = new FreezeInfo(playerUuid);
		frozenPlayers.put(playerUuid, info);
		return info.setFreeze(freeze, ice);
	}
	
	/**
	 * Check the freeze status of a player.
	 * @param player Target player
	 * @return whether or not the target player is frozen
	 */
	public boolean isFrozen(Player player)
	{
		return isFrozen(player.getUniqueId());
	}
	
	/**
	 * Check the freeze status of a player.
	 * @param playerUuid Target playerUuid
	 * @return whether or not the target player is frozen
	 */
	public boolean isFrozen(UUID playerUuid)
	{
		// Players with no entry count as unfrozen.
		return frozenPlayers.containsKey(playerUuid) && frozenPlayers.get(playerUuid).isFrozen();
	}
	
	/**
	 * This checks every tracked player on each call, so cost grows with the number of players ever
	 * frozen.
	 */
	public boolean isFrozenBlock(Block block)
	{
		for (FreezeInfo info : frozenPlayers.values())
		{
			if (info.containsBlock(block))
				return true;
		}
		
		return false;
	}

	// Cancel player movement and teleport back.
	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent event)
	{
		// Only a change of block is blocked. Looking around and small moves inside the same block
		// still go through.
		if (isFrozen(event.getPlayer()) && !event.getFrom().getBlock().equals(event.getTo().getBlock()))
		{
			event.setCancelled(true);

			// Maintain look "rotation"
			Location location = event.getFrom();
			// The player is sent back to the old position but keeps the new view direction, so
			// turning the head is not undone.
			location.setPitch(event.getTo().getPitch());
			location.setYaw(event.getTo().getYaw());
			
			event.getPlayer().teleport(location);
			// The offset centres the particles on the blocked block, 1.25 above its base.
			location.getWorld().spawnParticle(Particle.BARRIER, event.getTo().getBlock().getLocation().add(0.5, 1.25, 0.5), 2);
		}
	}

	// Cancel chest and other inventory interactions.
	@EventHandler
	public void onInventoryOpenEvent(InventoryOpenEvent event)
	{
		if (isFrozen((Player) event.getPlayer()))
			event.setCancelled(true);
	}

	@EventHandler
	public void onBlockBreakEvent(BlockBreakEvent event)
	{
		// This protects the ice shell from everyone and stops frozen players from building at all.
		if (isFrozenBlock(event.getBlock()) || isFrozen(event.getPlayer()))
			event.setCancelled(true);
	}

	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent event)
	{
		if (isFrozenBlock(event.getBlock()) || isFrozen(event.getPlayer()))
			event.setCancelled(true);
	}

	// Utility methods
	private void sendMessage(CommandSender sender, String message)
	{
		sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Freeze!" + ChatColor.GRAY + "] " + ChatColor.RESET + message);
	}
}
