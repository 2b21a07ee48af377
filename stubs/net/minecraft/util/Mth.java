// Stand-in for the game's Mth: clamping
package net.minecraft.util;

public class Mth {
	public static float m_14036_(float value, float min, float max) {
		return Math.min(Math.max(value, min), max);
	}

	public static double m_14008_(double value, double min, double max) {
		return Math.min(Math.max(value, min), max);
	}
}
