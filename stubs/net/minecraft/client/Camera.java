// Stand-in for the game's Camera: a position and a rotation
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class Camera {
	Vec3 position = new Vec3(0, 0, 0);
	float yaw, pitch;

	public void m_90572_(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public void m_90581_(Vec3 position) {
		this.position = position;
	}

	public Vec3 m_90583_() {
		return position;
	}

	public float m_90590_() {
		return yaw;
	}

	public float m_90589_() {
		return pitch;
	}

	// the unit vector faced: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down
	public Vector3f m_253058_() {
		double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
		return new Vector3f((float) (-Math.sin(y) * Math.cos(p)), (float) -Math.sin(p), (float) (Math.cos(y) * Math.cos(p)));
	}
}
