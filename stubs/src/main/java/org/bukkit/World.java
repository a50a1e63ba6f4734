// Stands in for the Bukkit API's world: the type of each block that was set, air elsewhere.
package org.bukkit;

import java.util.HashMap;

import org.bukkit.block.Block;

public class World
{
	public final HashMap<Block, Material> types = new HashMap<>();
	
	public void spawnParticle(Particle particle, Location location, int count)
	{
		System.out.println(count + " " + particle + " particles at " + location);
	}
}
