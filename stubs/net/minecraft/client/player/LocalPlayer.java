// Stand-in for the game's LocalPlayer: feet position, yaw, pitch, its box and its level of solid unit blocks
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
	public Vec3 position;
	public float yaw, pitch;
	final Level level = new Level();

	public LocalPlayer(Vec3 position) {
		this.position = position;
	}

	public float m_146908_() {
		return yaw;
	}

	public float m_146909_() {
		return pitch;
	}

	public void m_146926_(float pitch) {
		this.pitch = pitch;
	}

	public float m_5675_(float partialTick) {
		return yaw;
	}

	public float m_5686_(float partialTick) {
		return pitch;
	}

	/**
	 * The eyes sit a fixed 1.62 above the feet, whereas the game's eye height drops while
	 * crouching.
	 */
	public Vec3 m_146892_() {
		return position.m_82520_(0, 1.62, 0);
	}

	/**
	 * The partial tick is ignored here, whereas the game blends the previous and current position
	 * by it.
	 */
	public Vec3 m_20299_(float partialTick) {
		return m_146892_();
	}

	public Vec3 m_20318_(float partialTick) {
		return position;
	}

	// 0.6 wide and 1.8 high on the feet
	public Box m_20191_() {
		return v -> Math.abs(v.f_82479_ - position.f_82479_) <= 0.3 && Math.abs(v.f_82481_ - position.f_82481_) <= 0.3
				&& v.f_82480_ >= position.f_82480_ && v.f_82480_ <= position.f_82480_ + 1.8;
	}

	public Level m_9236_() {
		return level;
	}

	public interface Box {
		boolean m_82390_(Vec3 v);
	}

	public static class Level {
		public final List<int[]> blocks = new ArrayList<>();

		// where the segment first enters a block, else a miss at its end
		public BlockHitResult m_45547_(ClipContext clip) {
			double[] from = {clip.from.f_82479_, clip.from.f_82480_, clip.from.f_82481_};
			double[] d = {clip.to.f_82479_ - from[0], clip.to.f_82480_ - from[1], clip.to.f_82481_ - from[2]};
			double first = 2;
			for(int[] block : blocks) {
				double in = 0, out = 1;
				for(int i = 0; i < 3; ++i) {
					double t1 = (block[i] - from[i]) / d[i], t2 = (block[i] + 1 - from[i]) / d[i];
					in = Math.max(in, Math.min(t1, t2));
					out = Math.min(out, Math.max(t1, t2));
				}
				if(in < out && in < first)
					first = in;
			}
			if(first > 1)
				return new BlockHitResult(HitResult.Type.MISS, clip.to);
			return new BlockHitResult(HitResult.Type.BLOCK, clip.from.m_82520_(d[0] * first, d[1] * first, d[2] * first));
		}
	}
}
