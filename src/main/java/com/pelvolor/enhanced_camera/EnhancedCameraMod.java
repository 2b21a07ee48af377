/*
 * Adds a client-side camera mode that detaches the third-person view from the player's look
 * direction. A toggle key forces the back third-person view. Holding the adjust key rotates the
 * camera with the mouse and zooms it with the scroll wheel. It does this by wrapping the game's
 * GLFW cursor and scroll callbacks, which swallow input while adjusting. Each camera-angle event
 * then rebuilds the view from the stored yaw, pitch and distance and pulls the camera in front of
 * any blocks. The key transitions, the callbacks and the render events all share the fields of one
 * instance, which registers itself on the Forge bus.
 */
package com.pelvolor.enhanced_camera;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCursorPosCallbackI;
import org.lwjgl.glfw.GLFWScrollCallbackI;

@Mod(EnhancedCameraMod.MODID)
public class EnhancedCameraMod {
	
	public static final String MODID = "example_enhanced_camera";
	public static final String VERSION = "1.0.2 - 1.20.1 - 47.1.0";

	public static final String CATEGORY = EnhancedCameraMod.MODID + ".category";
	public static final String STR_TOGGLE = EnhancedCameraMod.MODID + ".toggle_camera";
	public static final String STR_ADJUST = EnhancedCameraMod.MODID + ".adjust_camera";		
	
	// no key bound by default
	public static final KeyMapping KEY_TOGGLE = new KeyMapping(STR_TOGGLE, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_UNKNOWN, CATEGORY);
	public static final KeyMapping KEY_ADJUST = new KeyMapping(STR_ADJUST, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_UNKNOWN, CATEGORY);
	
	/**
	 * Bounds for distance; onScroll clamps every zoom step into this range.
	 */
	public static final float DISTANCE_MAX = 128f;
	public static final float DISTANCE_MIN =   1f;
	public static final float DISTANCE_DEFAULT = 6f;
	
	// corners of a small box around the camera, used to keep it out of blocks
	static final Vec3 vertex [] = new Vec3[] {
			new Vec3( -0.4, -0.4, -0.4),
			new Vec3(  0.4, -0.4, -0.4),
			new Vec3( -0.4,  0.4, -0.4),
			new Vec3(  0.4,  0.4, -0.4),
			new Vec3( -0.4, -0.4,  0.4),
			new Vec3(  0.4, -0.4,  0.4),
			new Vec3( -0.4,  0.4,  0.4),
			new Vec3(  0.4,  0.4,  0.4)	
	};

	Minecraft minecraft = Minecraft.m_91087_();

	/**
	 * enabled means the custom camera is active, and adjusting means the adjust key is held.
	 * setAdjusting(true) is reached only through onKey, which checks enabled first.
	 */
	boolean enabled, adjusting;
	/**
	 * Camera angles being edited; oldYaw and oldPitch hold the values at the start of the current
	 * drag, so cursor movement is applied as an offset from them.
	 */
	float yaw, pitch;
	float oldYaw, oldPitch;
	/**
	 * Player angles captured when adjusting starts or stops, so that later player turning can be
	 * added on top of the camera angles.
	 */
	float playerYaw, playerPitch;

	float distance = EnhancedCameraMod.DISTANCE_DEFAULT, oldDistance;
	double x,y;
	double oldX, oldY;
	/**
	 * One-element arrays because glfwGetCursorPos writes its results into buffers.
	 */
	double datax[] = new double[1];
	double datay[] = new double[1];
	CameraType oldCameraType;
	long lastPressed;
	
	KeyMapping keys [] = new KeyMapping[] {
			KEY_ADJUST, 
			KEY_TOGGLE
	};

	/**
	 * Last seen down state per entry of keys, used by onKeyInput to turn polling into press and
	 * release events.
	 */
	boolean oldDown[] = new boolean[keys.length];
	
