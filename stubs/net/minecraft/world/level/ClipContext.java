// Stand-in for the game's ClipContext: the segment that a level's clip follows
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

public class ClipContext {
	public final Vec3 from, to;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Object entity) {
		this.from = from;
		this.to = to;
	}

	public enum Block { VISUAL }

	public enum Fluid { NONE }
}
