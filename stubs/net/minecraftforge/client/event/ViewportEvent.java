// Stand-in for Forge's ViewportEvent: ComputeCameraAngles lets listeners set the camera's angles
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
	public static class ComputeCameraAngles extends ViewportEvent {
		public float yaw, pitch;

		public ComputeCameraAngles(float yaw, float pitch) {
			this.yaw = yaw;
			this.pitch = pitch;
		}

		public double getPartialTick() {
			return 1;
		}

		public void setYaw(float yaw) {
			this.yaw = yaw;
		}

		public void setPitch(float pitch) {
			this.pitch = pitch;
		}
	}
}
