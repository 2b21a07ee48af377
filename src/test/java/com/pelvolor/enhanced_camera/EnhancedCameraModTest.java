/*
 * Drives the camera mod through the same input path the game uses. Keys go to Minecraft.key.
 * Cursor moves and scrolls go through whichever GLFW callbacks are installed on the window, and
 * each helper ends with a frame so the camera and render events get posted. The game, mod, window
 * and camera are shared by every test, and reset restores the mod's flags, the player, the options
 * and the held keys before each one. The loading test is ordered first because the key helper
 * binds both mappings on its first use.
 */
package com.pelvolor.enhanced_camera;

import static com.pelvolor.enhanced_camera.EnhancedCameraMod.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWCursorPosCallbackI;
import org.lwjgl.glfw.GLFWScrollCallback;

// One game and one mod loaded through Forge's stand-in, as the game's bus is static; each test starts from a reset.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EnhancedCameraModTest {
	static Minecraft mc;
	static EnhancedCameraMod mod;
	static long window;
	static Camera camera;
	LocalPlayer player;

	@BeforeAll
	static void load() throws Exception {
		mc = new Minecraft();
		mod = FMLJavaModLoadingContext.load(EnhancedCameraMod.class);
		window = mc.m_91268_().m_85439_();
		camera = mc.f_91063_.m_109153_();
	}

	@BeforeEach
	void reset() {
		// The player is nulled before the cursor goes to (100, 100), so that move only records the
		// game's last position and turns no one. The fresh player then starts at yaw and pitch 0.
		mod.setAdjusting(false);
		mod.setEnabled(false);
		mc.f_91074_ = null;
		cursor(100, 100);
		mc.f_91074_ = player = new LocalPlayer(new Vec3(0.5, 0, 0.5));
		mc.f_91080_ = null;
		mc.wheel = 0;
		mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
		mc.f_91066_.invert.value = false;
		mod.distance = DISTANCE_DEFAULT;
		mod.yaw = mod.pitch = mod.playerYaw = mod.playerPitch = 0;
		mod.oldDown = new boolean[2];
		KEY_ADJUST.down = KEY_TOGGLE.down = false;
	}

	void key(KeyMapping mapping, int action) {
		// Binding on every press is why the Order(1) test, which expects unbound keys, has to run
		// before any other.
		mapping.key = mapping == KEY_TOGGLE ? GLFW_KEY_V : GLFW_KEY_C;
		mc.key(mapping.key, action);
	}

	void toggle() {
		key(KEY_TOGGLE, GLFW_PRESS);
		key(KEY_TOGGLE, GLFW_RELEASE);
		mc.frame();
	}

	// GLFW drops the event of its own warp: a round trip and a poll take it, then the move goes through the window's callback
	void cursor(double x, double y) {
		glfwSetCursorPos(window, x, y);
		glfwGetCursorPos(window, new double[1], new double[1]);
		glfwPollEvents();
		// Setting a callback returns the one it replaces, so setting null and then back reads the
		// installed handler without changing it. The move then reaches the mod's handler if one is
		// installed.
		GLFWCursorPosCallback installed = glfwSetCursorPosCallback(window, null);
		glfwSetCursorPosCallback(window, installed);
		installed.invoke(window, x, y);
		mc.frame();
	}

	void scroll(double y) {
		GLFWScrollCallback installed = glfwSetScrollCallback(window, null);
		glfwSetScrollCallback(window, installed);
		installed.invoke(window, 0, y);
		mc.frame();
	}

	double distance() {
		// Measures from the camera to the player's eyes, not the feet.
		return camera.m_90583_().m_82554_(player.m_146892_());
	}

	void assertCursorBack() {
		double[] x = new double[1], y = new double[1];
		glfwGetCursorPos(window, x, y);
		assertEquals(List.of(100.0, 100.0), List.of(x[0], y[0]));
	}

	@Test
	@Order(1)
	void loadingAddsBothKeysUnboundToControls() {
		assertEquals(List.of(KEY_ADJUST, KEY_TOGGLE), mc.f_91066_.keyMappings);
		for(KeyMapping mapping : mc.f_91066_.keyMappings) {
			assertEquals(GLFW_KEY_UNKNOWN, mapping.key);
			assertEquals(CATEGORY, mapping.category);
		}
	}

	@Test
	void clientSetupFailsWithoutTheGameCallback() {
		GLFWCursorPosCallbackI game = mod.mouseCallbackOrig;
		// With both the saved callback and the window's callback cleared, setup has nothing to
		// wrap. The saved one is restored afterwards so later tests still have it.
		mod.mouseCallbackOrig = null;
		glfwSetCursorPosCallback(window, null);
		assertThrows(RuntimeException.class, () -> mod.onClientSetup(null));
		mod.mouseCallbackOrig = game;
	}

	@Test
	void toggleGoesBehindAndBackToTheEarlierType() {
		mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
		toggle();
		assertEquals(CameraType.THIRD_PERSON_BACK, mc.f_91066_.m_92176_());
		toggle();
		assertEquals(CameraType.THIRD_PERSON_FRONT, mc.f_91066_.m_92176_());
	}

	@Test
	void adjustingOrbitsTheCameraNotThePlayerAndPutsTheCursorBack() {
		toggle();
		key(KEY_ADJUST, GLFW_PRESS);
		cursor(200, 200);
		// At sensitivity 0.5: s = 0.5 × 0.6 + 0.2 = 0.5 and 0.5³ × 8 × 0.15 = 0.15 degrees per
		// pixel, so the 100-pixel move gives 15.
		assertEquals(15, camera.m_90590_(), 1e-3);
		assertEquals(15, camera.m_90589_(), 1e-3);
		mc.f_91066_.invert.value = true;
		cursor(200, 300);
		assertEquals(-30, camera.m_90589_(), 1e-3);
		key(KEY_ADJUST, GLFW_RELEASE);
		assertCursorBack();
		assertEquals(List.of(0f, 0f), List.of(player.yaw, player.pitch));
	}

	@Test
	void wheelWhileAdjustingScalesTheDistanceWithinItsRange() {
		toggle();
		key(KEY_ADJUST, GLFW_PRESS);
		scroll(1);
		// From the default of 6 (see the 6.5 in the follow test), one notch in scales by 0.9 to
		// 5.4, and one notch out scales 5.4 by 1.1 to 5.94.
		assertEquals(5.4, distance(), 1e-4);
		scroll(-1);
		assertEquals(5.94, distance(), 1e-4);
		scroll(10);
		assertEquals(DISTANCE_MIN, distance(), 1e-4);
		scroll(-2000);
		assertEquals(DISTANCE_MAX, distance(), 1e-3);
		// The game saw none of these scrolls while adjusting.
		assertEquals(0, mc.wheel);
	}

	@Test
	void tapPutsTheCameraBackBehindThePlayerButAMoveDoesNot() {
		toggle();
		key(KEY_ADJUST, GLFW_PRESS);
		cursor(200, 100);
		scroll(1);
		key(KEY_ADJUST, GLFW_RELEASE);
		mc.frame();
		// A press that included a move keeps the orbit after release.
		assertEquals(15, camera.m_90590_(), 1e-3);
		// The player's pitch is set so the tap can be seen to level it too.
		player.pitch = 30;
		key(KEY_ADJUST, GLFW_PRESS);
		key(KEY_ADJUST, GLFW_RELEASE);
		mc.frame();
		assertEquals(List.of(0f, 0f, 0f), List.of(camera.m_90590_(), camera.m_90589_(), player.pitch));
		assertEquals(DISTANCE_DEFAULT, distance(), 1e-4);
	}

	@Test
	void cameraFollowsThePlayerAndStopsInFrontOfBlocks() {
		toggle();
		player.yaw = 90;
		mc.frame();
		assertEquals(90, camera.m_90590_());
		// Yaw 90 faces -x, so behind the player is +x: 0.5 + 6 = 6.5.
		assertEquals(6.5, camera.m_90583_().f_82479_, 1e-4);
		player.m_9236_().blocks.add(new int[] {3, 1, 0});
		mc.frame();
		// The block spans x 3 to 4 around eye height, so the ray from the eyes at x 0.5 enters it
		// 2.5 away.
		assertEquals(2.5, distance(), 0.05);
		player.pitch = -20;
		mc.frame();
		assertEquals(-20, camera.m_90589_());
	}

	@Test
	void anotherCameraTypeEndsTheModeAndBringsBackTheEarlierOne() {
		toggle();
		mc.key(GLFW_KEY_F5, GLFW_PRESS);
		mc.frame();
		// F5 moved the type on to THIRD_PERSON_FRONT; the mode ended and put back FIRST_PERSON.
		assertEquals(CameraType.FIRST_PERSON, mc.f_91066_.m_92176_());
		mc.frame();
		assertFalse(mc.handHidden);
	}

	@Test
	void whileOnTheHandIsHiddenAndThePlayerWhenTheCameraIsNear() {
		toggle();
		assertTrue(mc.handHidden);
		assertFalse(mc.playerHidden);
		// Yaw 0 faces +z, so the camera sits at -z. The block spanning z -1 to 0 stops it 0.3
		// behind eyes now at z 0.3.
		player.position = new Vec3(0.5, 0, 0.3);
		player.m_9236_().blocks.add(new int[] {0, 1, -1});
		mc.frame();
		assertTrue(mc.playerHidden);
	}

	@Test
	void aMenuOrNoPlayerEndsAdjustingAndTheGameGetsTheInput() {
		toggle();
		key(KEY_ADJUST, GLFW_PRESS);
		cursor(200, 100);
		// Opening the menu mid-adjust must end adjusting and put the cursor back.
		mc.key(GLFW_KEY_ESCAPE, GLFW_PRESS);
		assertCursorBack();
		scroll(1);
		mc.key(GLFW_KEY_ESCAPE, GLFW_PRESS);
		mc.f_91074_ = null;
		scroll(1);
		// One scroll with the menu open and one with no player both reach the game.
		assertEquals(2, mc.wheel);
	}
}
