// Stand-in for Forge's FMLClientSetupEvent: posted on a mod's bus once the game is set up
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {}
