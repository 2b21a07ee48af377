// Stand-in for Forge's MinecraftForge: the game's event bus, and the bus itself, which dispatches by event type
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
	public static final Bus EVENT_BUS = new Bus();

	public static class Bus {
		final List<Class<?>> types = new ArrayList<>();
		final List<Consumer<Event>> listeners = new ArrayList<>();

		@SuppressWarnings("unchecked")
		public <T extends Event> void addListener(Consumer<T> listener) {
			types.add(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()));
			listeners.add((Consumer<Event>) listener);
		}

		public void register(Object target) {
			for(Method method : target.getClass().getMethods())
				if(method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
					types.add(method.getParameterTypes()[0]);
					listeners.add(event -> {
						try {
							method.invoke(target, event);
						} catch(ReflectiveOperationException e) {
							throw new RuntimeException(e);
						}
					});
				}
		}

		// true when a listener canceled the event
		public boolean post(Event event) {
			// Each matching listener runs in the order added, even after one cancels; Forge by
			// default skips canceled events for listeners and orders by priority.
			for(int i = 0; i < types.size(); ++i)
				if(types.get(i).isInstance(event))
					listeners.get(i).accept(event);
			return event.isCanceled();
		}
	}
}
