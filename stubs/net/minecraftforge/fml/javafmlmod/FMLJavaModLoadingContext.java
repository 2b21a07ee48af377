// Stand-in for Forge's FMLJavaModLoadingContext: the mod being loaded with its own bus, and the loading as Forge does it
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class FMLJavaModLoadingContext {
	static FMLJavaModLoadingContext current;
	final MinecraftForge.Bus modEventBus = new MinecraftForge.Bus();

	public static FMLJavaModLoadingContext get() {
		return current;
	}

	public MinecraftForge.Bus getModEventBus() {
		return modEventBus;
	}

	public static <T> T load(Class<T> modClass) throws ReflectiveOperationException {
		current = new FMLJavaModLoadingContext();
		T mod = modClass.getConstructor().newInstance();
		current.modEventBus.post(new RegisterKeyMappingsEvent());
		current.modEventBus.post(new FMLClientSetupEvent());
		return mod;
	}
}
