// Stands in for the Bukkit API's block: equal to any other block at the same world position.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public record Block(World world, int x, int y, int z)
{
	public Material getType()
	{
		return world.types.getOrDefault(this, Material.AIR);
	}
	
	public void setType(Material type)
	{
		world.types.put(this, type);
		System.out.println("Block " + x + " " + y + " " + z + " is now " + type);
	}
	
	public Location getLocation()
	{
		return new Location(world, x, y, z, 0, 0);
	}
}
