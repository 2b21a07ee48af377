// Stand-in for the game's Vec3: an immutable vector
package net.minecraft.world.phys;

public class Vec3 {
	public final double f_82479_, f_82480_, f_82481_;

	public Vec3(double x, double y, double z) {
		f_82479_ = x;
		f_82480_ = y;
		f_82481_ = z;
	}

	public Vec3 m_82520_(double x, double y, double z) {
		return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
	}

	public Vec3 m_82549_(Vec3 v) {
		return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_);
	}

	public Vec3 m_82546_(Vec3 v) {
		return m_82520_(-v.f_82479_, -v.f_82480_, -v.f_82481_);
	}

	public Vec3 m_82541_() {
		// A zero vector gives NaN here, whereas the game's normalize returns the zero vector.
		double length = m_82554_(new Vec3(0, 0, 0));
		return new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
	}

	public double m_82557_(Vec3 v) {
		Vec3 d = m_82546_(v);
		return d.f_82479_ * d.f_82479_ + d.f_82480_ * d.f_82480_ + d.f_82481_ * d.f_82481_;
	}

	public double m_82554_(Vec3 v) {
		return Math.sqrt(m_82557_(v));
	}

	@Override public String toString() {
		return String.format("(%.2f, %.2f, %.2f)", f_82479_, f_82480_, f_82481_);
	}
}
