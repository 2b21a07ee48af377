// Stand-in for Forge's Event: what an event bus posts; it can be canceled
package net.minecraftforge.eventbus.api;

public class Event {
	boolean canceled;

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public boolean isCanceled() {
		return canceled;
	}
}
