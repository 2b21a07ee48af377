// Stand-in for the game's CameraType, in the order that F5 cycles it
package net.minecraft.client;

public enum CameraType { FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT }
