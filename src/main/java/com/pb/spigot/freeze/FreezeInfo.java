package com.pb.spigot.freeze;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class FreezeInfo
{
	private UUID playerUuid;
	private boolean frozen;
	private ArrayList<Block> iceBlocks;
	private ArrayList<Block> placedBlocks;
	
	public FreezeInfo(UUID playerUuid)
	{
		this.playerUuid = playerUuid;
		this.iceBlocks = new ArrayList<>();
		this.placedBlocks = new ArrayList<>();
	}
	
	/**
	 * When the state is unchanged, nothing happens, even if the ice flag differs.
	 */
	public boolean setFreeze(boolean freeze, boolean ice)
	{
		// Only act when the state actually changes.
		if (frozen != freeze)
		{
			frozen = freeze;
			
			// Perform action depending on the new state.
			if (!frozen)
			{
				// Only placed blocks that are still ice are removed. The lists are emptied in any case.
				Player player = Bukkit.getPlayer(playerUuid);
				
				// Update the player if online.
				if (player != null)
					player.sendTitle(ChatColor.AQUA + "Freeze!", "You have been unfrozen!");
				
				// Remove the placed ice blocks
				placedBlocks.stream().filter(block -> block.getType() == Material.ICE).forEach(block -> block.setType(Material.AIR));
				iceBlocks.clear();
				placedBlocks.clear();
			}
			else
			{
				Player player = Bukkit.getPlayer(playerUuid);
				
				if (player != null)
				{
					// Update the player.
					player.sendTitle(ChatColor.AQUA + "Freeze!", "You have been frozen!");
					
					// Only add ice blocks if freezing and option is set.
					if (ice)
					{
						Location location = player.getLocation();
						
						// These ten positions surround the player's feet and head blocks and cap
						// above and below. All of them are tracked, even ones that are not air, so
						// containsBlock protects them too.
						Collections.addAll(iceBlocks, 
								// Layer 1
								location.clone().add( 0, -1,  0).getBlock(), // Below
								location.clone().add( 0,  2,  0).getBlock(), // Above
								// Side 1
								location.clone().add(-1,  0,  0).getBlock(), // Under
								location.clone().add(-1,  1,  0).getBlock(), // Above
								// Side 2
								location.clone().add( 1,  0,  0).getBlock(), // Under
								location.clone().add( 1,  1,  0).getBlock(), // Above
								// Side 3
								location.clone().add( 0,  0,  1).getBlock(), // Under
								location.clone().add( 0,  1,  1).getBlock(), // Above
								// Side 4
								location.clone().add( 0,  0, -1).getBlock(), // Under
								location.clone().add( 0,  1, -1).getBlock());// Above
						
						// Add the ice blocks if applicable
						iceBlocks.forEach(block -> 
						{
							if (block.getType() == Material.AIR)
							{
								block.setType(Material.ICE);
								placedBlocks.add(block);
							}
						});
					}
				}
				else
				{
					// Player is not online, so they cannot be frozen.
					frozen = false;
				}
			}
		}
		
		return frozen;
	}
	
	public boolean isFrozen()
	{
		return frozen;
	}
	
	public boolean containsBlock(Block block)
	{
		return iceBlocks.contains(block);
	}
}
