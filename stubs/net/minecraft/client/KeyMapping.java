// Stand-in for the game's KeyMapping: a key in Controls, in its category, which can be rebound, and whether it is held
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
	public final String category;
	public int key;
	public boolean down;

	public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
		this.key = key;
		this.category = category;
	}

	public boolean m_90857_() {
		return down;
	}
}