	// wraps the game's cursor callback; input is swallowed while adjusting the camera
	GLFWCursorPosCallbackI mouseCallbackOrig;
	GLFWCursorPosCallbackI mouseCallback = new GLFWCursorPosCallbackI() {
		@Override public void invoke(long window, double xpos, double ypos) {
			// With no player or with minecraft.f_91080_ set, adjusting is dropped and the game
			// receives the input unchanged.
			if(player() == null || minecraft.f_91080_ != null) {
				setAdjusting(false);
				mouseCallbackOrig.invoke(window, xpos, ypos);
			} else {
				if(!onCursor(xpos, ypos))
					mouseCallbackOrig.invoke(window, xpos, ypos);
			}
		}
	};

	// wraps the game's scroll callback; input is swallowed while adjusting the camera
	GLFWScrollCallbackI scrollCallbackOrig;
	GLFWScrollCallbackI scrollCallback = new GLFWScrollCallbackI() {
		@Override public void invoke(long window, double xpos, double ypos) {
			if(player() == null || minecraft.f_91080_ != null) {
				setAdjusting(false);
				scrollCallbackOrig.invoke(window, xpos, ypos);
			} else {
				if(!onScroll(xpos, ypos))
					scrollCallbackOrig.invoke(window, xpos, ypos);
			}
		}
	};

