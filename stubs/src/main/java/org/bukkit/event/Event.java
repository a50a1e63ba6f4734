// Stands in for the Bukkit API's event: the acting player, the block acted on, if any, and whether it was cancelled.
package org.bukkit.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Event
{
	private final Player player;
	private final Block block;
	private boolean cancelled;
	
	public Event(Player player, Block block)
	{
		this.player = player;
		this.block = block;
	}
	
	public Player getPlayer()
	{
		return player;
	}
	
	public Block getBlock()
	{
		return block;
	}
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
