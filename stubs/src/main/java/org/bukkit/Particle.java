// Stands in for the Bukkit API's particle types.
package org.bukkit;

public enum Particle
{
	BARRIER
}
