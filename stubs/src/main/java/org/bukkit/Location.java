// Stands in for the Bukkit API's location: a world position and a view direction.
package org.bukkit;

import org.bukkit.block.Block;

public class Location
{
	private World world;
	private double x, y, z;
	private float yaw, pitch;
	
	public Location(World world, double x, double y, double z, float yaw, float pitch)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}
	
	public World getWorld()
	{
		return world;
	}
	
	public Block getBlock()
	{
		return new Block(world, (int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}
	
	public Location add(double x, double y, double z)
	{
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}
	
	@Override
	public Location clone()
	{
		return new Location(world, x, y, z, yaw, pitch);
	}
	
	/**
	 * Ignores worlds, where Bukkit throws IllegalArgumentException for locations in different
	 * worlds.
	 */
	public double distanceSquared(Location other)
	{
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}
	
	public float getYaw()
	{
		return yaw;
	}
	
	public void setYaw(float yaw)
	{
		this.yaw = yaw;
	}
	
	public float getPitch()
	{
		return pitch;
	}
	
	public void setPitch(float pitch)
	{
		this.pitch = pitch;
	}
	
	@Override
	public String toString()
	{
		// Bukkit's own form is Location{world=...,x=...}.
		return x + " " + y + " " + z + " facing " + yaw + " " + pitch;
	}
}
