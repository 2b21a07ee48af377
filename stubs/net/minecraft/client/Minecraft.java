// Stand-in for the game (Minecraft 1.20.1 client): a real GLFW window with the game's own input, options, a player and a frame; it renders nothing
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
	static Minecraft instance;

	/**
	 * Here the open screen is any Object, and Escape sets it to a string; the game's field holds a
	 * Screen.
	 */
	public Object f_91080_;
	public final GameRenderer f_91063_ = new GameRenderer();
	public final Options f_91066_ = new Options();
	public LocalPlayer f_91074_;
	final Window window = new Window();
	public boolean handHidden, playerHidden;
	/**
	 * Scroll is only summed here for the tests to read; the game uses it, among other things, to
	 * move the selected hotbar slot.
	 */
	public double wheel;
	double lastX = Double.NaN, lastY;

	public Minecraft() {
		instance = this;
		if(!glfwInit())
			throw new IllegalStateException("no display");
		glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
		long handle = window.handle = glfwCreateWindow(854, 480, "Minecraft 1.20.1", 0, 0);
		glfwSetCursorPosCallback(handle, (w, x, y) -> {
			if(f_91074_ != null && f_91080_ == null && !Double.isNaN(lastX)) {
				double s = f_91066_.sensitivity.value * 0.6 + 0.2, factor = s * s * s * 8 * 0.15;
				f_91074_.yaw += (x - lastX) * factor;
				f_91074_.pitch += (y - lastY) * factor * (f_91066_.invert.value ? -1 : 1);
			}
			lastX = x;
			lastY = y;
		});
		glfwSetScrollCallback(handle, (w, x, y) -> wheel += y);
		glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> key(key, action));
	}

	public static Minecraft m_91087_() {
		return instance;
	}

	public Window m_91268_() {
		return window;
	}

	public LocalPlayer m_91288_() {
		return f_91074_;
	}

	public void key(int key, int action) {
		for(KeyMapping mapping : f_91066_.keyMappings)
			if(mapping.key == key)
				mapping.down = action != GLFW_RELEASE;
		if(action == GLFW_PRESS && key == GLFW_KEY_F5)
			f_91066_.type = CameraType.values()[(f_91066_.type.ordinal() + 1) % 3];
		if(action == GLFW_PRESS && key == GLFW_KEY_ESCAPE)
			f_91080_ = f_91080_ == null ? "menu" : null;
		MinecraftForge.EVENT_BUS.post(new InputEvent());
	}

	public void frame() {
		glfwPollEvents();
		if(f_91074_ == null)
			return;
		Camera camera = f_91063_.camera;
		camera.m_90581_(f_91074_.m_146892_());
		ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(f_91074_.yaw, f_91074_.pitch);
		MinecraftForge.EVENT_BUS.post(angles);
		camera.m_90572_(angles.yaw, angles.pitch);
		handHidden = MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
		playerHidden = MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre());
	}

	public static class Window {
		long handle;

		public long m_85439_() {
			return handle;
		}
	}

	public static class GameRenderer {
		final Camera camera = new Camera();

		public Camera m_109153_() {
			return camera;
		}
	}

	public static class Options {
		CameraType type = CameraType.FIRST_PERSON;
		public final Option<Double> sensitivity = new Option<>(0.5);
		public final Option<Boolean> invert = new Option<>(false);
		public final List<KeyMapping> keyMappings = new ArrayList<>();

		public CameraType m_92176_() {
			return type;
		}

		public void m_92157_(CameraType type) {
			this.type = type;
		}

		public Option<Double> m_231964_() {
			return sensitivity;
		}

		public Option<Boolean> m_231820_() {
			return invert;
		}
	}

	public static class Option<T> {
		public T value;

		Option(T value) {
			this.value = value;
		}

		public T m_231551_() {
			return value;
		}
	}
}
