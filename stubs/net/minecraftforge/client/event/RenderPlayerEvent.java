// Stand-in for Forge's RenderPlayerEvent: posted before the player is drawn; canceled, it is hidden
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderPlayerEvent extends Event {
	public static class Pre extends RenderPlayerEvent {
		public float getPartialTick() {
			return 1;
		}
	}
}
