// Stand-in for Forge's RenderHandEvent: posted before the hand is drawn; canceled, it is hidden
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {}
