// Stand-in for Forge's OnlyIn: marks a member as for one side
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
	Dist value();
}
