// The start, in place of the game and Forge: loads the mod, binds its keys (V, C), puts the player in a small world and runs frames, printing what the game shows when it changes
package net.minecraft.client.main;

import com.pelvolor.enhanced_camera.EnhancedCameraMod;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.lwjgl.glfw.GLFW;

public class Main {
	public static void main(String[] args) throws Exception {
		Minecraft minecraft = new Minecraft();
		FMLJavaModLoadingContext.load(EnhancedCameraMod.class);
		EnhancedCameraMod.KEY_TOGGLE.key = GLFW.GLFW_KEY_V;
		EnhancedCameraMod.KEY_ADJUST.key = GLFW.GLFW_KEY_C;
		LocalPlayer player = minecraft.f_91074_ = new LocalPlayer(new Vec3(0.7, 0, 0.5));
		// a floor, a wall 2.5 blocks behind the player's eyes and a pillar 0.3 to its right
		for(int x = -8; x <= 8; ++x) {
			for(int z = -3; z <= 8; ++z)
				player.m_9236_().blocks.add(new int[] {x, -1, z});
			for(int y = 0; y < 4; ++y)
				player.m_9236_().blocks.add(new int[] {x, y, -3});
		}
		player.m_9236_().blocks.add(new int[] {1, 0, 0});
		player.m_9236_().blocks.add(new int[] {1, 1, 0});
		Camera camera = minecraft.f_91063_.m_109153_();
		String shown = "";
		while(!GLFW.glfwWindowShouldClose(minecraft.m_91268_().m_85439_())) {
			minecraft.frame();
			String now = String.format("%s camera at %s yaw %.1f pitch %.1f, player yaw %.1f pitch %.1f, hand %s, player %s, menu %s, wheel %.0f",
					minecraft.f_91066_.m_92176_(), camera.m_90583_(), camera.m_90590_(), camera.m_90589_(), player.yaw, player.pitch,
					minecraft.handHidden ? "hidden" : "shown", minecraft.playerHidden ? "hidden" : "shown", minecraft.f_91080_ == null ? "closed" : "open", minecraft.wheel);
			if(!now.equals(shown))
				System.out.println(shown = now);
			Thread.sleep(20);
		}
	}
}
