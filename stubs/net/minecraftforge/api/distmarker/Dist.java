// Stand-in for Forge's Dist: the side a member is for
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT }
