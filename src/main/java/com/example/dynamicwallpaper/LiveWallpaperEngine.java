/*
 * Runs an Android live wallpaper engine that paints a chosen background image and, over it, up to
 * four animated layers: a bird flock, an airship, a fireball moving along a straight line while it
 * grows or shrinks, and a row of sprites cut from one sheet. The BackgroundImage preference picks
 * the background resource and, through applyBackground, which layers may draw. onSurfaceChanged
 * does the size-dependent setup: it sets scales for the screen width, then loads and places every
 * layer. drawFrame draws one frame and reposts frameRunnable 40 ms later while the wallpaper is
 * visible. Each layer has its own hidden or paused flag with a frame countdown, which drawFrame
 * runs after drawing, so a layer comes back once its timer expires.
 */
package com.example.dynamicwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.example.welcome.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Registered as a preference listener in the constructor, so any write to the preference file
 * re-reads the background choice and re-applies the layer switches, even while the surface is not
 * yet sized.
 */
public class LiveWallpaperEngine extends WallpaperService.Engine
                                    implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Resource id of the current background. It starts at 0, and a preference value with no
     * assigning branch leaves the previous id in place.
     */
    private int backgroundResId=0;
    private Context context;

	private boolean visible;//是否可见
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the engine.
     */
    private final Handler handler = new Handler();
    /**
     * drawFrame removes any queued copy before posting again, so drawFrame never leaves more than
     * one copy of this runnable queued.
     */
    private final Runnable frameRunnable = new EngineRefreshTask(this);

	final DeseWallpaperService wallpaperService;
	private SharedPreferences prefs;
	private Bitmap backgroundBitmap;

    private Rect canvasBounds;

	/**
	 * Direction signs used as multipliers for birds and the airship: +1 moves x right and -1 moves
	 * it left.
	 */
	private int dirRight = 1;
	private int dirLeft = -1;
	// 参数
	private int birdTimer, birdTimerMin = 10, birdTimerRange = 70;
	/**
	 * Pattern codes 0..3 match the nextInt(4) draw that picks a new flock. They are constant
	 * variables, which lets them serve as switch labels.
	 */
	private final int birdStraight = 0;
	private final int birdStep = 1;
	private final int birdWave = 2;
	private final int birdSine = 3;
	private int birdSpeed = 7;
	/**
	 * +1 or -1, drawn apart from the flight direction. Only the straight pattern uses it to place
	 * the trailing birds.
	 */
	private int birdSign;
	/**
	 * nextInt(6) with a random sign gives the straight pattern a vertical jitter of -5..5 pixels
	 * per bird.
	 */
	private int birdMaxOffset = 6;
	private String birdPrefix = "bird";
	private String birdCurrentFrame;
    private int birdSpacing = 5;
	private int birdWidth = 0;
	private int birdHeight = 0;
	/**
	 * Active flock size. The bird arrays hold maxBirds slots, so this must not exceed maxBirds.
	 * configureForScreen sets 7, and a new flock gets 3..6.
	 */
	private int birdCount;
	private int minBirds = 3;
	private int maxBirds = 7;
	private int birdPattern;

    private boolean spriteHidden;
    private int spriteTimer;

    /**
     * Scratch slot for each bird: an entry holds a bitmap only inside one drawBirds iteration and
     * is set back to null before the next bird.
     */
    private Bitmap[] birdBitmaps;
	/**
	 * birdX is the bird's left edge. For step, wave and sine birdY is the absolute top. For the
	 * straight pattern it is a small jitter added to the computed sine path.
	 */
	private int[] birdX, birdY;
	private int birdBaseY;
	/**
	 * Shared flap counter 0..14. Bird i shows frame (index + 2i) mod 15, so neighbours are out of
	 * step. With index 14, bird 1 shows frame 16 mod 15 = 1.
	 */
	private int birdFrameIndex;
	/**
	 * Set when a flock has finished. drawFrame skips drawBirds and counts birdTimer down until the
	 * flag clears.
	 */
	private boolean birdPaused;
	private int birdFrameCount = 15;
	private boolean[] birdOffscreen;
	private int[] birdDirection;
	/**
	 * Each entry counts down by one per frame while that bird is on screen, and stops at -1.
	 */
	private int[] birdDelay;
	/**
	 * Set by initBirds and when a flock finishes. The next drawBirds call lays out the positions
	 * and clears the flag.
	 */
	private boolean birdsNeedInit;
	private float birdScale = 1.0f;
	/**
	 * Set by applyBackground and by the catch in drawBirds. drawFrame skips the bird layer while
	 * it is true.
	 */
	private boolean birdDisabled;

	/**
	 * Numerator of the straight-pattern angle: the angle is this divided by the bird's jitter and
	 * by the screen width.
	 */
	private double birdWaveFactor = Math.PI / 2;
	private double birdAngle;

    private boolean airshipHidden;
    private int airshipTimer;
    private Bitmap airshipBitmap;
    private int airshipDirection = 1;
    private int airshipX, airshipY, airshipBaseY;
    private int airshipWidth, airshipHeight;
    private int airshipStartX;
    private int airshipSpeed = 1;
    private boolean airshipPaused;
    private float airshipScale = 1.0f;
    private int airshipDelay;
    private int airshipDelayBase = 5;

	// 参数
	private final int spriteStraight = 0;
	private final int spriteStep = 1;
	private final int spriteWave = 2;
	private final int spriteSine = 3;
	/**
	 * Sprites move 13 pixels per frame, almost twice the birds' 7.
	 */
	private int spriteSpeed = 13;
	private int spriteTimerBase = 5;
	private final int spriteDirRight = 1;
	private final int spriteDirLeft = -1;
	private double spriteWaveFactor = Math.PI / 2;
	private int spriteMaxOffset = 6;

	/**
	 * The sprite sheet is split into six equal columns. Frame width is the sheet width divided by
	 * this count.
	 */
	private int spriteFrameCount = 6;
	private int spriteFrameWidth, spriteFrameHeight;

	private int spriteMaxCount = 7;
	private int spriteMinCount = 3;
	private int spriteCount;
	private int spritePattern;

    private int spriteDirectionInit;
	private float spriteScale = 1.0f;

	private boolean spritesNeedInit;
	private Bitmap spriteSheet;
	private int[] spriteX, spriteY;
	private int spriteBaseY;
	/**
	 * Unlike the birds, each sprite keeps its own frame index, which advances only while that
	 * sprite is on screen.
	 */
	private int[] spriteFrameIndex;
	private int[] spriteDirections;
	private int[] spriteTimers;
	private boolean[] spriteOffscreen;
	private boolean spriteDisabled;
	private double spriteAngle;

	/**
	 * Both start at -1, which no surface size equals, so the first onSurfaceChanged always runs
	 * the full setup.
	 */
	private int screenWidth = -1;
	private int screenHeight = -1;

	/**
	 * X moves by fireballSpeed times fireballDirX per frame. Y is recomputed from the line y =
	 * slope * x + intercept.
	 */
	private float fireballX, fireballY;
	private float fireballStartX, fireballStartY;
	private float fireballEndX, fireballEndY;
	/**
	 * Bounds applied to Y before each draw. placeFireball sets 50 for the minimum and
	 * screenHeight/3 for the maximum.
	 */
	private float fireballMinY, fireballMaxY;
	/**
	 * Slope and intercept of the line through the current start and end points, recomputed
	 * whenever a new path is chosen.
	 */
	private float fireballSlope, fireballIntercept;
	/**
	 * The sheet holds fireballFrames frames side by side. fireballFrame is a fresh cut made on
	 * each draw and recycled once it has been drawn.
	 */
	private Bitmap fireballSheet, fireballFrame;
	private float fireballSpeed = 1, fireballBaseSpeed = 1;
	private int fireballFrames = 2;
	private int fireballFrameWidth, fireballFrameHeight;
	/**
	 * The frame timer counts draws down from fireballFrameDelay (100), and the animation frame
	 * changes when it reaches 0.
	 */
	private int fireballFrameTimer, fireballFrameDelay = 100;
	private int fireballFrameIndex;
	/**
	 * Current scale, capped at fireballMaxScale (1.5). It is applied together with
	 * fireballSizeFactor.
	 */
	private float fireballScale = 1.0f, fireballMaxScale = 1.5f;
	/**
	 * Per-frame scale change and its sign: +1 grows from 0.5, -1 shrinks from 1.5.
	 */
	private float fireballScaleStep = 0.001f, fireballScaleDir = 1.0f;
	private float fireballDirX = 1.0f;
	/**
	 * Screen-width factor from configureForScreen, multiplied into the fireball's scale when
	 * drawing.
	 */
	private float fireballSizeFactor = 1.0f;
	private boolean fireballPaused;
	private boolean fireballHidden;
	/**
	 * Frames left before a hidden fireball is shown again. drawFrame counts it down.
	 */
	private int fireballHideTimer;

	private final int fireballStraight = 0;
	private final int fireballStep = 1;
	private final int fireballWave = 2;
	private final int fireballSine = 3;
	/**
	 * nextInt(fireballTypeCount) picks one of the sheets fireball1.png to fireball7.png.
	 */
	private final int fireballTypeCount = 7;

	/**
	 * wallpaperService.super() is the qualified superclass constructor call that ties this Engine
	 * subclass to its enclosing service instance. The listener is called once by hand so the
	 * background and layer switches exist before any surface is sized.
	 */
	LiveWallpaperEngine(DeseWallpaperService wallpaperService, Context context) {
		wallpaperService.super();
		this.wallpaperService = wallpaperService;
		this.context = context;
		canvasBounds = new Rect();
		// Same preference file name and private mode that onDestroy later unregisters from.
		this.prefs = wallpaperService.getSharedPreferences("DeseLiveWall", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// The key argument only goes into a log line. The handler always reads BackgroundImage.
		onSharedPreferenceChanged(prefs, "DeseLiveWall");
	}

	/**
	 * Turns any non-negative index into bird0.png..bird14.png. For example, 17 mod 15 = 2 gives
	 * bird2.png.
	 */
	private String birdFrameName(int index) {
		int frameIndex = index % birdFrameCount;
		return birdPrefix + String.valueOf(frameIndex) + ".png";
	}

	/**
	 * Advances and draws one frame of the bird flock. It lays the flock out on the first frame
	 * after a reset and starts a new flock once every bird has left the screen. Any exception
	 * turns the bird layer off through birdDisabled until a background change sets it again.
	 */
	private void drawBirds(Canvas canvas) {
		try {
			if (birdsNeedInit) {
				birdsNeedInit = false;
				// birdSign is drawn here, separately from the flight direction drawn next.
				if (new Random().nextBoolean()) {
					birdSign = 1;
				} else {
					birdSign = -1;
				}
				int direction;
				// All maxBirds slots, not only the active ones, get the same direction, so a whole
				// flock flies one way.
				if (new Random().nextBoolean()) {
					direction = dirRight;
				} else {
					direction = dirLeft;
				}
				for (int i = 0; i < maxBirds; i++) {
					birdDirection[i] = direction;
				}

				// Each pattern puts bird 0 at the edge it flies from: x 0 when moving right,
				// screenWidth when moving left. The other birds are placed relative to the bird
				// before them.
				switch (birdPattern) {
				case birdStraight:
					// Straight pattern: each bird trails the previous one by a random gap of one
					// to three bird widths. nextInt(birdWidth * 2) throws when birdWidth is 0,
					// which the outer catch turns into birdDisabled.
					for (int i = 0; i < birdCount; i++) {
						if (i == 0) {
							if (birdDirection[i] == dirRight) {
								birdX[0] = 0;
							} else {
								birdX[0] = screenWidth;
							}
							if (new Random().nextBoolean()) {
								birdY[i] = new Random().nextInt(birdMaxOffset);
							} else {
								birdY[i] = new Random().nextInt(birdMaxOffset) * -1;
							}
						} else {
							birdX[i] = birdX[i
									- 1]
									- (new Random()
											.nextInt(birdWidth * 2) + birdWidth)
									* birdSign;
							if (new Random().nextBoolean()) {
								birdY[i] = new Random().nextInt(birdMaxOffset);
							} else {
								birdY[i] = new Random().nextInt(birdMaxOffset) * -1;
							}
						}
					}
					break;

				// Step pattern: one row of birds exactly one width apart at a shared height in
				// birdBaseY..birdBaseY+birdHeight-1. With a width of 40 moving right, x is 0, -40,
				// -80.
				case birdStep:
					for (int i = 0; i < birdCount; i++) {
						if (i == 0) {
							if (birdDirection[i] == dirRight) {
								birdX[0] = 0;
							} else {
								birdX[0] = screenWidth;
							}
							birdY[i] = birdBaseY + new Random().nextInt(birdHeight);
						}else{
							birdX[i] = birdX[i-1] - birdWidth * birdSign;
							birdY[i] = birdY[0];
						}
					}
					break;

				// Wave pattern: a V behind the leader. Each odd bird steps one width back and sits
				// half a height above the previous upper bird. Each even bird shares that x and
				// sits half a height below the previous lower bird. With height 40 and y0 = 100,
				// the columns hold 100, then 80 and 120, then 60 and 140.
				case birdWave:
					int speratedY = birdHeight/2;
					for (int i = 0; i < birdCount; i++) {
						if(i == 0){
							if (birdDirection[i] == dirRight) {
								birdX[0] = 0;
							} else {
								birdX[0] = screenWidth;
							}
							birdY[i] = birdBaseY + new Random().nextInt(birdHeight);
						}else  if(1 == i){
							birdX[1] = birdX[0] - birdWidth * birdDirection[i];
							birdY[1] = birdY[0] - speratedY;
						}else if(i%2 == 0){//偶数
							birdX[i] = birdX[i-1];
							birdY[i] = birdY[i -2] + speratedY; 
						}else{//奇数
							birdX[i] = birdX[i-1] - birdWidth * birdDirection[i];
							birdY[i] = birdY[i -2] - speratedY; 
						}
					}
					break;

				// Sine pattern: a diagonal line. Each bird sits one width further back and a third
				// of a height higher or lower, in the same direction for the whole flock. With
				// height 30 and offsetY -1, the heights go y0, y0-10, y0-20.
				case birdSine:
					int offsetY = 0;
					if(new Random().nextBoolean()){
						offsetY = -1;
					}else{
						offsetY = 1;
					}
					
					for (int i = 0; i < birdCount; i++) {
						if(i == 0){
							if (birdDirection[i] == dirRight) {
								birdX[0] = 0;
							} else {
								birdX[0] = screenWidth;
							}
							birdY[i] = birdBaseY + new Random().nextInt(birdHeight);
						}else{
							birdX[i] = birdX[i-1] - birdWidth * birdDirection[i];
							birdY[i] = birdY[i-1] + birdHeight*offsetY/3; 
						}
					}
					break;
				}
			}
			// Every active bird moves birdSpeed pixels per frame, including birds that are not
			// drawn this frame.
			for (int i = 0; i < birdCount; i++) {
				birdX[i] = birdX[i] + birdSpeed * birdDirection[i];
				birdCurrentFrame = birdFrameName(birdFrameIndex + i * 2);

				// A bird counts as gone only when it is a whole flock length (maxBirds widths)
				// past the edge it flies toward. Trailing birds that start behind the other edge
				// therefore are not marked gone before they have entered.
				if ((birdDirection[i] == dirRight && birdX[i] > screenWidth + maxBirds * birdWidth)
						|| (birdDirection[i] == dirLeft && birdX[i] < -maxBirds * birdWidth)) {
					birdOffscreen[i] = true;
				}

				// Only birds whose left edge lies in 0..screenWidth are decoded and drawn. The
				// others just move on.
				if (birdX[i] < 0) {
					continue;
				}

				if (birdX[i] > screenWidth) {
					continue;
				}
				if (birdDelay[i] >= 0) {
					birdDelay[i]--;
				}

				try {
					// The frame is decoded from assets on every draw and recycled at the end of
					// the iteration. No bird bitmap or asset stream outlives one frame.
					InputStream birdStream = context.getAssets().open(birdCurrentFrame);
					birdBitmaps[i] = BitmapFactory.decodeStream(birdStream);
					birdStream.close();
					if (birdDirection[i] == dirLeft) {// 鸟向左
						Matrix matrix = new Matrix();
						matrix.setScale(-1, 1);// 左右翻转
						birdBitmaps[i] = Bitmap.createBitmap(birdBitmaps[i],
								0, 0, birdWidth, birdHeight, matrix, true);
					}

					// The scale is applied to the full birdWidth by birdHeight source after any
					// flip. For example, on a 400-wide screen birdScale is 0.7, so a 40-pixel bird
					// draws 28 pixels wide.
					Matrix matrix = new Matrix();
					matrix.postScale(birdScale,
							birdScale);
					birdBitmaps[i] = Bitmap.createBitmap(birdBitmaps[i],
							0, 0, birdWidth, birdHeight, matrix, true);					

				} catch (Exception e) {
					Log.e("DeseWallpaperService ERROR " , "Bird createBitmap error");
					birdBitmaps[i] = null;
				}

				switch (birdPattern) {
				case birdStraight:
					// 直线
					if (screenWidth == 0
							|| birdY[i] == 0) {
						birdAngle = 0;
					} else {
						// Straight birds follow a sine curve around birdBaseY with amplitude
						// birdBaseY*3/5, computed in integer math. With birdBaseY 200, jitter 2
						// and width 1000, the angle is about 0.000785, and at x = 1000 y =
						// (int)(200 - 120*0.707) + 2 = 117. A jitter of 0 gives angle 0 and a flat
						// line at birdBaseY.
						birdAngle = birdWaveFactor
								/ birdY[i] / screenWidth;
					}
					
					// y = baseY - amplitude * sin(angle * x) + offset;
					int y = (int) (birdBaseY - birdBaseY * 3 / 5 * Math
							.sin(birdAngle *  birdX[i])) + birdY[i];
					if (birdBitmaps[i] != null && birdBitmaps[i].isRecycled() == false) {
						canvas.drawBitmap(birdBitmaps[i], birdX[i], y, null);
					}
					break;
				case birdStep:
					if (birdBitmaps[i] != null && birdBitmaps[i].isRecycled() == false) {
						canvas.drawBitmap(birdBitmaps[i], birdX[i], birdY[i], null);
					}
					break;
				case birdWave:
					if (birdBitmaps[i] != null && birdBitmaps[i].isRecycled() == false) {
						canvas.drawBitmap(birdBitmaps[i], birdX[i], birdY[i], null);
					}
					break;
				case birdSine:
					if (birdBitmaps[i] != null && birdBitmaps[i].isRecycled() == false) {
						canvas.drawBitmap(birdBitmaps[i], birdX[i], birdY[i], null);
					}
					break;
				}

				// The slot is cleared before recycling, so birdBitmaps never holds a recycled
				// bitmap.
				if (birdBitmaps[i] != null) {
					Bitmap bitmap = birdBitmaps[i];
					birdBitmaps[i] = null;
					bitmap.recycle();
				}
			}
			// Advances the shared flap counter once per flock frame, wrapping from 14 back to 0.
			birdFrameIndex = (birdFrameIndex + 1) % birdFrameCount;

			int offscreenCnt = 0;
			for (int i = 0; i < birdCount; i++) {
				if (birdOffscreen[i]) {
					offscreenCnt++;
				}
			}

			// Runs when every active bird is marked gone. It picks a new pattern and size, clears
			// the positions and pauses the flock. After drawFrame's countdown unpauses it,
			// birdsNeedInit makes the next call lay the new flock out.
			if (offscreenCnt == birdCount) {
				birdPattern = new Random().nextInt(4);
				switch (birdPattern) {
				case birdStraight:
					birdCount = new Random().nextInt(maxBirds-minBirds);
					birdCount = Math.abs(birdCount)+ minBirds;
					break;
				case birdStep:
					birdCount = new Random().nextInt(maxBirds-minBirds) + minBirds;
					break;
				case birdWave:
					birdCount = maxBirds;
					// The wave count 3..6 is made odd (4 becomes 3, 6 becomes 5), so every column
					// after the leader holds a full pair.
					birdCount = new Random().nextInt(maxBirds-minBirds);
					birdCount = birdCount+minBirds;
					if(birdCount%2 == 0){
						birdCount = birdCount - 1;
					}
					break;
				case birdSine:
					birdCount = new Random().nextInt(maxBirds-minBirds) + minBirds;
					break;	
				}
				birdsNeedInit = true;
				// 初始化鸟
				for (int i = 0; i < maxBirds; i++) {
					birdX[i] = 0;
					birdY[i] = 0;
					birdOffscreen[i] = false;
				}
				birdPaused = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DeseWallpaperService ERROR " , "DrawBird error");
			setBirdDisabled(true);
		}
	}

	private void setBirdDisabled(boolean disabled) {
		birdDisabled = disabled;
	}

	/**
	 * Draws the background stretched over the clip bounds, then fireball, birds, airship and
	 * sprites in that order, so later layers paint over earlier ones. The canvas is posted in
	 * finally even if a layer throws. Afterwards it schedules the next frame and runs each layer's
	 * countdown.
	 */
	final void drawFrame() {
		SurfaceHolder holder = getSurfaceHolder();

		Canvas c = null;
		try {
			// lockCanvas can return null while no surface is available, so both drawing blocks
			// check c.
			c = holder.lockCanvas();
			if (c != null && (backgroundBitmap != null && !backgroundBitmap.isRecycled())) {
                // The bitmap is scaled into the clip bounds, so it fills the surface whatever its
                // own pixel size.
                canvasBounds = c.getClipBounds();
                c.drawBitmap(backgroundBitmap, null, canvasBounds, null);
			}
			if (c != null) {
				// The save is paired with the restore below, so canvas state set by one frame's
				// layers does not carry into the next frame.
				c.save();
				if (!fireballPaused && !fireballHidden) {
					drawFireball(c);
				}

				if (!birdDisabled && !birdPaused) {
					drawBirds(c);
				}

				if (!airshipPaused && !airshipHidden) {
					drawAirship(c);
				}

		        if (!spriteDisabled && !spriteHidden) {
			        drawSprites(c);
		        }

				c.restore();

			}

		} finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}

		// Removing first keeps a single pending frame even when onSurfaceChanged or
		// onVisibilityChanged also call drawFrame. At 40 ms the loop runs at about 25 frames per
		// second.
		handler.removeCallbacks(frameRunnable);
		if (visible) {
			handler.postDelayed(frameRunnable, 40L);
		}

		// birdPaused both stops the flock from drawing and acts as its countdown. When it expires,
		// a new 100..199 value is stored for the next pause.
		if (birdPaused) {
			birdTimer--;
			if (birdTimer <= 0) {
				birdPaused = false;
				birdTimer = Math.abs(new Random().nextInt(100)) + 100;
			}
		}
		
		// The other three layers use the same scheme with their own hidden flags. At 40 ms per
		// frame, 100..199 frames is a pause of about 4 to 8 seconds.
		if (fireballHidden) {
			fireballHideTimer--;
			if (fireballHideTimer <= 0) {
				fireballHidden = false;
				fireballHideTimer = Math.abs(new Random().nextInt(100)) + 100;
			}
		}
		
		if (airshipHidden) {
			airshipTimer--;
			if (airshipTimer <= 0) {
				airshipHidden = false;
				airshipTimer = Math.abs(new Random().nextInt(100)) + 100;
			}
		}
		
		if (spriteHidden) {
            spriteTimer--;
			if (spriteTimer <= 0) {
				spriteHidden = false;
				spriteTimer = Math.abs(new Random().nextInt(100)) + 100;
			}
		}
	}

	//根据背景选择显示的动画
	private void applyBackground(int resId) {
		switch (resId) {
		case R.drawable.bg_cloudy_day_morning1:
			Log.w("DeseWallpaperService INFO ","bg_cloudy_day_morning1");
			setBirdDisabled(false);
			setAirshipPaused(true);
			setSpriteDisabled(true);
            setFireballPaused(false);
			break;
		case R.drawable.bg_cloudy_day3:
			Log.w("DeseWallpaperService INFO ","bg_cloudy_day3");
			setBirdDisabled(true);
			setAirshipPaused(true);
			setSpriteDisabled(false);
            setFireballPaused(false);
			break;
		case R.drawable.bg_cloudy_day4:
			Log.w("DeseWallpaperService INFO ","bg_cloudy_day4");
			setBirdDisabled(false);
			setAirshipPaused(true);
			setSpriteDisabled(true);
            setFireballPaused(false);
			break;

		case R.drawable.bg_fine_day_morning1:
			Log.w("DeseWallpaperService INFO ","bg_fine_day_morning1");
			setBirdDisabled(false);
			setAirshipPaused(true);
			setSpriteDisabled(false);
            setFireballPaused(false);
			break;
		case R.drawable.bg_fine_day2:
			Log.w("DeseWallpaperService INFO ","bg_fine_day2");
			setBirdDisabled(false);
			setAirshipPaused(true);
			setSpriteDisabled(true);
            setFireballPaused(false);
			break;
		
		case R.drawable.bg_night3:
			Log.w("DeseWallpaperService INFO ","bg_night3");
			setBirdDisabled(false);
			setAirshipPaused(true);
			setSpriteDisabled(true);
            setFireballPaused(false);
			break;
		case R.drawable.bg_night2:
			Log.w("DeseWallpaperService INFO ","bg_night2");
			setBirdDisabled(false);
			setAirshipPaused(true);
			setSpriteDisabled(true);
            setFireballPaused(false);
			break;
			
		case R.drawable.bg_overcast_morning1:
			Log.w("DeseWallpaperService INFO ","bg_overcast_morning1");
			setBirdDisabled(false);
			setAirshipPaused(false);
			setSpriteDisabled(true);
            setFireballPaused(true);
			break;
		case R.drawable.bg_overcast_day3:
			Log.w("DeseWallpaperService INFO ","bg_overcast_day3");
			setBirdDisabled(false);
			setAirshipPaused(false);
			setSpriteDisabled(true);
            setFireballPaused(true);
			break;
		case R.drawable.bg_overcast_day4:
			Log.w("DeseWallpaperService INFO ","bg_overcast_day4");
			setBirdDisabled(false);
			setAirshipPaused(false);
			setSpriteDisabled(true);
            setFireballPaused(true);
			break;
		
			 default:
                 setBirdDisabled(true);
                 setAirshipPaused(true);
				 setSpriteDisabled(true);
                 setFireballPaused(true);
				 break;
		}
	}
	
	/**
	 * Draws the airship, using a temporary mirrored copy when it flies left, then moves it
	 * airshipSpeed (1) pixel per frame. Once it reaches x >= screenWidth going right, or x <=
	 * -airshipWidth going left, it is placed again at a random side and hidden until airshipTimer
	 * runs out.
	 */
	private void drawAirship(Canvas canvas) {
		if (airshipBitmap != null && airshipBitmap.isRecycled() == false) {
			if (dirRight == airshipDirection) {
				canvas.drawBitmap(airshipBitmap, airshipX, airshipY, null);
			}
			if (dirLeft == airshipDirection) {// 飞艇向左
				Matrix matrix = new Matrix();
				matrix.postScale(-1, 1);// 左右翻转
				Bitmap bitmap = Bitmap.createBitmap(airshipBitmap, 0, 0,
						airshipWidth, airshipHeight, matrix, true);
				canvas.drawBitmap(bitmap, airshipX, airshipY, null);
				bitmap.recycle();
			}
		}
		
		// The position advances even when there is no bitmap, so the pass and its timer still run.
		airshipX = airshipX + airshipSpeed * airshipDirection;
		if (airshipDelay >= 0) {
			airshipDelay--;
		}
		
		if (dirRight == airshipDirection && airshipX >= screenWidth) {
			placeAirship();
			airshipHidden = true;
		} else if (dirLeft == airshipDirection && airshipX <= -airshipWidth) {
			placeAirship();
			airshipHidden = true;
		}
	}

	private void setAirshipPaused(boolean paused) {
		airshipPaused = paused;
	}

	 /**
	  * loadBirdSize must run before any flock is laid out, because every pattern uses birdWidth
	  * and birdHeight. initBirds then allocates or resets the arrays. The flock starts paused, so
	  * it first appears after initBirds' 10..79-frame timer.
	  */
	 private void resetBirds() {
		 birdPaused = true;
		 loadBirdSize();
		 initBirds();
	         
	}

	/**
	 * Cuts the current frame from the sheet, animates it, changes its scale, sets Y from the
	 * flight line and draws it. When it has left the screen, it hides the fireball, loads a random
	 * sheet and chooses a new path.
	 */
	private void drawFireball(Canvas c) {
		// drawX keeps the position from before this frame's move. The exit test below uses it.
		float drawX = fireballX;
		if (fireballSheet != null && !fireballSheet.isRecycled()) {
			try {
				// Cuts column fireballFrameIndex. For example, a 200-pixel sheet with two frames
				// gives 100-pixel frames, and frame 1 starts at x 100.
				fireballFrame = Bitmap.createBitmap(fireballSheet, fireballFrameIndex
					* fireballFrameWidth, 0, fireballFrameWidth,
					fireballFrameHeight);
			} catch (Exception e) {
				Log.e("DeseWallpaperService ERROR " , "Fireball creatBitmap error");
				fireballFrame = null;
			}catch(Error e){
				Log.e("DeseWallpaperService ERROR " , "Fireball creatBitmap error");
				fireballFrame = null;
			}
		}else{
			fireballFrame = null;
		}
		
		// Returning here also skips the move, so without a sheet the fireball stays where it is.
		if (fireballFrame == null) {
			return;
		}

		// The frame changes once every 100 draws, about every 4 seconds at 40 ms per frame.
		fireballFrameTimer--;
		if (fireballFrameTimer <= 0) {
			fireballFrameIndex = (fireballFrameIndex + 1) % fireballFrames;
			fireballFrameTimer = fireballFrameDelay;
		}

		// Scale and Y are clamped to their ranges before they are used below.
		if (fireballScale > fireballMaxScale) {
			fireballScale = fireballMaxScale;
		}

		if (fireballY < fireballMinY) {
			fireballY = fireballMinY;
		}

		if (fireballY > fireballMaxY) {
			fireballY = fireballMaxY;
		}
		
		// Scaling and drawing happen only while the scale is at least 0.5. A fireball shrinking
		// from 1.5 by 0.001 falls below 0.5 after about 1000 frames and is no longer drawn, but it
		// keeps moving until it leaves the screen. A growing one reaches the 1.5 cap after 500
		// frames.
		if (fireballScale >= 0.5) {
			fireballScale += fireballScaleStep * fireballScaleDir;
			if (fireballScale * fireballFrameWidth > 0
					&& fireballScale * fireballFrameHeight > 0) {
				Matrix matrix = new Matrix();
				// The final size is scale times fireballSizeFactor. On a 400-wide screen (factor
				// 0.7), scale 1.0 draws at 70 percent of the frame size.
				matrix.postScale(fireballScale * fireballSizeFactor, fireballScale
						* fireballSizeFactor);
				try {
					fireballFrame = Bitmap.createBitmap(fireballFrame, 0, 0,
						fireballFrameWidth, fireballFrameHeight, matrix, true);
				} catch (Exception e) {
					Log.e("DeseWallpaperService ERROR " , "Fireball creatBitmap error");
					fireballFrame = null;
				}
				// Y is read from the line at the current X, which still equals drawX because X
				// moves only after drawing.
				fireballY = fireballSlope * fireballX + fireballIntercept;

				if (fireballFrame != null && !fireballFrame.isRecycled()) {
					c.drawBitmap(fireballFrame, drawX, fireballY, null);
					fireballFrame.recycle();
					fireballFrame = null;
				}
			}
		}

		// Moves fireballSpeed (1) pixel per frame in the direction of the current path.
		fireballX += fireballSpeed * fireballDirX;
		// The pass ends once the fireball is more than one frame width beyond either edge. This
		// block then picks a new sheet and path the same way placeFireball does, but keeps the
		// hide timer, frame index and Y bounds.
		if (drawX > screenWidth + fireballFrameWidth || drawX < 0 - fireballFrameWidth) {
            fireballHidden = true;
            try {
                // The old sheet is recycled before the new one is decoded, so two sheets are never
                // held at once.
                fireballSheet.recycle();
                // Each case decodes one sheet and derives the frame size: width divided by
                // fireballFrames (2), with the full sheet height.
                switch (new Random().nextInt(fireballTypeCount)) {
                    case 0:
                        fireballSheet = BitmapFactory.decodeStream(context.getAssets()
                                .open("fireball1.png"));
                        fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
                        fireballFrameHeight = fireballSheet.getHeight();
                        break;
                    case 1:
						fireballSheet = BitmapFactory.decodeStream(context.getAssets()
								.open("fireball2.png"));
						fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
						fireballFrameHeight = fireballSheet.getHeight();
						break;
                    case 2:

                        fireballSheet = BitmapFactory.decodeStream(context.getAssets()
                                .open("fireball3.png"));
                        fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
                        fireballFrameHeight = fireballSheet.getHeight();
                        break;
                    case 3:
                        fireballSheet = BitmapFactory.decodeStream(context.getAssets()
                                .open("fireball4.png"));
                        fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
                        fireballFrameHeight = fireballSheet.getHeight();
                        break;
                    case 4:
                        fireballSheet = BitmapFactory.decodeStream(context.getAssets()
                                .open("fireball5.png"));
                        fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
                        fireballFrameHeight = fireballSheet.getHeight();
                        break;
                    case 5:
                        fireballSheet = BitmapFactory.decodeStream(context.getAssets()
                                .open("fireball6.png"));
                        fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
                        fireballFrameHeight = fireballSheet.getHeight();
                        break;
                    case 6:
                        fireballSheet = BitmapFactory.decodeStream(context.getAssets()
                                .open("fireball7.png"));
                        fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
                        fireballFrameHeight = fireballSheet.getHeight();
                        break;
                    default:
                        fireballSheet = BitmapFactory.decodeStream(context.getAssets()
                                .open("fireball7.png"));
                        fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
                        fireballFrameHeight = fireballSheet.getHeight();
                        break;

                }
            }catch (Exception e) {
                e.printStackTrace();
                Log.e("DeseWallpaperService ERROR " , "Fireballbmp error");
                fireballSheet = null;
            }catch(Error e){
                Log.e("DeseWallpaperService ERROR " , "Fireballbmp error");
                fireballSheet = null;
            }
            // Four paths: start at the left or right edge, then fly either from screenHeight/3
            // toward fireballMinY or from fireballMinY toward screenHeight/3.
            switch (new Random().nextInt(4)) {
                case 0:
                    fireballStartX = 0 - fireballFrameWidth;
                    fireballEndX = screenWidth;
                    fireballStartY = screenHeight/3;
                    fireballEndY = fireballMinY;
                    break;
                case 1:
                    fireballStartX = 0 - fireballFrameWidth;
                    fireballEndX = screenWidth;
                    fireballStartY = fireballMinY;
                    fireballEndY = screenHeight/3;
                    break;
                case 2:
                    fireballStartX = screenWidth;
                    fireballEndX = 0;
                    fireballStartY = screenHeight/3;
                    fireballEndY = fireballMinY;
                    break;
                case 3:
                    fireballStartX = screenWidth;
                    fireballEndX = 0;
                    fireballStartY = fireballMinY;
                    fireballEndY = screenHeight/3;
                    break;
            }
            fireballX = fireballStartX;
            fireballY = fireballStartY;
            // Example for a 1080x1920 screen, frame width 100, path 0: start (-100, 640), end
            // (1080, 50), slope (50 - 640) / 1180 = -0.5, intercept 640 - (-0.5)(-100) = 590.
            fireballSlope = (fireballEndY - fireballStartY)/ (fireballEndX-fireballStartX);
            fireballIntercept = fireballStartY - fireballSlope * fireballStartX;
            // The sign of the X span sets the direction of travel: right for the paths from the
            // left edge, left for the others.
            if((fireballEndX-fireballStartX)>0){
                fireballDirX = 1.0f;
            }else{
                fireballDirX = -1.0f;
            }

            // Growing Y means the fireball moves down the screen. It then grows from 0.5 by 0.002
            // per frame. Otherwise it starts at 1.5 and shrinks by 0.001.
            if((fireballEndY-fireballStartY)>0){
                fireballScaleDir = 1.0f;
                fireballScale = 0 + 0.5f;
                fireballScaleStep = 0.002f;
            }else{
                fireballScaleDir = -1.0f;
                fireballScale = fireballMaxScale;
                fireballScaleStep = 0.001f;
            }

		}
	}

	private void setSpriteDisabled(boolean disabled) {
		spriteDisabled = disabled;
	}

	/**
	 * Arrays are allocated once with maxBirds slots and reused on later calls. Every slot gets the
	 * same random direction, and drawBirds draws a fresh one anyway when it lays out the flock.
	 */
	private void initBirds() {
		if(birdX == null){
			birdX = new int[maxBirds];
		}
		if(birdY == null){
			birdY = new int[maxBirds];
		}
		if(birdBitmaps == null){
			birdBitmaps = new Bitmap[maxBirds];
		}
		if(birdOffscreen == null){
			birdOffscreen = new boolean[maxBirds];
		}
		if(birdDirection == null){
			birdDirection = new int[maxBirds];
		}
		if(birdDelay == null){
			birdDelay = new int[maxBirds];
		}

		birdsNeedInit = true;
		birdTimer = new Random().nextInt(birdTimerRange) + birdTimerMin;
		// The flock's reference height is a sixth of the screen. On a 1920-high screen that is
		// 320.
		birdBaseY = screenHeight / 6;
		birdFrameIndex = 0;
		int direction;
		if (new Random().nextBoolean()) {
			direction = dirRight;
		} else {
			direction = dirLeft;
		}
		for (int i = 0; i < maxBirds; i++) {
			birdX[i] = 0;
			birdY[i] = 0;
			birdBitmaps[i] = null;
			birdOffscreen[i] = false;
			birdDirection[i] = direction;
			birdDelay[i] = 0;
		}
	}

	/**
	 * Follows the drawBirds scheme, but cuts frames from one sheet and gives each sprite its own
	 * animation frame. A finished set hides the layer through spriteHidden. Any exception sets
	 * spriteDisabled, and applyBackground can clear it again.
	 */
	private void drawSprites(Canvas canvas) {
		try {
			if (spritesNeedInit) {
				spritesNeedInit = false;
				int direction;
				if (new Random().nextBoolean()) {
					direction = spriteDirRight;
				} else {
					direction = spriteDirLeft;
				}
				for (int i = 0; i < spriteMaxCount; i++) {
					spriteDirections[i] = direction;
				}

				switch (spritePattern) {
				case spriteStraight:
					for (int i = 0; i < spriteCount; i++) {
						if (i == 0) {
							if (spriteDirections[i] == spriteDirRight) {
								spriteX[0] = 0;
							} else {
								spriteX[0] = screenWidth;
							}
							if (new Random().nextBoolean()) {
								spriteY[i] = new Random().nextInt(spriteMaxOffset);
							} else {
								spriteY[i] = new Random().nextInt(spriteMaxOffset) * -1;
							}
						} else {
							// nextInt(spriteFrameWidth * 2) throws when the sheet failed to load
							// and the width is 0. The outer catch then sets spriteDisabled.
							spriteX[i] = spriteX[i
									- 1]
									- (new Random()
											.nextInt(spriteFrameWidth * 2) + spriteFrameWidth)
									* spriteDirections[i];
							if (new Random().nextBoolean()) {
								spriteY[i] = new Random().nextInt(spriteMaxOffset);
							} else {
								spriteY[i] = new Random().nextInt(spriteMaxOffset) * -1;
							}
						}
					}
					break;

				case spriteStep:
					for (int i = 0; i < spriteCount; i++) {
						if (i == 0) {
							// dirRight and spriteDirRight are both 1, so comparing against either
							// gives the same result.
							if (spriteDirections[i] == dirRight) {
								spriteX[0] = 0;
							} else {
								spriteX[0] = screenWidth;
							}
							spriteY[i] = spriteBaseY + new Random().nextInt(spriteFrameHeight);
						}else{
							spriteX[i] = spriteX[i-1] - spriteFrameWidth * spriteDirections[i];
							spriteY[i] = spriteY[0];
						}
					}
					break;

				case spriteWave:
					int spratedY = spriteFrameHeight/2;
					for (int i = 0; i < spriteCount; i++) {
						if(i == 0){
							if (spriteDirections[i] == dirRight) {
								spriteX[0] = 0;
							} else {
								spriteX[0] = screenWidth;
							}
							spriteY[i] = spriteBaseY + new Random().nextInt(spriteFrameHeight);
						}else  if(1 == i){
							spriteX[1] = spriteX[0] - spriteFrameWidth * spriteDirections[i];
							spriteY[1] = spriteY[0] - spratedY;
						}else if(i%2 == 0){//偶数
							spriteX[i] = spriteX[i-1];
							spriteY[i] = spriteY[i -2] + spratedY; 
						}else{//奇数
							spriteX[i] = spriteX[i-1] - spriteFrameWidth * spriteDirections[i];
							spriteY[i] = spriteY[i -2] - spratedY; 
						}
					}
					break;

				case spriteSine:
					int offsetY = 0;
					if(new Random().nextBoolean()){
						offsetY = -1;
					}else{
						offsetY = 1;
					}
					
					for (int i = 0; i < spriteCount; i++) {
						if(i == 0){
							if (spriteDirections[i] == dirRight) {
								spriteX[0] = 0;
							} else {
								spriteX[0] = screenWidth;
							}
							spriteY[i] = spriteBaseY + new Random().nextInt(spriteFrameHeight);
						}else{
							spriteX[i] = spriteX[i-1] - spriteFrameWidth * spriteDirections[i];
							spriteY[i] = spriteY[i-1] + spriteFrameHeight*offsetY/3; 
						}
					}
					break;
				}
			}
			for (int i = 0; i < spriteCount; i++) {
				spriteX[i] = spriteX[i] + spriteSpeed * spriteDirections[i];
				// A sprite counts as gone past either edge, whatever its direction, once it is
				// spriteMaxCount frame widths out. With 100-pixel frames the limit is 700 pixels
				// beyond an edge.
				if (spriteX[i] > screenWidth + spriteMaxCount * spriteFrameWidth
						|| spriteX[i] < -spriteMaxCount * spriteFrameWidth) {
							spriteOffscreen[i] = true;
				}

				if (spriteX[i] < 0) {
					continue;
				}

				if (spriteX[i] > screenWidth) {
					continue;
				}

				Bitmap bitmap;
				try {
					// Cuts the sprite's current column. With a 600-pixel sheet the frames are 100
					// wide, and frame 3 starts at x 300.
					bitmap = Bitmap.createBitmap(spriteSheet, spriteFrameIndex[i]
							* spriteFrameWidth, 0, spriteFrameWidth,
							spriteFrameHeight);
				} catch (Exception e) {
					Log.e("DeseWallpaperService ERROR " , "Sprite creatBitmap error");
					bitmap = null;
				}

				// Advances only for sprites drawn this frame, so each keeps the phase it got in
				// initSprites.
				spriteFrameIndex[i] = (spriteFrameIndex[i] + 1) % spriteFrameCount;

				if (spriteDirLeft == spriteDirections[i]) {
					Matrix matrix = new Matrix();
					matrix.setScale(-1, 1);// 左右翻转
					if (bitmap != null && bitmap.isRecycled() == false) {
						try {
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									spriteFrameWidth, spriteFrameHeight, matrix,
									true);
						} catch (Exception e) {
							Log.e("DeseWallpaperService ERROR " , "Sprite creatBitmap error");
							bitmap = null;
						}
					}
				}

				Matrix matrix = new Matrix();
				matrix.postScale(spriteScale,
						spriteScale);
				if (bitmap != null && bitmap.isRecycled() == false) {
					try {
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								spriteFrameWidth, spriteFrameHeight, matrix, true);
					} catch (Exception e) {
						Log.e("DeseWallpaperService ERROR " , "Sprite creatBitmap error");
						bitmap = null;
					}
				}

				// Straight sprites use the same sine curve as straight birds, centred on
				// spriteBaseY with amplitude spriteBaseY*3/5. A zero jitter gives a flat line.
				switch (spritePattern) {
				case spriteStraight:
					// 直线
					if (screenWidth == 0
							|| spriteY[i] == 0) {
						spriteAngle = 0;
					} else {
						spriteAngle = spriteWaveFactor
								/ spriteY[i] / screenWidth;
					}
					
					// y = baseY - amplitude * sin(angle * x) + offset;
					int y = (int) (spriteBaseY - spriteBaseY * 3 / 5 * Math
							.sin(spriteAngle*  spriteX[i])) + spriteY[i];
					if (bitmap != null && bitmap.isRecycled() == false) {
						canvas.drawBitmap(bitmap, spriteX[i], y, null);
					}
					break;
				case spriteStep:
					if (bitmap != null && bitmap.isRecycled() == false) {
						canvas.drawBitmap(bitmap, spriteX[i], spriteY[i], null);
					}
					break;
				case spriteWave:
					if (bitmap != null && bitmap.isRecycled() == false) {
						canvas.drawBitmap(bitmap, spriteX[i], spriteY[i], null);
					}
					break;
				case spriteSine:
					if (bitmap != null && bitmap.isRecycled() == false) {
						canvas.drawBitmap(bitmap, spriteX[i], spriteY[i], null);
					}
					break;
				}

				if (bitmap != null) {
					bitmap.recycle();
				}
			}

			int offscreenCnt = 0;
			for (int i = 0; i < spriteCount; i++) {
				if (spriteOffscreen[i]) {
					offscreenCnt++;
				}
			}

			// When all active sprites are gone, it picks a new pattern and count (3..6, made odd
			// for the wave) and hides the layer. drawFrame's spriteTimer countdown brings it back,
			// and the next call lays the set out.
			if (offscreenCnt == spriteCount) {
				spritePattern = new Random().nextInt(4);
				switch (spritePattern) {
				case spriteStraight:
					spriteCount = new Random().nextInt(spriteMaxCount-spriteMinCount) + spriteMinCount;
					break;
				case spriteStep:
					spriteCount = new Random().nextInt(spriteMaxCount-spriteMinCount) + spriteMinCount;
					break;
				case spriteWave:
					spriteCount = spriteMaxCount;
					spriteCount = new Random().nextInt(spriteMaxCount-spriteMinCount) + spriteMinCount;
					if(spriteCount%2 == 0){
						spriteCount = spriteCount - 1;
					}
					break;
				case spriteSine:
					spriteCount = new Random().nextInt(spriteMaxCount-spriteMinCount) + spriteMinCount;
					break;	
				}
				spritesNeedInit = true;
				// All spriteMaxCount slots are cleared. spriteFrameIndex is left as it is, so the
				// animation phases carry over.
				for (int i = 0; i < spriteMaxCount; i++) {
					spriteX[i] = 0;
					spriteY[i] = 0;
					spriteOffscreen[i] = false;
				}
				spriteHidden = true;
			}
		} catch (Exception e) {
			Log.e("DeseWallpaperService ERROR " , "DrawSprite error");
			setSpriteDisabled(true);
		}
	}

	private void setFireballPaused(boolean paused) {
		fireballPaused = paused;
	}

	/**
	 * Reads bird0.png only to get birdWidth and birdHeight, then recycles it. drawBirds crops
	 * every frame to this size. If the decode fails, both become 0. Every layout then throws in
	 * nextInt, and drawBirds' catch disables the bird layer.
	 */
	private void loadBirdSize() {
		Bitmap frame = null;

		try {
				frame = BitmapFactory.decodeStream(context.getAssets()
						.open("bird0.png"));
		} catch (IOException e) {
			e.printStackTrace();
			frame = null;
		}

		if (frame == null) {
			birdWidth = 0;
			birdHeight = 0;
			Log.d("DeseWallpaperService INFO ","Bird is 0");
			return;
		}

		birdWidth = frame.getWidth();
		birdHeight = frame.getHeight();
		frame.recycle();
	}

	/**
	 * Loads before placing, because placeAirship uses airshipWidth to set the off-screen start x.
	 */
	private void resetAirship() {
		loadAirshipBitmap();
		placeAirship();
		airshipHidden = true;
	}

	/**
	 * Picks a side at random and starts one airship width beyond it at height screenHeight/3 + 50.
	 * For example, with a 1080-wide screen and a 200-wide airship, it starts at x -200 going right
	 * or 1280 going left.
	 */
	private void placeAirship() {
		airshipTimer = new Random().nextInt(birdTimerRange) + birdTimerMin;
		airshipBaseY = screenHeight / 3 + 50;
		airshipDelay = airshipDelayBase;

		if (new Random().nextBoolean()) {
			airshipDirection = dirRight;
			airshipStartX = -airshipWidth;
		} else {
			airshipDirection = dirLeft;
			airshipStartX = screenWidth+airshipWidth;
		}

		airshipX = airshipStartX;
		airshipY = airshipBaseY;
	}

	/**
	 * Recycles any earlier bitmap, decodes airship.png, and replaces it with a copy scaled by
	 * airshipScale. The size fields then hold the scaled size, which the flip and placement use.
	 */
	private void loadAirshipBitmap() {
		if (airshipBitmap != null && airshipBitmap.isRecycled() == false) {
			Bitmap bitmap = airshipBitmap;
			airshipBitmap = null;
			bitmap.recycle();
		}

		try {
				airshipBitmap = BitmapFactory.decodeStream(context.getAssets()
						.open("airship.png"));
		} catch (IOException e) {
			e.printStackTrace();
			airshipBitmap = null;
			Log.e("DeseWallpaperService ERROR " , "Airshipbmp error");
		}
		
		// For example, a 300x100 asset at airshipScale 0.5 becomes 150x50, and airshipWidth reads
		// 150.
		Matrix matrix = new Matrix();
		matrix.postScale(airshipScale, airshipScale);
		try {
			airshipBitmap = Bitmap.createBitmap(airshipBitmap, 0, 0, airshipBitmap.getWidth(), airshipBitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			Log.e("DeseWallpaperService ERROR " , "Airship creatBitmap error");
			airshipBitmap = null;
		}
		airshipWidth = airshipBitmap.getWidth();
		airshipHeight = airshipBitmap.getHeight();
	}

	/**
	 * Loads before placing, because placeFireball starts a left-edge path one frame width left of
	 * the screen.
	 */
	private void resetFireball() {
		loadFireballBitmap();
		placeFireball();
		fireballHidden = true;
	}

	/**
	 * Recycles the old sheet, then decodes one of the seven sheets at random and derives the frame
	 * size from it.
	 */
	private void loadFireballBitmap() {
		if (fireballSheet != null && !fireballSheet.isRecycled()) {
			Bitmap bitmap = fireballSheet;
			fireballSheet = null;
			bitmap.recycle();
		}

		try {
				switch (new Random().nextInt(fireballTypeCount)) {
				case 0:
					fireballSheet = BitmapFactory.decodeStream(context.getAssets()
							.open("fireball1.png"));
					break;
				case 1:
					fireballSheet = BitmapFactory.decodeStream(context.getAssets()
							.open("fireball2.png"));
					break;
				case 2:

					fireballSheet = BitmapFactory.decodeStream(context.getAssets()
							.open("fireball3.png"));
					break;
				case 3:
					fireballSheet = BitmapFactory.decodeStream(context.getAssets()
							.open("fireball4.png"));
					break;
				case 4:
					fireballSheet = BitmapFactory.decodeStream(context.getAssets()
							.open("fireball5.png"));
					break;
				case 5:
					fireballSheet = BitmapFactory.decodeStream(context.getAssets()
							.open("fireball6.png"));
					break;
				case 6:
					fireballSheet = BitmapFactory.decodeStream(context.getAssets()
							.open("fireball7.png"));
					break;
				}

		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error e){
			Log.e("DeseWallpaperService ERROR " , "Fireballbmp error");
			fireballSheet = null;
		}

		// With no sheet both frame sizes are 0, and drawFireball returns before drawing or moving.
		if (fireballSheet == null) {
			fireballFrameWidth = 0;
			fireballFrameHeight = 0;
			return;
		}

		fireballFrameWidth = fireballSheet.getWidth()/fireballFrames;
		fireballFrameHeight = fireballSheet.getHeight();
	}

	/**
	 * Resets the hide timer, frame animation and Y bounds, then chooses one of the same four paths
	 * used at the end of a pass. The scale and direction follow from that path.
	 */
	private void placeFireball() {
		fireballHideTimer = new Random().nextInt(birdTimerRange) + birdTimerMin;
		fireballScaleDir = 1.0f;
		fireballDirX = 1.0f;
		fireballX = 0.0f;
		fireballStartY = screenHeight / 3;
		fireballEndY = screenHeight / 6;
		fireballMaxY = fireballStartY;
		// The highest point of any path is 50 pixels from the top. The lowest is screenHeight/3,
		// set just above as fireballMaxY.
		fireballMinY = 50.0f;
		fireballFrameIndex = new Random().nextInt(fireballFrames);
		fireballSlope = (fireballMinY - fireballMaxY);
		fireballFrameTimer = fireballFrameDelay;
        switch (new Random().nextInt(4)) {
            case 0:
                fireballStartX = 0 - fireballFrameWidth;
                fireballEndX = screenWidth;
                fireballStartY = screenHeight/3;
                fireballEndY = fireballMinY;
                break;
            case 1:
                fireballStartX = 0 - fireballFrameWidth;
                fireballEndX = screenWidth;
                fireballStartY = fireballMinY;
                fireballEndY = screenHeight/3;
                break;
            case 2:
                fireballStartX = screenWidth;
                fireballEndX = 0;
                fireballStartY = screenHeight/3;
                fireballEndY = fireballMinY;
                break;
            case 3:
                fireballStartX = screenWidth;
                fireballEndX = 0;
                fireballStartY = fireballMinY;
                fireballEndY = screenHeight/3;
                break;
        }
        fireballX = fireballStartX;
        fireballY = fireballStartY;
        // For paths from the right, startX is screenWidth and endX is 0. On a 1080x1920 screen,
        // path 2 gives slope (50 - 640) / (0 - 1080), about 0.546, and fireballDirX -1.
        fireballSlope = (fireballEndY - fireballStartY)/ (fireballEndX-fireballStartX);
        fireballIntercept = fireballStartY - fireballSlope * fireballStartX;
        if((fireballEndX-fireballStartX)>0){
            fireballDirX = 1.0f;
        }else{
            fireballDirX = -1.0f;
        }

        if((fireballEndY-fireballStartY)>0){
            fireballScaleDir = 1.0f;
            fireballScale = 0 + 0.5f;
            fireballScaleStep = 0.002f;
        }else{
            fireballScaleDir = -1.0f;
            fireballScale = fireballMaxScale;
            fireballScaleStep = 0.001f;
        }

	}

	/**
	 * Loads the sheet before initSprites. The set then starts hidden until spriteTimer (10..79
	 * frames) runs out.
	 */
	private void resetSprites() {
		loadSpriteSheet();
		initSprites();
		spriteHidden = true;
	}

	/**
	 * Recycles any earlier sheet before decoding sprite.png. With no sheet, both frame sizes
	 * become 0. drawSprites' layout then throws in nextInt, and its catch disables the sprite
	 * layer.
	 */
	private void loadSpriteSheet() {
		if (spriteSheet != null && !spriteSheet.isRecycled()) {
			Bitmap bitmap = spriteSheet;
			spriteSheet = null;
			bitmap.recycle();
		}

		try {
				spriteSheet = BitmapFactory.decodeStream(context.getAssets()
						.open("sprite.png"));
		} catch (IOException e) {
			e.printStackTrace();
			spriteSheet = null;
		}

		if (spriteSheet == null) {
			spriteFrameWidth = 0;
			spriteFrameHeight = 0;
			return;
		}

		// A 600-pixel sheet gives 100-pixel frames. The full sheet height is one frame's height.
		spriteFrameWidth = spriteSheet.getWidth()/spriteFrameCount;
		spriteFrameHeight = spriteSheet.getHeight();
	}

	/**
	 * Allocates the arrays once with spriteMaxCount slots and sets spritesNeedInit, so the next
	 * drawSprites lays out the set. Every slot gets one random direction.
	 */
	private void initSprites() {
		if(spriteX == null){
			spriteX = new int[spriteMaxCount];
		}
		if(spriteY == null){
			spriteY = new int[spriteMaxCount];
		}
		if(spriteFrameIndex == null){
			spriteFrameIndex = new int[spriteMaxCount];
		}
		if(spriteOffscreen == null){
			spriteOffscreen = new boolean[spriteMaxCount];
		}
		if(spriteDirections == null){
			spriteDirections = new int[spriteMaxCount];
		}
		if(spriteTimers == null){
			spriteTimers = new int[spriteMaxCount];
		}
		
		spritesNeedInit = true;
		spriteTimer = new Random().nextInt(birdTimerRange) + birdTimerMin;
		spriteBaseY = screenHeight / 6;
		int direction;
		if (new Random().nextBoolean()) {
			direction = spriteDirRight;
		} else {
			direction = spriteDirLeft;
		}
		for (int i = 0; i < spriteMaxCount; i++) {
			spriteX[i] = 0;
			spriteY[i] = 0;
			// Staggers the animation phases: sprite i starts at frame i mod 6, so with seven slots
			// sprite 6 starts at frame 0 again.
			spriteFrameIndex[i] = i %spriteFrameCount;
			spriteOffscreen[i] = false;
			spriteDirections[i] = direction;
			spriteTimers[i] = 0;
		}
	}

	/**
	 * Sets the flock limits and first patterns, with a first flock and sprite set of 7. It then
	 * picks sizes by screen width in five bands: below 320, 320..479, 480..539, exactly 540, and
	 * above 540. A 400-wide screen uses 0.5 for the airship and 0.7 for the rest, and a 720-wide
	 * screen keeps every scale at 1.0.
	 */
	public void configureForScreen() {
		maxBirds = 7;
		minBirds = 3;
		birdPattern = new Random().nextInt(4);
		birdSign = -1;
		birdCount = maxBirds;
		
		birdAngle = screenWidth / Math.PI / 2;
		
		spriteMaxCount = 7;
		spriteMinCount = 3;
		spritePattern = new Random().nextInt(4);
		spriteDirectionInit = -1;
		spriteCount = spriteMaxCount;

		// 飞艇飞碟比例
		if (320 > screenWidth) {
			airshipScale = 0.3f;
			fireballSizeFactor = 0.5f;
			birdScale = 0.5f;
			spriteScale = 0.4f;
		} else if (480 > screenWidth && screenWidth >= 320) {
			airshipScale = 0.5f;
			fireballSizeFactor = 0.7f;
			birdScale = 0.7f;
			spriteScale = 0.7f;
		} else if (540 > screenWidth && screenWidth >= 480) {
			airshipScale = 0.6f;
			fireballSizeFactor = 0.8f;
			birdScale = 0.85f;
			spriteScale = 0.7f;
		} else if (screenWidth == 540) {
			airshipScale = 0.8f;
			fireballSizeFactor = 0.8f;
			birdScale = 0.8f;
			spriteScale = 0.8f;
		} else if (screenWidth > 540) {
			airshipScale = 1.0f;
			fireballSizeFactor = 1.0f;
			birdScale = 1.0f;
			spriteScale = 1.0f;
		}

	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);

		setTouchEventsEnabled(true);
	}

	/**
	 * Unregisters the listener and removes any pending frame, so no preference change or queued
	 * frame reaches the engine after destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		handler.removeCallbacks(frameRunnable);
	}

	/**
	 * Maps the BackgroundImage value to a resource id. Values with an empty branch, and unknown
	 * values, keep the previous id. It then decodes the background again and applies that
	 * background's layer switches. It runs on any change in the file, whatever the key.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
			Log.w("DeseWallpaperService INFO " ,"onSharedPreferenceChanged of "+key);
		// A missing preference counts as bg_cloudy_day_morning1, so a fresh install gets a
		// background and the birds and fireball.
		String value = sharedPreferences.getString("BackgroundImage", "bg_cloudy_day_morning1");

		if (value.equals("bg_cloudy_day_morning1")) {
            backgroundResId = R.drawable.bg_cloudy_day_morning1;
		}
		if (value.equals("bg_cloudy_day1")) {

		}
		if (value.equals("bg_cloudy_day2")) {

		}
		if (value.equals("bg_cloudy_day3")) {
            backgroundResId = R.drawable.bg_cloudy_day3;
		}
		if (value.equals("bg_cloudy_day4")) {
            backgroundResId = R.drawable.bg_cloudy_day4;
		}

		if (value.equals("bg_fine_day_morning1")) {
            backgroundResId = R.drawable.bg_fine_day_morning1;
		}
		if (value.equals("bg_fine_day1")) {
		}
		if (value.equals("bg_fine_day2")) {
            backgroundResId = R.drawable.bg_fine_day2;
		}
		if (value.equals("bg_fine_day3")) {
        }
		if (value.equals("bg_fine_day4")) {
        }

		if (value.equals("bg_night1")) {
		}
		if (value.equals("bg_night2")) {
            backgroundResId = R.drawable.bg_night2;
		}
		if (value.equals("bg_night3")) {
            backgroundResId = R.drawable.bg_night3;
		}
		if (value.equals("bg_night4")) {
		}
		if (value.equals("bg_night5")) {
        }

		if (value.equals("bg_overcast_day1")) {
		}
		if (value.equals("bg_overcast_day1")) {
		}
		if (value.equals("bg_overcast_day2")) {
		}
		if (value.equals("bg_overcast_day3")) {
            backgroundResId = R.drawable.bg_overcast_day3;
		}
		if (value.equals("bg_overcast_day4")) {
            backgroundResId = R.drawable.bg_overcast_day4;
		}
		if (value.equals("bg_overcast_morning1")) {
            backgroundResId = R.drawable.bg_overcast_morning1;
		}

        // Both branches decode the resource again. The old bitmap is recycled first when it is
        // still live, so only one background is held.
        if(backgroundBitmap == null || backgroundBitmap.isRecycled()){
            backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), backgroundResId);
        }else{
            backgroundBitmap.recycle();
            backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), backgroundResId);

        }
		
		applyBackground(backgroundResId);
	}

	/**
	 * Runs the full setup only when the size differs from the stored one. configureForScreen must
	 * come before the resets, because the loads and placements read the scales and size it sets. A
	 * frame is drawn in either case.
	 */
	@Override
	public void onSurfaceChanged(SurfaceHolder surfaceHolder,
			int format, int width, int height) {
		super.onSurfaceChanged(surfaceHolder, format, width, height);
		Log.w("DeseWallpaperService INFO ", "onSurfaceChanged");

		// Comparing both dimensions means a rotation, which swaps them, also triggers a full
		// reset.
		if (this.screenWidth != width
				|| this.screenHeight != height) {
			this.screenWidth = width;
			this.screenHeight = height;

			configureForScreen();
			resetFireball();
			resetBirds();
			resetAirship();
			resetSprites();
		}
		drawFrame();
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
	}

	/**
	 * Becoming visible draws at once, which also restarts the 40 ms loop. Hiding removes the
	 * pending frame, and drawFrame does not repost while visible is false.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;

		if (visible) {
			drawFrame();			
		} else {
			handler.removeCallbacks(frameRunnable);
		}
	}
}
