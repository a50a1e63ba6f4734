/*
 * Drives the Freeze plug-in through the stub server. Each test builds a fresh Server, which loads
 * the plug-in class that plugin.yml names. The test then adds players at chosen x positions, runs
 * command lines through dispatch, and fires events through fire, whose result says whether the
 * event went through. System.out is redirected into a buffer, so every message a stub sender gets
 * can be asserted as plain text. Results are read back through Freeze.isFrozen, the world's block
 * map and players' locations.
 */
package com.pb.spigot.freeze;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FreezeTest
{
	/**
	 * Holds all printed output, because stub senders print their messages as "Name: text" rather
	 * than keeping them.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Null permissions make this sender hold every permission, but it is no Player, so commands
	 * that need a player refuse it.
	 */
	private final CommandSender console = new CommandSender("Console", null);
	private Server server;
	private Freeze freeze;
	
	@BeforeEach
	void start() throws Exception
	{
		// Redirected before the server starts so output from then on lands in the buffer; JUnit
		// makes a new test instance per method, so each test starts with an empty one.
		System.setOut(new PrintStream(out));
		server = new Server();
		// The cast holds only if plugin.yml names Freeze as its main class.
		freeze = (Freeze) server.plugin;
	}
	
	private Player join(String name, double x, String... permissions)
	{
		// Players stand at (x, 64, 0.5) facing yaw 0 and pitch 0, so x alone sets their distances;
		// for example x 3.5 stands in block (3, 64, 0).
		Player player = new Player(name, new Location(server.world, x, 64, 0.5, 0, 0), List.of(permissions));
		server.players.add(player);
		return player;
	}
	
	@Test
	void freezesNamedPlayers()
	{
		Player alex = join("Alex", 3.5), bob = join("Bob", 9.5);
		// Nobody is not online, so only that name is reported and Alex and Bob are still frozen
		// around it.
		server.dispatch(console, "/freeze Alex Nobody Bob");
		assertTrue(freeze.isFrozen(alex) && freeze.isFrozen(bob));
		assertTrue(out.toString().contains("Player not found Nobody."));
	}
	
	@Test
	void freezesAllButExemptAndSender()
	{
		Player steve = join("Steve", 0.5, "freeze.use"), alex = join("Alex", 3.5), bob = join("Bob", 9.5, "freeze.exempt");
		// Steve holds freeze.use; "all" must skip Bob, who holds freeze.exempt, and the sender
		// himself.
		server.dispatch(steve, "/freeze all");
		assertTrue(freeze.isFrozen(alex));
		assertFalse(freeze.isFrozen(bob) || freeze.isFrozen(steve));
		// Naming the sender after "all" freezes him too.
		server.dispatch(steve, "/freeze all Steve");
		assertTrue(freeze.isFrozen(steve));
	}
	
	@Test
	void freezesNearPlayersOnly()
	{
		// Alex stands exactly 5.0 from Steve and Bob 5.1, so range 5 must include its edge and
		// stop just beyond it.
		Player steve = join("Steve", 0.5, "freeze.use"), alex = join("Alex", 5.5), bob = join("Bob", 5.6);
		server.dispatch(steve, "/freeze near 5");
		assertTrue(freeze.isFrozen(alex));
		assertFalse(freeze.isFrozen(bob) || freeze.isFrozen(steve));
		Player carl = join("Carl", 10.5);
		// Carl is 10.0 away, so "near" without a range must reach at least that far.
		server.dispatch(steve, "/freeze near");
		assertTrue(freeze.isFrozen(carl));
	}
	
	@Test
	void iceFillsAirAroundAndIsProtected() throws Exception
	{
		Player steve = join("Steve", 0.5);
		join("Alex", 3.5);
		new Block(server.world, 4, 64, 0).setType(Material.STONE);
		server.dispatch(console, "/freeze Alex ice");
		// Holds x, y, z triples for the ten blocks around Alex's two-block space at (3, 64..65,
		// 0): the floor, the roof, then both heights on each of the four sides. Index 12 starts
		// (4, 64, 0), the block set to STONE before freezing, which must not be turned to ice.
		int[] shell = {3, 63, 0, 3, 66, 0, 2, 64, 0, 2, 65, 0, 4, 64, 0, 4, 65, 0, 3, 64, 1, 3, 65, 1, 3, 64, -1, 3, 65, -1};
		
		for (int i = 0; i < shell.length; i += 3)
		{
			Block block = new Block(server.world, shell[i], shell[i + 1], shell[i + 2]);
			assertEquals(i == 12 ? Material.STONE : Material.ICE, block.getType());
			// Breaking is refused for every block of the shell, the stone one included, even for
			// Steve, who is not frozen.
			assertFalse(server.fire(new BlockBreakEvent(block, steve)));
		}
	}
	
	@Test
	void unfreezeFreesAndRemovesIce()
	{
		Player alex = join("Alex", 3.5);
		// This ice exists before the freeze, so it is not part of the shell that unfreeze clears.
		Block ice = new Block(server.world, 4, 64, 0);
		ice.setType(Material.ICE);
		server.dispatch(console, "/freeze Alex ice");
		server.dispatch(console, "/unfreeze Alex");
		// The earlier ice must survive the unfreeze; removing it from the map lets the next check
		// prove that every other ice block is gone.
		assertEquals(Material.ICE, server.world.types.remove(ice));
		assertFalse(freeze.isFrozen(alex) || server.world.types.containsValue(Material.ICE));
	}
	
	@Test
	void frozenMoveToOtherBlockIsUndone() throws Exception
	{
		Player alex = join("Alex", 3.5);
		Location from = alex.getLocation();
		server.dispatch(console, "/freeze Alex");
		// Moving into block (5, 64, 0) is cancelled, and Alex ends on his old x, y, z but with the
		// new yaw 90 and pitch 10, so he can still look around.
		assertFalse(server.fire(new PlayerMoveEvent(alex, from.clone(), new Location(server.world, 5.5, 64, 0.5, 90, 10))));
		assertEquals("3.5 64.0 0.5 facing 90.0 10.0", alex.getLocation().toString());
		// Moving from 3.5 to 3.2 and from 0.5 to 0.7 stays inside block (3, 64, 0), so the move
		// goes through.
		assertTrue(server.fire(new PlayerMoveEvent(alex, from, new Location(server.world, 3.2, 64, 0.7, 0, 0))));
	}
	
	@Test
	void frozenInventoryStaysShut() throws Exception
	{
		Player alex = join("Alex", 3.5);
		server.dispatch(console, "/freeze Alex");
		assertFalse(server.fire(new InventoryOpenEvent(alex)));
	}
	
	@Test
	void onlyFrozenPlayersCannotBuild() throws Exception
	{
		Player alex = join("Alex", 3.5), bob = join("Bob", 9.5);
		Block block = new Block(server.world, 9, 64, 9);
		server.dispatch(console, "/freeze Alex");
		// With ||, the place event fires only after the break event was cancelled.
		assertFalse(server.fire(new BlockBreakEvent(block, alex)) || server.fire(new BlockPlaceEvent(block, alex)));
		// With &&, the place event fires only after the break event went through.
		assertTrue(server.fire(new BlockBreakEvent(block, bob)) && server.fire(new BlockPlaceEvent(block, bob)));
	}
	
	@Test
	void refusesWithoutPermissionPlayerOrTargets()
	{
		join("Alex", 3.5);
		server.dispatch(join("Steve", 0.5), "/freeze Alex");
		server.dispatch(console, "/freeze near");
		server.dispatch(console, "/unfreeze Alex");
		// Exact equality means none of the three commands printed anything else. Unfreezing Alex,
		// who was never frozen, targets nobody.
		assertEquals("Steve: [Freeze!] You do not have permission to use this command!\n"
				+ "Console: [Freeze!] You must be a player to use that command!\n"
				+ "Console: [Freeze!] No players targeted.\n", out.toString());
	}
	
	@Test
	void showsUsageForNoArgumentsOrBadRange()
	{
		Player steve = join("Steve", 0.5, "freeze.use");
		server.dispatch(console, "/freeze");
		server.dispatch(steve, "/freeze near x");
		// A bare /freeze returns false from onCommand, so the stub prints the usage from
		// plugin.yml with <command> replaced by freeze; a bad range prints its own error and then
		// the usage.
		assertEquals("Console: /freeze <player...|all|near [range]> [ice]\n"
				+ "Steve: [Freeze!] Invalid range x for nearby players!\n"
				+ "Steve: /freeze <player...|all|near [range]> [ice]\n", out.toString());
	}
}
