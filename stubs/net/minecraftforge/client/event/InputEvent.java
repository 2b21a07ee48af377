// Stand-in for Forge's InputEvent: posted on the game's bus after each key
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {}
