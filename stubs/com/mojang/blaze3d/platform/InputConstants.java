// Stand-in for the game's InputConstants: the kinds of input a key mapping takes
package com.mojang.blaze3d.platform;

public class InputConstants {
	public enum Type { KEYSYM }
}