	public EnhancedCameraMod() {
		FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onClientSetup);
		FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onKeyRegister);
		MinecraftForge.EVENT_BUS.register(this);
	}
	
	public void onClientSetup(FMLClientSetupEvent event) {
		// The returned previous callback is kept so the wrappers can delegate to it. A null return
		// means there was nothing to forward to, so setup fails.
		if(mouseCallbackOrig == null) {
			mouseCallbackOrig = GLFW.glfwSetCursorPosCallback(window(), mouseCallback);
			if(mouseCallbackOrig == null) throw new RuntimeException("mouseCallbackOrig nullo");
		}
		
		if(scrollCallbackOrig == null) {
			scrollCallbackOrig = GLFW.glfwSetScrollCallback(window(), scrollCallback);
			if(scrollCallbackOrig == null) throw new RuntimeException("scrollCallbackOrig nullo");
		}
	}
	
	public void onKeyRegister(RegisterKeyMappingsEvent event) {
		for(int i = 0; i< keys.length; ++i) {
			event.register(keys[i]);
			oldDown[i] = false;
		}
	}
		
	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public void onKeyInput(InputEvent event) {
		if(player() == null || minecraft.f_91080_ != null) {
			setAdjusting(false);
			return;
		}
			
		// detect press and release transitions
		for(int i = 0; i< keys.length; ++i) {
			// A press is reported only on a false to true change and a release only on the
			// reverse, so holding a key triggers onKey once.
			KeyMapping key = keys[i];
			boolean old = oldDown[i];
			if(key.m_90857_()) {
				if (!old) {
					oldDown[i] = true;
					onKey(key, GLFW.GLFW_PRESS);
				}
			} else {
				if(old) {
					oldDown[i] = false;
					onKey(key, GLFW.GLFW_RELEASE);
				}
			}
		}
	}
		
	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public void onComputeCameraAnglesEvent(ViewportEvent.ComputeCameraAngles event) {
		if(isEnabled()) {
			Camera camera = minecraft.f_91063_.m_109153_();
			// The player's rotation since the snapshot is added to the camera angles. With yaw 30,
			// playerYaw 10 and a current player yaw of 25, the camera uses 45.
			float newYaw = yaw + player().m_5675_((float)event.getPartialTick()) - playerYaw;
			float deltaPitch = player().m_5686_((float)event.getPartialTick()) - playerPitch;
			// The player's change in pitch, up or down, is added to the adjusted pitch.
			float newPitch = pitch + deltaPitch;
			newPitch = Mth.m_14036_(newPitch, -90.0F, 90.0F);
			event.setYaw(newYaw);
			event.setPitch(newPitch);
			camera.m_90572_(newYaw, newPitch);

			// The camera's direction vector is reversed and scaled, so position lies distance
			// blocks behind target along the view.
			double dx = -camera.m_253058_().x * distance;
			double dy = -camera.m_253058_().y * distance;
			double dz = -camera.m_253058_().z * distance;

			Vec3 target = minecraft.m_91288_().m_20299_((float)event.getPartialTick());
			Vec3 position = target.m_82520_(dx, dy, dz);
			setCameraPosition(position, target); 
			
			// If the view type is changed away from THIRD_PERSON_BACK by other means, the mode
			// switches itself off and the stored type is restored.
			if(minecraft.f_91066_.m_92176_() != CameraType.THIRD_PERSON_BACK) {
				setAdjusting(false);
				setEnabled(false);
			}
		}
	}
	
	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public void onRenderHandEvent(RenderHandEvent event) {
		// The first-person hand is hidden while the custom camera is active.
		if(isEnabled()) {
			event.setCanceled(true);
		}
	}
	
	
	// hides the player when the camera is inside or very close to it
	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public void onRenderPlayerEvent(RenderPlayerEvent.Pre event) {
		if(!isEnabled())
			return;
		// The player is skipped if its box contains the camera, or if the camera is within 0.5
		// blocks of either sampled player point (0.25 is the squared distance).
		if(minecraft.f_91074_.m_20191_().m_82390_(minecraft.f_91063_.m_109153_().m_90583_())) 
			event.setCanceled(true);		
		
		if(minecraft.f_91063_.m_109153_().m_90583_().m_82557_(minecraft.f_91074_.m_20299_(event.getPartialTick())) < 0.25)
			event.setCanceled(true);
		
		if(minecraft.f_91063_.m_109153_().m_90583_().m_82557_(minecraft.f_91074_.m_20318_(event.getPartialTick())) < 0.25)
			event.setCanceled(true);
		
	}
	
	public long window() {
		return minecraft.m_91268_().m_85439_();
	}
	
	public LocalPlayer player() {
		return minecraft.f_91074_;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		// Only a real change acts, so the stored view type is captured once on enable and put back
		// once on disable.
		if(enabled) {
			if(!isEnabled()) {
				oldCameraType = minecraft.f_91066_.m_92176_();
				minecraft.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
				this.enabled = true;
			}
		} else {
			if(isEnabled()) {
				minecraft.f_91066_.m_92157_(oldCameraType);
				this.enabled = false;
			}
		}
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	public void setAdjusting(boolean adjusting) {
		Camera camera = minecraft.f_91063_.m_109153_();
		if(adjusting) {
			if(!isAdjusting()) {
				// Adjusting starts from the current cursor, camera angles and camera-to-player
				// distance, so the first cursor event causes no jump.
				GLFW.glfwGetCursorPos(minecraft.m_91268_().m_85439_(), datax, datay);
				
				oldX = x = datax[0];
				oldY = y = datay[0];
				
				oldDistance = distance = (float) camera.m_90583_().m_82554_(player().m_146892_());
				
				oldYaw = yaw = camera.m_90590_();
				oldPitch = pitch = camera.m_90589_();

				playerYaw = player().m_146908_();
				playerPitch= player().m_146909_();

				this.adjusting = true;
			}
		} else {
			if(isAdjusting()) {
				// put the cursor back where adjusting started
				GLFW.glfwSetCursorPos(window(), oldX, oldY);
				// The wrapped callback is fed the start position too, so the game's own mouse
				// tracking continues from where the cursor now is.
				mouseCallbackOrig.invoke(window(), oldX, oldY);
				oldYaw = yaw;
				oldPitch = pitch;
				
				// A new player snapshot makes later player turning relative to this moment, not to
				// when adjusting began.
				playerYaw = player().m_146908_();
				playerPitch= player().m_146909_();
				
				this.adjusting = false;
			}
		}
	}
	
	
	public boolean onCursor(double x, double y) {
		if(isEnabled() && isAdjusting()) {
			this.x = x;
			this.y = y;
			
			// same sensitivity scaling the game applies to mouse look
			double sensitivity = minecraft.f_91066_.m_231964_().m_231551_() * 0.6F + 0.2F;
		    // With a sensitivity value of 0.5, s is 0.5 and cubed is 0.125, so factor is 0.15 and
		    // a 100 pixel drag turns the camera 15 degrees.
		    double cubed = sensitivity * sensitivity * sensitivity;
		    double factor = cubed * 8.0D * 0.15D;
		    
		    int invert = 1;
		    if (minecraft.f_91066_.m_231820_().m_231551_()) {
				invert = -1;
			}
			
			double deltaY = (y - oldY);
			double deltaX = (x - oldX);
			
			// Angles are rebuilt from the drag start and total cursor offset, not accumulated per
			// event. Pitch is clamped only later, in onComputeCameraAnglesEvent.
			yaw = (float) (oldYaw + deltaX * factor);
			pitch = (float) (oldPitch + deltaY * factor *invert);
			return true;
		}
		return false;
	}
	
	public boolean onScroll(double x, double y) {
		if(isEnabled() && isAdjusting()) {
			// Each scroll step scales distance by (10 - y) / 10. From 6, y = 1 gives 5.4 and y =
			// -1 gives 6.6, always clamped to 1 to 128.
			distance = (float) Mth.m_14008_(this.distance * (10. - y) / 10., EnhancedCameraMod.DISTANCE_MIN, EnhancedCameraMod.DISTANCE_MAX);
			return true;
		}
		return false;
	}
	
	public void onKey(KeyMapping key, int action) {
		if(key == KEY_TOGGLE) {
			if(action == GLFW.GLFW_PRESS) {
				setEnabled(!isEnabled());
			}
		} else if(key == KEY_ADJUST) {
			if(isEnabled()) {
				if(action == GLFW.GLFW_PRESS) {
					// The press time is stored so that the release can tell a short tap from a
					// drag.
					lastPressed = System.currentTimeMillis();
					setAdjusting(true);
				} else if(action == GLFW.GLFW_RELEASE) {
					// a short tap without moving resets the camera behind the player
					if (((System.currentTimeMillis() - lastPressed) < 300) && 
							(Math.abs(yaw - oldYaw) < 1) && 
							(Math.abs(pitch - oldPitch)< 1) && 
							(Math.abs(oldDistance - distance) < 1)) {
						// On a tap, distance goes back to the default and both angle pairs are
						// taken from the player, so the camera sits behind it again.
						player().m_146926_(0);
						distance = EnhancedCameraMod.DISTANCE_DEFAULT;
						oldYaw = yaw = player().m_146908_();
						oldPitch = pitch = player().m_146909_();
						oldDistance = distance;
					}
					setAdjusting(false);
				}
			}
		}
	}
	
	// moves the camera toward the target if any block lies between them
	public void setCameraPosition(Vec3 cameraPos, Vec3 targetPos, double dx, double dy, double dz) {
		Camera camera = minecraft.f_91063_.m_109153_();
		
		// Squared distances are compared throughout, and the square root is taken once after the
		// loop.
		double minDistSq = cameraPos.m_82557_(targetPos);
		
		for(int i = 0; i < vertex.length; ++i) {
			BlockHitResult hit = minecraft.f_91074_.m_9236_().m_45547_(new ClipContext(
						targetPos,
						cameraPos.m_82549_(vertex[i]),
						ClipContext.Block.VISUAL,
						ClipContext.Fluid.NONE,
						minecraft.f_91074_
						));
				// Rays from the target to each of the eight corners stop at the first visual
				// block. The nearest hit wins, so at distance 6 a hit 4 blocks out brings the
				// camera to 4.
				if (hit.m_6662_() != HitResult.Type.MISS) {
					double dist = hit.m_82450_().m_82557_(targetPos);
					if(dist < minDistSq) {
						minDistSq = dist;
					}			
				}
			}
		// The camera is placed along the given unit direction, back from the target by the
		// shortest clear distance.
		minDistSq = Math.sqrt(minDistSq);			
		camera.m_90581_(new Vec3(targetPos.f_82479_ - dx * minDistSq, targetPos.f_82480_ - dy * minDistSq, targetPos.f_82481_ - dz * minDistSq));
	}
	
	public void setCameraPosition(Vec3 camera, Vec3 target, Vec3 lookVector) {
		setCameraPosition(camera, target, lookVector.f_82479_, lookVector.f_82480_, lookVector.f_82481_);
	}
	
	public void setCameraPosition(Vec3 camera, Vec3 target) {
		// The unit vector points from camera to target, so subtracting it times the distance moves
		// the camera back toward its requested spot.
		Vec3 v = target.m_82546_(camera).m_82541_();
		setCameraPosition(camera, target, v.f_82479_, v.f_82480_, v.f_82481_);
	}

}
