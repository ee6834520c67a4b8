/*
 * Animates a layered background on its own drawing thread: a rainbow that fades in and out, a
 * flock of birds, a group of sprites cut from one sheet, an airship, a fireball on a straight
 * path, and rain with lightning. surfaceCreated loads the bitmaps through the init methods and
 * starts a thread running run(), which on each tick clears the canvas, calls the draw method of
 * every layer that is neither paused nor resting, counts down the rest timers, then sleeps 80 ms.
 * Other threads turn layers on and off through applySettings, setRainPaused and the setters;
 * applySettings, setRainPaused and the frame body all lock the view. Taps can reverse the airship,
 * one bird or one sprite. surfaceDestroyed stops the loop and joins the thread, which recycles the
 * bitmaps on its way out.
 */
package com.example.newduanzi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.util.ScreenUtil;
import com.example.welcome.R;

import java.io.IOException;
import java.util.Random;

/**
 * 用于绘制背景动画
 */
public class Mysurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * Log tags are built from the runtime simple class name, so a subclass logs under its own
	 * name.
	 */
	private final String className = this.getClass().getSimpleName();
	private final String infoTag = className + " INFO ";
	private final String errorTag = className + " ERROR ";

	/**
	 * Rest timers are drawn as nextInt(randomRange) + randomOffset, which gives 10 to 79 ticks;
	 * for example, nextInt returning 42 gives a 52-tick rest.
	 */
	private int randomRange = 70;
	private int randomOffset = 10;

	/** 飞鸟飞行方向相关值 */
	// 方向向右值
	private int dirRight = 1;

	// 方向向左值
	private int dirLeft = -1;

	// 彩虹画笔最大Alpha(绝对值)
	private final int maxAlpha = 254;
	// 彩虹画笔最小Alpha(绝对值)
	private final int minAlpha = 50;
	/**
	 * drawRainbow restores rainbowFlashCount to this value once the count of ticks spent at full
	 * alpha runs out.
	 */
	private final int initialCount = 100;
	private final int defaultSpacing = 10;
	private final int defaultLength = 15;

	/** 彩虹相关变量 **/
	// Paint //
	private Paint paint;

	// 彩虹图片
	private Bitmap rainbowImage;
	// 画笔步长
	private int rainbowStep = -1;
	// 彩虹X坐标
	private static int rainbowX;
	// 彩虹Y坐标
	private static int rainbowY;
	// 彩虹右边X坐标
	private static int rainbowRight;
	// 画笔Alpha
	private int rainbowAlpha;
	// 彩虹宽
	private int rainbowWidth;
	// 彩虹高
	private int rainbowHeight;
	// 彩虹缓存位图
	private Bitmap rainbowCanvasBitmap;
	// 彩虹消失状态等待时间
	private int rainbowOverTimer;
	// 彩虹状态
	private boolean rainbowOver;
	// 彩虹暂停状态
	private boolean rainbowPaused;
	// 画笔闪烁周期
	private int rainbowBlinkTimer;
	// 画笔一个闪烁周期发生的条数
	private int rainbowFlashCount;

	/** 飞机相关变量 **/
	// 飞机图片
	private Bitmap airshipBitmap;
	// 飞机起始坐标
	private int airshipStartX = 0;
	// 飞机X坐标
	private int airshipX;
	// 飞机Y坐标
	private int airshipY;
	// 飞机移动速度
	private int airshipSpeed = 1;
	// 飞机缩放比例
	private float airshipScale = 1;
	// 飞机飞行状态
	private boolean airshipPaused;
	// 飞机消失状态等待时间
	private int airshipOverTimer;
	// 飞机消失状态
	private boolean airshipOver;
	// 飞机宽
	private int airshipWidth;
	// 飞机高
	private int airshipHeight;
	// 飞机飞行方向
	private int airshipDirection = 1;
	// 飞机飞行基准高度
	private int airshipBaseY;
	// 飞机点击后下一次飞行冷却时间,为了减少频繁的方向变更效果
	private int airshipCooldown;
	// 飞机点击后下一次飞行冷却时间最大值,为了减少频繁的方向变更效果
	private int airshipCooldownMax = 5;

	/** 火球相关变量 **/
	private int fireballFrameIndex;
	/**
	 * Ticks left before drawFireball moves to the next frame of the sheet; it is reloaded from
	 * fireballFrameDelay, so with the value 100 each frame stays up for 100 ticks.
	 */
	private int fireballFrameCounter;
	private float fireballSpeed = 1f;
	private float fireballSpeedScale = 1f;
	/**
	 * The fireball sheet is cut horizontally into this many equal frames, so one frame is sheet
	 * width / 2 pixels wide.
	 */
	private int fireballFrames = 2;
	private int fireballFrameDelay = 100;
	private float fireballScale = 1.0f;
	/**
	 * drawFireball clamps the growing scale to this value, so the fireball's growth factor runs
	 * from 0.5 to 1.5.
	 */
	private float fireballMaxScale = 1.5f;
	/**
	 * Change in scale per tick; resetFireball and drawFireball switch it to 0.002 when the
	 * fireball grows and 0.001 when it shrinks.
	 */
	private float fireballGrowStep = 0.001f;
	private float fireballGrowSign = 1f;
	private float fireballSpeedSign = 1f;
	private float fireballStartX;
	private float fireballEndX;
	private float fireballStartY;
	private float fireballEndY;
	private float fireballTopY;
	private float fireballBaseY;
	/**
	 * Slope and intercept of the line y = slope * x + intercept through the path's start and end
	 * points, from which drawFireball recomputes y on every drawn tick.
	 */
	private float fireballSlope;
	private float fireballIntercept;
	private float fireballX;
	private float fireballY;
	/**
	 * Rest countdown in ticks between fireball flights; run() lowers it while fireballOver is set.
	 */
	private int fireballTimer;
	/**
	 * run() keeps drawing frames while this is false; initState, resetFlags and surfaceDestroyed
	 * set it true.
	 */
	private boolean fireballReady;
	private boolean fireballPaused;
	/**
	 * Set when the fireball leaves the screen; run() skips drawFireball until fireballTimer
	 * reaches zero.
	 */
	private boolean fireballOver;
	private int fireballCoolTimer;
	private boolean fireballCooling;
	private Bitmap fireballSheet;
	private int fireballWidth;
	private int fireballHeight;
	/**
	 * Frame cut from the sheet for the current tick, then replaced by its scaled copy, which
	 * drawFireball recycles right after drawing.
	 */
	private Bitmap fireballFrame;
	/**
	 * Screen-size factor from initState, multiplied into the growth scale; for example, a growth
	 * of 1.2 on the 0.6 tier draws at 0.72.
	 */
	private float fireballFinalScale = 1.0f;

	private final int fireballModeZero = 0;
	private final int fireballModeOne = 1;
	private final int fireballModeTwo = 2;
	private final int fireballModeThree = 3;
	private final int fireballModeSeven = 7;

	private int fireballPoolSize = 5;
	private Bitmap[] fireballPool;
	private float fireballPoolScale = 1f;

	/** 鸟儿相关变量 **/
	// 鸟飞行速度
	private int birdSpeed = 7;
	// 鸟飞行状态
	private boolean birdFlyPaused;
	// 鸟控制X坐标
	private int[] birdX;// 控制人物坐标
	// 鸟控制Y坐标
	private int[] birdY;
	// 鸟帧位图
	private Bitmap[] birdBitmaps;

	private final int birdPatternStill = 0;
	private final int birdPatternLine = 1;
	private final int birdPatternZigzag = 2;
	private final int birdPatternWave = 3;

	// 随机设置鸟的飞行模式
	private int birdPattern;
	// 是否重新设置鸟的位置
	private boolean birdsNeedReset;
	// 鸟和速度方向对应表
	private int[] birdDirs;
	// 鸟是否已飞出屏幕
	private boolean[] birdDone;

	/**
	 * Per-bird ticks before a tap may reverse that bird again; a hit sets 5, and drawBirds lowers
	 * it only on ticks when the bird is on screen.
	 */
	private int birdHitCooldown[];
	private int birdHitCooldownMax = 5;

	/**
	 * Sign that drawBirds picks at each layout; pattern 0 multiplies it into the follower spacing,
	 * so it decides which side of the leader the flock trails.
	 */
	private int birdDirection;
	private final int birdStepOne = 1;
	private final int birdStepMinusOne = -1;

	// 鸟飞行状态等待时间
	private int birdsCoolTimer;

	// 鸟飞行状态
	private boolean birdsCooling;
	// 鸟儿基准高度
	private int birdBaseY;
	// 鸟儿帧计数
	private int birdFrameIndex;

	// 鸟儿活动总数
	private int birdActiveCount;

	private double birdAngleBase = Math.PI / 2;
	/**
	 * Recomputed per bird in pattern 0 as (PI/2) / y offset / screen width; with an offset of 4 on
	 * an 800 px screen it is about 0.00049, so x = 800 gives sin(0.39), about 0.38.
	 */
	private double birdAngleFactor;

	/**
	 * Pattern 0 draws each bird's y offset as nextInt(6), negated half the time, which gives -5 to
	 * 5.
	 */
	private int birdYRange = 6;
	// 鸟帧文件名
	private String birdFrameName;
	// 鸟宽度
	private int birdWidth = 0;
	// 鸟高度
	private int birdHeight = 0;
	// 鸟帧总数
	private int birdFrameCount = 15;
	/**
	 * birdFrameName joins this prefix with the frame number, so the 15 frames are read from assets
	 * bird0.png to bird14.png.
	 */
	private String birdFramePrefix = "bird";
	/**
	 * Capacity of every bird array; after the first flight, respawn counts come from nextInt(7 -
	 * 3) + 3, which gives 3 to 6 birds.
	 */
	private int birdMaxCount = 7;
	private int birdMinCount = 3;
	/**
	 * Applied after each bird frame is decoded; initState sets it from the screen-width tiers.
	 */
	private float birdScale = 1f;

	/** 天狗相关变量 **/
	private Bitmap spriteSheet;
	/**
	 * One sprite frame: the sheet is split into 6 equal columns, and the height is the full sheet
	 * height.
	 */
	private int spriteWidth;
	private int spriteHeight;
	private int spriteSpeed = 13;
	private boolean spritePaused;
	private int[] spriteX;
	private int[] spriteY;
	/**
	 * Per-sprite column in the sheet; initSpriteArrays staggers them by index so neighbours do not
	 * animate in step.
	 */
	private int[] spriteFrame;

	private final int spritePatternStill = 0;
	private final int spritePatternLine = 1;
	private final int spritePatternZigzag = 2;
	private final int spritePatternWave = 3;
	private int spritePattern;
	/**
	 * When set, the next drawSprites call lays the group out again from spritePattern before
	 * moving it.
	 */
	private boolean spritesNeedReset;
	private int[] spriteDirs;
	private int[] spriteHitCooldown;
	private int spriteHitCooldownMax = 5;
	private boolean spritesCooling;
	private int spritesCoolTimer;
	/**
	 * Marks a sprite that has gone more than spriteMaxCount widths past either screen edge; once
	 * every active sprite is marked, the group respawns.
	 */
	private boolean[] spriteHidden;
	private int spriteBaseY;
	private final int spriteStepOne = 1;
	private final int spriteStepMinusOne = -1;

	private double spriteAngleBase = Math.PI / 2;
	private double spriteAngleFactor;

	private int spriteYRange = 6;
	private int spriteNoFrame;
	private int spriteFrameCount = 6;
	/**
	 * Capacity of the sprite arrays; respawned groups hold 3 to 6 sprites, and pattern 2 reduces
	 * even counts by one, giving 3 or 5.
	 */
	private int spriteMaxCount = 7;
	private int spriteMinCount = 3;
	/**
	 * Number of sprites moved and drawn each tick; it starts at spriteMaxCount and changes only
	 * when a group respawns.
	 */
	private int spriteActiveCount;

	private float spriteScale = 1f;

	/** 下雨相关变量 **/
	private Bitmap rainBitmap;

	// 下雨缩放比例
	private float rainScale = 0.7f;

	// 下雨状态
	private boolean rainPaused = true;
	// 闪电状态
	private boolean lightningPaused = true;
	// 闪电生成持续时间变量
	private int lightningDurationMax = 5;
	/**
	 * run() draws each new bolt's length as nextInt(5 - 3) + 3, so a bolt stays lit for 3 or 4
	 * ticks.
	 */
	private int lightningDurationMin = 3;
	// 闪电生成等待时间变量
	private int lightningWaitMax = 3;
	/**
	 * The dark gap after a bolt is nextInt(3 - 1) + 1, so it lasts 1 or 2 ticks.
	 */
	private int lightningWaitMin = 1;
	// 闪电图片变量
	private int lightningVariants = 3;
	/**
	 * Fraction of the target size (half the screen in each axis) that setLightning scales the bolt
	 * to.
	 */
	private float lightningScale = 0.9f;

	// 闪电连闪次数
	private int lightningBurstCount = 3;
	private final int lightningUnusedA = 3;
	private final int lightningUnusedB = 1;
	// 闪电点灯延时
	private int lightningDelay = 100;
	private final int lightningUnusedC = 20;
	private final int lightningUnusedD = 40;

	/**
	 * Gate for the whole weather block in run(); applySettings and setRainPaused(false) set it,
	 * and resetFlags clears it.
	 */
	private boolean effectsActive;

	// 闪电持续时间
	private int lightningDuration;
	// 闪电等待时间
	private int lightningWait;
	// 闪电图片
	private Bitmap lightningBitmap;

	public int rainDrawable = R.drawable.rain1;
	// 大雨滴出现几率
	public int rainChancePercent = 10;
	// 雨列数
	public int rainColumns = 15;
	// 雨行数
	public int rainRows = 6;
	// 雨随机数
	public int rainSpread = 300;
	public int rainUnused = 100;
	/**
	 * Left edge of the current bolt, drawn by setLightning from 0 up to half the rain area's
	 * width.
	 */
	private int lightningX = 0;
	// 开始的时候默认绘制的坐标
	private int rainStartX = 10;
	private int rainOffset = 0;
	/**
	 * The rain area spans the screen width; its height is the screen height minus the top offset
	 * and tab bar height from GlobalVar, as set in initRain.
	 */
	private int rainAreaWidth = 0;
	private int rainAreaHeight = 0;
	// 雨的宽度
	private int rainWidth;
	// 雨的高度
	private int rainHeight;
	/**
	 * Natural size of the decoded lightning image, used as the divisor when setLightning scales
	 * it.
	 */
	private int lightningWidth;
	private int lightningHeight;
	/**
	 * Size the bolt is scaled toward: half the screen width and half the screen height, times
	 * lightningScale.
	 */
	private int lightningTargetWidth;
	private int lightningTargetHeight;

	// 屏幕高度变量
	private int screenHeight;

	// 设置当前安卓的总页面数
	private static int cityNum;

	// Canvas //
	private Canvas canvas;

	// Surface绘图Holder
	private SurfaceHolder surfaceHolder;
	// 绘图线程
	private Thread drawThread;

	// 绘图线程运行标志
	private volatile boolean running;
	// 屏幕宽度变量
	private int screenWidth;

	/** 其他变量 **/
	private Context context;
	// 重绘标志
	private boolean redrawNeeded;
	// 资源对象
	private Resources resources;

	// 构造方法
	public Mysurface(Context context) {
		super(context);
		this.context = context;
		this.resources = this.context.getResources();
		// Registers the holder callback and picks the size tiers before any surface exists, so
		// surfaceCreated can load bitmaps at the right scale.
		this.initState();
	}

	// 构造方法
	public Mysurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.resources = this.context.getResources();
		this.initState();
	}

	// 构造方法
	public Mysurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.resources = this.context.getResources();
		this.initState();
	}

	// 加载并锁定资源大小 并加载图片
	private void loadSpriteSheet() {
		// The field is cleared before the old sheet is recycled, so the field never refers to a
		// recycled bitmap.
		if (this.spriteSheet != null && !this.spriteSheet.isRecycled()) {
			Bitmap finalBitmap = this.spriteSheet;
			this.spriteSheet = null;
			finalBitmap.recycle();
		}
		try {
			this.spriteSheet = BitmapFactory.decodeStream(this.context.getAssets().open("sprite.png"));
		} catch (IOException e) {
			e.printStackTrace();
			this.spriteSheet = null;
		}
		if (this.spriteSheet == null) {
			this.spriteWidth = 0;
			this.spriteHeight = 0;
		} else {
			// For example, a 600 × 90 sheet gives 100 × 90 frames. When loading fails, both sizes
			// stay 0; the layout then calls nextInt(0), which throws, and the catch in drawSprites
			// pauses the sprite layer.
			this.spriteWidth = this.spriteSheet.getWidth() / 6;
			this.spriteHeight = this.spriteSheet.getHeight();
		}
	}

	// 加载元素表，方向表。
	private void initSpriteArrays() {
		// Arrays are allocated once, at spriteMaxCount, and reused on later loads; only their
		// contents are reset below.
		if (this.spriteX == null) {
			this.spriteX = new int[this.spriteMaxCount];
		}
		if (this.spriteY == null) {
			this.spriteY = new int[this.spriteMaxCount];
		}
		if (this.spriteFrame == null) {
			this.spriteFrame = new int[this.spriteMaxCount];
		}
		if (this.spriteHidden == null) {
			this.spriteHidden = new boolean[this.spriteMaxCount];
		}
		if (this.spriteDirs == null) {
			this.spriteDirs = new int[this.spriteMaxCount];
		}
		if (this.spriteHitCooldown == null) {
			this.spriteHitCooldown = new int[this.spriteMaxCount];
		}
		this.spritesNeedReset = true;
		// First rest length, 10 to 79 ticks, used once spritesCooling is set.
		this.spritesCoolTimer = new Random().nextInt(this.randomRange) + this.randomOffset;
		this.spriteBaseY = this.screenHeight / 6;
		// One direction is drawn for the whole group, so every sprite starts flying the same way.
		int randomDirection = new Random().nextBoolean() ? this.dirRight : this.dirLeft;
		for (int spriteIndex = 0; spriteIndex < this.spriteMaxCount; spriteIndex++) {
			this.spriteX[spriteIndex] = 0;
			this.spriteY[spriteIndex] = 0;
			this.spriteFrame[spriteIndex] = spriteIndex % this.spriteFrameCount;
			this.spriteHidden[spriteIndex] = false;
			this.spriteDirs[spriteIndex] = randomDirection;
			this.spriteHitCooldown[spriteIndex] = 0;
		}
	}

	private void placeholder() {

	}

	// 设置鸟name单帧
	private String birdFrameName(int frameIndex) {
		// The index wraps at the frame count; for example, index 17 gives 17 % 15 = 2 and the name
		// bird2.png.
		int num = frameIndex % this.birdFrameCount;
		String str = String.valueOf(num);
		return this.birdFramePrefix + str + ".png";
	}

	/**
	 * 绘制鸟
	 */
	private void drawBirds() {
		try {
			// Layout runs once per flight: the flag is cleared at once, so later ticks only move
			// the birds placed here.
			if (birdsNeedReset) {
				birdsNeedReset = false;
				if (new Random().nextBoolean()) {
					birdDirection = birdStepOne;
				} else {
					birdDirection = birdStepMinusOne;
				}
				// Every bird gets the same direction; taps may later flip single birds through
				// birdDirs.
				int tempRandomDirection = new Random().nextBoolean() ? this.dirRight : this.dirLeft;
				for (int birdIndex = 0; birdIndex < this.birdMaxCount; birdIndex++) {
					this.birdDirs[birdIndex] = tempRandomDirection;
				}
				// Cases 0 to 3 give a scattered flock that rides a sine path, a level line, a
				// staggered V of pairs, and a diagonal.
				switch (this.birdPattern) {
				case 0:// 鸟的模式0----直接从新设置每个位置
					for (int birdIndex = 0; birdIndex < this.birdActiveCount; birdIndex++) {
						if (birdIndex == 0) {
							if (this.birdDirs[0] == dirRight) {
								this.birdX[0] = 0;
							} else {

								this.birdX[0] = this.screenWidth;
							}

							if (new Random().nextBoolean()) {
								this.birdY[0] = (new Random().nextInt(this.birdYRange));
							} else {
								this.birdY[0] = (-1 * new Random().nextInt(this.birdYRange));
							}
						} else {
							// Each follower trails the previous bird by one width plus a random 0
							// to 2 widths; for example, width 40, leader at 0, random 30 and
							// birdDirection 1 give x = 0 - 70 = -70.
							this.birdX[birdIndex] = (this.birdX[(birdIndex - 1)] - (birdWidth + new Random().nextInt(2 * birdWidth)) * this.birdDirection);

							if (new Random().nextBoolean()) {
								this.birdY[birdIndex] = (new Random().nextInt(this.birdYRange));
							} else {
								this.birdY[birdIndex] = (-1 * new Random().nextInt(this.birdYRange));
							}
						}
					}
					break;
				case 1:// 鸟的模式1
					for (int birdIndex = 0; birdIndex < this.birdActiveCount; birdIndex++) {
						if (birdIndex == 0) {
							if (this.birdDirs[0] == dirRight) {
								this.birdX[0] = 0;
							} else {
								this.birdX[0] = this.screenWidth;
							}
							// The leader's y is birdBaseY plus up to one bird height; with a
							// height of 0, nextInt throws and the outer catch pauses the birds.
							this.birdY[0] = (this.birdBaseY + new Random().nextInt(this.birdHeight));
						} else {
							// Followers sit exactly one width behind the bird before them, at the
							// leader's height.
							this.birdX[birdIndex] = (this.birdX[(birdIndex - 1)] - this.birdWidth * this.birdDirection);
							this.birdY[birdIndex] = this.birdY[0];
						}
					}
					break;
				case 2:// 鸟的模式2
					// Odd birds step one width back and half a height up from the bird two places
					// earlier; even birds share the previous x and drop half a height. With height
					// 40 and y0 = 100, y runs 100, 80, 120, 60, 140.
					int tempBirdHeight = this.birdHeight / 2;
					for (int birdIndex = 0; birdIndex < this.birdActiveCount; birdIndex++) {
						if (birdIndex == 0) {
							if (this.birdDirs[0] == dirRight) {
								this.birdX[0] = 0;
							} else {
								this.birdX[0] = this.screenWidth;
							}

							this.birdY[0] = (this.birdBaseY + new Random().nextInt(this.birdHeight));
						} else if (1 == birdIndex) {
							this.birdX[1] = (this.birdX[0] - this.birdWidth * this.birdDirs[birdIndex]);
							this.birdY[1] = (this.birdY[0] - tempBirdHeight);
						} else if (birdIndex % 2 == 0) {
							this.birdX[birdIndex] = this.birdX[(birdIndex - 1)];
							this.birdY[birdIndex] = (this.birdY[(birdIndex - 2)] + tempBirdHeight);
						} else {
							this.birdX[birdIndex] = (this.birdX[(birdIndex - 1)] - this.birdWidth * this.birdDirs[birdIndex]);
							this.birdY[birdIndex] = (this.birdY[(birdIndex - 2)] - tempBirdHeight);
						}
					}
					break;
				case 3:
					// One vertical step is drawn for the whole flock, so each bird is a third of a
					// height above or below the one before it; with height 30 and step -1, y falls
					// by 10 per bird.
					int tempBirdStep = new Random().nextBoolean() ? birdStepMinusOne : birdStepOne;
					for (int birdIndex = 0; birdIndex < this.birdActiveCount; birdIndex++) {
						if (birdIndex == 0) {

							if (this.birdDirs[0] == dirRight) {
								this.birdX[0] = 0;
							} else {
								this.birdX[0] = this.screenWidth;
							}

							this.birdY[0] = (this.birdBaseY + new Random().nextInt(this.birdHeight));
						} else {
							this.birdX[birdIndex] = (this.birdX[(birdIndex - 1)] - this.birdWidth * this.birdDirs[birdIndex]);
							this.birdY[birdIndex] = (this.birdY[(birdIndex - 1)] + tempBirdStep * this.birdHeight / 3);
						}
					}
					break;
				}
			}
			for (int birdIndex = 0; birdIndex < this.birdActiveCount; birdIndex++) {
				// Birds move 7 px per tick in their own direction, so a flipped bird splits off
				// from the flock.
				this.birdX[birdIndex] += this.birdSpeed * this.birdDirs[birdIndex];
				// Frame names are offset by 2 per bird, so birds in one flock flap out of phase.
				this.birdFrameName = birdFrameName(this.birdFrameIndex + birdIndex * 2);
				// A bird counts as done only once it is birdMaxCount widths beyond an edge, which
				// leaves room for followers that started off screen.
				if ((this.birdX[birdIndex] > this.screenWidth + this.birdMaxCount * this.birdWidth) || (this.birdX[birdIndex] < -this.birdMaxCount * this.birdWidth)) {
					this.birdDone[birdIndex] = true;
				}
				// Off-screen birds skip decoding, drawing and the hit cooldown countdown.
				if ((this.birdX[birdIndex] < 0) || (this.birdX[birdIndex] > this.screenWidth)) {
					continue;
				}

				if (birdHitCooldown[birdIndex] >= 0) {
					birdHitCooldown[birdIndex]--;
				}

				try {
					// Each visible bird's frame is decoded from assets on every tick, mirrored
					// when it flies left, and scaled by birdScale; each createBitmap call returns
					// a new bitmap.
					this.birdBitmaps[birdIndex] = BitmapFactory.decodeStream(this.context.getAssets().open(this.birdFrameName));

					if (this.birdDirs[birdIndex] == dirLeft) {
						Matrix m = new Matrix();
						m.setScale(-1.0F, 1.0F);
						this.birdBitmaps[birdIndex] = Bitmap.createBitmap(this.birdBitmaps[birdIndex], 0, 0, this.birdWidth, this.birdHeight, m, true);
					}
					Matrix matrix = new Matrix();
					matrix.postScale(this.birdScale, this.birdScale);
					this.birdBitmaps[birdIndex] = Bitmap.createBitmap(this.birdBitmaps[birdIndex], 0, 0, this.birdWidth, this.birdHeight, matrix, true);
				} catch (Exception e) {
					Log.e(this.errorTag, "Bird createBitmap error");
					this.birdBitmaps[birdIndex] = null;
				}
				switch (this.birdPattern) {
				case 0: {
					// The zero checks keep the division below from dividing by a zero offset or
					// width; a zero factor keeps the bird level at birdBaseY.
					if ((this.screenWidth == 0) || (this.birdY[birdIndex] == 0)) {
						this.birdAngleFactor = 0.0D;
					} else {
						this.birdAngleFactor = (birdAngleBase / this.birdY[birdIndex] / this.screenWidth);
					}
					// Drawn y = base - base * 3 / 5 * sin(x * factor) + offset; for base 200, the
					// integer amplitude is 120, so the bird swings between 80 and 320 plus its
					// offset.
					int tempBirdY = (int) (this.birdBaseY - this.birdBaseY * 3 / 5 * Math.sin(this.birdX[birdIndex] * this.birdAngleFactor)) + this.birdY[birdIndex];
					if ((this.birdBitmaps[birdIndex] != null) && (!this.birdBitmaps[birdIndex].isRecycled())) {
						this.canvas.drawBitmap(this.birdBitmaps[birdIndex], this.birdX[birdIndex], tempBirdY, null);
					}
					break;
				}
				case 1:
					if ((this.birdBitmaps[birdIndex] != null) && (!this.birdBitmaps[birdIndex].isRecycled())) {
						this.canvas.drawBitmap(this.birdBitmaps[birdIndex], this.birdX[birdIndex], this.birdY[birdIndex], null);
					}
					break;
				case 2:
					if ((this.birdBitmaps[birdIndex] != null) && (!this.birdBitmaps[birdIndex].isRecycled())) {
						this.canvas.drawBitmap(this.birdBitmaps[birdIndex], this.birdX[birdIndex], this.birdY[birdIndex], null);
					}
					break;
				case 3:
					if ((this.birdBitmaps[birdIndex] != null) && (!this.birdBitmaps[birdIndex].isRecycled())) {
						this.canvas.drawBitmap(this.birdBitmaps[birdIndex], this.birdX[birdIndex], this.birdY[birdIndex], null);
					}
					break;
				default:
					break;
				}

				if (this.birdBitmaps[birdIndex] == null) {
					continue;
				}
				// The bitmap is recycled right after drawing, so each visible bird keeps no bitmap
				// between ticks.
				Bitmap tempBirdBitmapRecycled = this.birdBitmaps[birdIndex];
				this.birdBitmaps[birdIndex] = null;
				tempBirdBitmapRecycled.recycle();
			}

			// The frame counter advances once per tick for the whole flock and wraps at 15.
			this.birdFrameIndex = ((this.birdFrameIndex + 1) % this.birdFrameCount);
			int numState = 0;
			for (int birdIndex = 0; birdIndex < this.birdActiveCount; birdIndex++) {
				if (this.birdDone[birdIndex]) {
					numState++;
				}
			}
			// Respawn happens only when every active bird is done; a new pattern and count are
			// chosen, and the birds rest before the next flight.
			if (numState == this.birdActiveCount) {
				this.birdPattern = new Random().nextInt(4);
				switch (this.birdPattern) {
				case 0:
					this.birdActiveCount = new Random().nextInt(this.birdMaxCount - this.birdMinCount);
					this.birdActiveCount = (Math.abs(this.birdActiveCount) + this.birdMinCount);
					break;
				case 1:
					this.birdActiveCount = (new Random().nextInt(this.birdMaxCount - this.birdMinCount) + this.birdMinCount);
					break;
				case 2:
					this.birdActiveCount = this.birdMaxCount;
					// nextInt(4) + 3 gives 3 to 6, and even counts drop by one, so the V pattern
					// always has an odd number of birds: 4 becomes 3 and 6 becomes 5.
					this.birdActiveCount = new Random().nextInt(this.birdMaxCount - this.birdMinCount);
					this.birdActiveCount += this.birdMinCount;
					if (this.birdActiveCount % 2 == 0) {
						this.birdActiveCount -= 1;
					}
					break;
				case 3:
					this.birdActiveCount = (new Random().nextInt(this.birdMaxCount - this.birdMinCount) + this.birdMinCount);
					break;
				}
				this.birdsNeedReset = true;
				for (int birdIndex = 0; birdIndex < this.birdMaxCount; birdIndex++) {
					this.birdX[birdIndex] = 0;
					this.birdY[birdIndex] = 0;
					this.birdDone[birdIndex] = false;
				}
				// run() skips drawBirds while birdsCooling is set, and clears it when
				// birdsCoolTimer runs out.
				this.birdsCooling = true;
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(this.errorTag, "DrawBird error");
			// Any failure pauses the birds until setBirdFlyPaused(false) or applySettings turns
			// them on again.
			this.birdFlyPaused = true;
		}
	}

	/**
	 * 绘制彩虹
	 */
	private void drawRainbow() {
		this.paint.setAlpha(this.rainbowAlpha);
		if (this.rainbowCanvasBitmap != null && !this.rainbowCanvasBitmap.isRecycled()) {
			canvas.drawBitmap(this.rainbowCanvasBitmap, this.rainbowX, this.rainbowY, this.paint);
		}
		// Alpha moves 15 steps every 11th tick: the timer is reset to 10 and counts down to 0
		// before the next change.
		if (this.rainbowBlinkTimer <= 0) {
			this.rainbowAlpha += this.rainbowStep * 15;
			this.rainbowBlinkTimer = 10;
		} else {
			this.rainbowBlinkTimer--;
		}

		// Starting at 50 and rising, alpha passes 245 and clamps at 254. Each later rise is
		// clamped again and uses up one flash count, so with 100 counts the rainbow stays at full
		// for about 1100 ticks before rainbowStep turns down.
		if (this.rainbowAlpha > this.maxAlpha) {
			this.rainbowAlpha = this.maxAlpha;
			this.rainbowFlashCount--;
			if (this.rainbowFlashCount <= 0) {
				this.rainbowFlashCount = this.initialCount;
				this.rainbowStep = -1;
			}
		}

		// Falling from 254 by 15 reaches 44 after 14 steps; below 50, the rainbow is marked over,
		// and the next showing starts rising from 50.
		if (this.minAlpha > this.rainbowAlpha) {
			this.rainbowOver = true;
			this.rainbowAlpha = this.minAlpha;
			this.rainbowStep = 1;
			Log.w(this.infoTag, "Rainbow over");
		}
	}

	/**
	 * 绘制飞机
	 */
	private void drawAirship() {
		if (this.airshipBitmap != null && !this.airshipBitmap.isRecycled()) {
			// A left-flying airship is drawn from a mirrored copy made on each tick and recycled
			// right after drawing.
			if (dirRight == this.airshipDirection) {
				this.canvas.drawBitmap(this.airshipBitmap, this.airshipX, this.airshipY, null);
			}
			if (dirLeft == this.airshipDirection) {
				Matrix matrix = new Matrix();
				matrix.postScale(-1.0F, 1.0F);
				Bitmap dstBmp = Bitmap.createBitmap(this.airshipBitmap, 0, 0, this.airshipWidth, this.airshipHeight, matrix, true);
				this.canvas.drawBitmap(dstBmp, this.airshipX, this.airshipY, null);
				dstBmp.recycle();
			}
		}
		// The airship moves 1 px per tick. The cooldown below limits how often a tap can reverse
		// it.
		this.airshipX += this.airshipSpeed * this.airshipDirection;
		if (this.airshipCooldown >= 0) {
			this.airshipCooldown--;
		}

		// Leaving the screen on the far side calls resetAirship, which picks a new side and rest
		// time; airshipOver keeps run() from drawing it until that rest runs out.
		if (dirRight == this.airshipDirection && this.airshipX >= this.screenWidth) {
			resetAirship();
			this.airshipOver = true;
		} else if (dirLeft == this.airshipDirection && this.airshipX <= -this.airshipWidth) {
			resetAirship();
			this.airshipOver = true;
		}
	}

	/**
	 * 绘制火球
	 */
	private void drawFireball() {
		// x is captured before this tick's move, so the drawing and the edge test use the same
		// position.
		float fireX = this.fireballX;
		if (this.fireballSheet != null && !this.fireballSheet.isRecycled()) {
			try {
				// Crops the current frame from the sheet at frameIndex * fireballWidth; with no
				// sheet there is no frame, and the fireball neither draws nor moves.
				this.fireballFrame = Bitmap.createBitmap(this.fireballSheet, this.fireballFrameIndex * this.fireballWidth, 0, this.fireballWidth, this.fireballHeight);
			} catch (Exception e) {
				Log.e(this.errorTag, "Fireball creatBitmap error");
				this.fireballFrame = null;
			} catch (Error e) {
				Log.e(this.errorTag, "Fireball creatBitmap error");
				this.fireballFrame = null;
			}
		} else {
			this.fireballFrame = null;
		}
		if (this.fireballFrame != null) {
			this.fireballFrameCounter--;
			if (this.fireballFrameCounter <= 0) {
				this.fireballFrameIndex = ((this.fireballFrameIndex + 1) % this.fireballFrames);
				this.fireballFrameCounter = this.fireballFrameDelay;
			}
			if (this.fireballScale > this.fireballMaxScale) {
				this.fireballScale = this.fireballMaxScale;
			}
			if (this.fireballY < this.fireballBaseY) {
				this.fireballY = this.fireballBaseY;
			}
			if (this.fireballY > this.fireballTopY) {
				this.fireballY = this.fireballTopY;
			}
			// Below 0.5, the fireball is no longer drawn, but x still advances below, so a
			// shrinking fireball finishes its path unseen.
			if (this.fireballScale >= 0.5D) {
				this.fireballScale += this.fireballGrowStep * this.fireballGrowSign;
				if (this.fireballScale * this.fireballWidth > 0.0F && this.fireballScale * this.fireballHeight > 0.0F) {
					Matrix matrix = new Matrix();
					matrix.postScale(this.fireballScale * this.fireballFinalScale, this.fireballScale * this.fireballFinalScale);
					try {
						this.fireballFrame = Bitmap.createBitmap(this.fireballFrame, 0, 0, this.fireballWidth, this.fireballHeight, matrix, true);
					} catch (Exception e) {
						Log.e(this.errorTag, "Fireball creatBitmap error");
						this.fireballFrame = null;
					}
					// y follows the path line; for example, from (-50, 300) to (800, 100), the
					// slope is -200 / 850 ≈ -0.235 and the intercept ≈ 288.2, so x = 375 gives y ≈
					// 200.
					this.fireballY = (this.fireballSlope * this.fireballX + this.fireballIntercept);
					if (this.fireballFrame != null && !this.fireballFrame.isRecycled()) {
						this.canvas.drawBitmap(this.fireballFrame, fireX, this.fireballY, null);
						this.fireballFrame.recycle();
						this.fireballFrame = null;
					}
				}
			}
			this.fireballX += this.fireballSpeed * this.fireballSpeedSign;
			// Once the fireball is more than one frame width past either edge, it rests, gets a
			// random sheet out of seven, and gets a new path.
			if ((fireX > this.screenWidth + this.fireballWidth) || (fireX < 0 - this.fireballWidth)) {
				this.fireballOver = true;
				try {
					this.fireballSheet.recycle();
					switch (new Random().nextInt(7)) {
					case 0:
						this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball1.png"));
						this.fireballWidth = this.fireballSheet.getWidth() / this.fireballFrames;
						this.fireballHeight = this.fireballSheet.getHeight();
						break;
					case 1:
						this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball2.png"));
						this.fireballWidth = this.fireballSheet.getWidth() / this.fireballFrames;
						this.fireballHeight = this.fireballSheet.getHeight();
						break;
					case 2:
						this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball3.png"));
						this.fireballWidth = this.fireballSheet.getWidth() / this.fireballFrames;
						this.fireballHeight = this.fireballSheet.getHeight();
						break;
					case 3:
						this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball4.png"));
						this.fireballWidth = this.fireballSheet.getWidth() / this.fireballFrames;
						this.fireballHeight = this.fireballSheet.getHeight();
						break;
					case 4:
						this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball5.png"));
						this.fireballWidth = this.fireballSheet.getWidth() / this.fireballFrames;
						this.fireballHeight = this.fireballSheet.getHeight();
						break;
					case 5:
						this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball6.png"));
						this.fireballWidth = this.fireballSheet.getWidth() / this.fireballFrames;
						this.fireballHeight = this.fireballSheet.getHeight();
						break;
					case 6:
						this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball7.png"));
						this.fireballWidth = this.fireballSheet.getWidth() / this.fireballFrames;
						this.fireballHeight = this.fireballSheet.getHeight();
						break;
					default:
						this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball7.png"));
						this.fireballWidth = this.fireballSheet.getWidth() / this.fireballFrames;
						this.fireballHeight = this.fireballSheet.getHeight();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(this.errorTag, "Fireballbmp error");
					this.fireballSheet = null;
				} catch (Error e) {
					Log.e(this.errorTag, "Fireballbmp error");
					this.fireballSheet = null;
				}
				// The four paths run left to right or right to left, each rising or falling
				// between a third of the screen height and fireballBaseY.
				switch (new Random().nextInt(4)) {
				case 0:
					this.fireballStartX = (0 - this.fireballWidth);
					this.fireballEndX = this.screenWidth;
					this.fireballStartY = (this.screenHeight / 3);
					this.fireballEndY = this.fireballBaseY;
					break;
				case 1:
					this.fireballStartX = (0 - this.fireballWidth);
					this.fireballEndX = this.screenWidth;
					this.fireballStartY = this.fireballBaseY;
					this.fireballEndY = (this.screenHeight / 3);
					break;
				case 2:
					this.fireballStartX = this.screenWidth;
					this.fireballEndX = 0.0F;
					this.fireballStartY = (this.screenHeight / 3);
					this.fireballEndY = this.fireballBaseY;
					break;
				case 3:
					this.fireballStartX = this.screenWidth;
					this.fireballEndX = 0.0F;
					this.fireballStartY = this.fireballBaseY;
					this.fireballEndY = (this.screenHeight / 3);
					break;
				}

				this.fireballX = this.fireballStartX;
				this.fireballY = this.fireballStartY;
				this.fireballSlope = ((this.fireballEndY - this.fireballStartY) / (this.fireballEndX - this.fireballStartX));
				this.fireballIntercept = (this.fireballStartY - this.fireballSlope * this.fireballStartX);
				// The sign of the speed follows the x direction of the path, so the fireball
				// always moves from its start x toward its end x.
				if (this.fireballEndX - this.fireballStartX > 0.0F) {
					this.fireballSpeedSign = 1.0F;
				} else {
					this.fireballSpeedSign = -1.0F;
				}
				// A fireball moving down the screen starts at 0.5 and grows by 0.002 per tick,
				// reaching 1.5 after 500 ticks; one moving up starts at 1.5 and shrinks by 0.001,
				// taking 1000 ticks to reach 0.5.
				if (this.fireballEndY - this.fireballStartY > 0.0F) {
					this.fireballGrowSign = 1.0F;
					this.fireballScale = 0.5F;
					this.fireballGrowStep = 0.002F;
				} else {
					this.fireballGrowSign = -1.0F;
					this.fireballScale = this.fireballMaxScale;
					this.fireballGrowStep = 0.001F;
				}
			}
		}
	}

	/**
	 * 绘制雨
	 */
	private void drawRain() {
		if (com.example.util.GlobalVar.weatherAnimationFlag) {
			// Columns are spaced evenly; for example, width 720 and 15 columns give 48 px. Rows
			// split the height into rainRows + 1 bands.
			int columnGap = this.rainAreaWidth / this.rainColumns;
			int rowGap = this.rainAreaHeight / (this.rainRows + 1);
			Random random = new Random();
			for (int columnIndex = 0; columnIndex < this.rainColumns; columnIndex++) {
				int rainX = this.rainStartX + columnIndex * columnGap;
				for (int rowIndex = 0; rowIndex < this.rainRows; rowIndex++) {
					// y = (row * gap + offset + random 0 to 299) mod area height, then shifted by
					// half the top offset. With height 1000 and 6 rows (gap 142), row 3 with
					// random 250 gives 676 before the shift. Positions are drawn afresh each tick,
					// with nothing kept between ticks.
					int rainY = (rowIndex * rowGap + this.rainOffset + random.nextInt(this.rainSpread)) % this.rainAreaHeight + com.example.util.GlobalVar.animationTopOffset / 2;
					// About rainChancePercent percent of the drops are drawn at double size.
					if (random.nextInt(100) < this.rainChancePercent) {
						// A drop is skipped when its bottom would come within 50 px of the rain
						// area's lower edge.
						if (rainY + this.rainHeight * 2 < this.rainAreaHeight + com.example.util.GlobalVar.animationTopOffset - 50) {
							Rect targetRect = new Rect();
							targetRect.set(rainX, rainY, rainX + this.rainWidth * 2, rainY + this.rainHeight * 2);
							if (this.rainBitmap != null && !this.rainBitmap.isRecycled()) {
								this.canvas.drawBitmap(this.rainBitmap, null, targetRect, null);
							}
						}
					} else if (rainY + this.rainHeight < this.rainAreaHeight + com.example.util.GlobalVar.animationTopOffset - 50) {
						Rect targetRect = new Rect();
						targetRect.set(rainX, rainY, rainX + this.rainWidth, rainY + this.rainHeight);
						if (this.rainBitmap != null && !this.rainBitmap.isRecycled()) {
							this.canvas.drawBitmap(this.rainBitmap, null, targetRect, null);
						}
					}
				}
			}
		}
	}

	/**
	 * 绘制闪电
	 */
	private void drawLightning() {
		if (this.lightningBitmap != null && !this.lightningBitmap.isRecycled()) {
			// The bolt hangs from the top offset at the random x chosen by setLightning.
			canvas.drawBitmap(this.lightningBitmap, this.lightningX, com.example.util.GlobalVar.animationTopOffset, null);
		}
	}

	/**
	 * 绘制天狗
	 */
	private void drawSprites() {
		try {
			if (this.spritesNeedReset) {
				this.spritesNeedReset = false;
				// One direction is drawn for the whole group, and it replaces any directions
				// flipped by taps during the last flight.
				int tempSpriteDirection = new Random().nextBoolean() ? this.dirRight : this.dirLeft;
				for (int spriteIndex = 0; spriteIndex < this.spriteMaxCount; spriteIndex++) {
					this.spriteDirs[spriteIndex] = tempSpriteDirection;
				}
				switch (this.spritePattern) {
				case 0:
					for (int spriteIndex = 0; spriteIndex < this.spriteActiveCount; spriteIndex++) {
						if (spriteIndex == 0) {

							if (this.spriteDirs[spriteIndex] == dirRight) {
								this.spriteX[0] = 0;
							} else {
								this.spriteX[0] = this.screenWidth;
							}

							if (new Random().nextBoolean()) {
								this.spriteY[0] = (new Random().nextInt(this.spriteYRange));
							} else {
								this.spriteY[0] = (-1 * new Random().nextInt(this.spriteYRange));
							}
						} else {

							// Followers trail the sprite before them by one width plus a random 0
							// to 2 widths, against the group's direction.
							this.spriteX[spriteIndex] = (this.spriteX[(spriteIndex - 1)] - (this.spriteWidth + new Random().nextInt(2 * this.spriteWidth)) * this.spriteDirs[spriteIndex]);

							if (new Random().nextBoolean()) {
								this.spriteY[spriteIndex] = (new Random().nextInt(this.spriteYRange));
							} else {
								this.spriteY[spriteIndex] = (-1 * new Random().nextInt(this.spriteYRange));
							}
						}
					}
					break;
				case 1: // 直线型
					for (int spriteIndex = 0; spriteIndex < this.spriteActiveCount; spriteIndex++) {
						if (spriteIndex == 0) {

							if (this.spriteDirs[0] == dirRight) {
								this.spriteX[0] = 0;
							} else {
								this.spriteX[0] = this.screenWidth;
							}
							this.spriteY[0] = (this.spriteBaseY + new Random().nextInt(this.spriteHeight));
						} else {

							this.spriteX[spriteIndex] = (this.spriteX[(spriteIndex - 1)] - this.spriteWidth * this.spriteDirs[spriteIndex]);
							this.spriteY[spriteIndex] = this.spriteY[0];
						}
					}
					break;
				case 2:// pattern = 2;
					int tempSpriteHeight = this.spriteHeight / 2;
					for (int spriteIndex = 0; spriteIndex < this.spriteActiveCount; spriteIndex++) {
						if (spriteIndex == 0) {

							if (this.spriteDirs[0] == dirRight) {
								this.spriteX[0] = 0;
							} else {
								this.spriteX[0] = this.screenWidth;
							}
							this.spriteY[0] = (this.spriteBaseY + new Random().nextInt(this.spriteHeight));
						} else if (1 == spriteIndex) {

							this.spriteX[1] = (this.spriteX[0] - this.spriteWidth * this.spriteDirs[spriteIndex]);
							this.spriteY[1] = (this.spriteY[0] - tempSpriteHeight);
						} else if (spriteIndex % 2 == 0) {

							this.spriteX[spriteIndex] = this.spriteX[(spriteIndex - 1)];
							this.spriteY[spriteIndex] = (this.spriteY[(spriteIndex - 2)] + tempSpriteHeight);
						} else {

							this.spriteX[spriteIndex] = (this.spriteX[(spriteIndex - 1)] - this.spriteWidth * this.spriteDirs[spriteIndex]);
							this.spriteY[spriteIndex] = (this.spriteY[(spriteIndex - 2)] - tempSpriteHeight);
						}
					}
					break;

				case 3:// pattern = 3;
					int tempSpriteStep = new Random().nextBoolean() ? spriteStepMinusOne : spriteStepOne;
					for (int spriteIndex = 0; spriteIndex < this.spriteActiveCount; spriteIndex++) {
						if (spriteIndex == 0) {

							if (this.spriteDirs[0] == dirRight) {
								this.spriteX[0] = 0;
							} else {
								this.spriteX[0] = this.screenWidth;
							}
							this.spriteY[0] = (this.spriteBaseY + new Random().nextInt(this.spriteHeight));
						} else {

							this.spriteX[spriteIndex] = (this.spriteX[(spriteIndex - 1)] - this.spriteWidth * this.spriteDirs[spriteIndex]);
							this.spriteY[spriteIndex] = (this.spriteY[(spriteIndex - 1)] + tempSpriteStep * this.spriteHeight / 3);
						}
					}
					break;
				}
			}
			for (int spriteIndex = 0; spriteIndex < this.spriteActiveCount; spriteIndex++) {
				// Sprites move 13 px per tick, faster than the birds' 7.
				this.spriteX[spriteIndex] += this.spriteSpeed * this.spriteDirs[spriteIndex];
				if ((this.spriteX[spriteIndex] > this.screenWidth + this.spriteMaxCount * this.spriteWidth) || (this.spriteX[spriteIndex] < -this.spriteMaxCount * this.spriteWidth)) {
					this.spriteHidden[spriteIndex] = true;
				}
				// Only sprites inside the screen are cropped, drawn and animated; the frame and
				// hit cooldown advance only on those ticks.
				if ((this.spriteX[spriteIndex] >= 0) && (this.spriteX[spriteIndex] <= this.screenWidth)) {
					if (this.spriteHitCooldown[spriteIndex] >= 0) {
						this.spriteHitCooldown[spriteIndex]--;
					}
					Bitmap tempSpriteBitmap;
					try {
						// A frame is cut from the shared sheet instead of being decoded each tick;
						// then it is mirrored when flying left, scaled, drawn, and recycled at the
						// end of the tick.
						tempSpriteBitmap = Bitmap.createBitmap(this.spriteSheet, this.spriteFrame[spriteIndex] * this.spriteWidth, 0, this.spriteWidth, this.spriteHeight);
					} catch (Exception e) {
						Log.e(this.errorTag, "Sprite creatBitmap error");
						tempSpriteBitmap = null;
					}
					this.spriteFrame[spriteIndex] = ((this.spriteFrame[spriteIndex] + 1) % this.spriteFrameCount);
					if (dirLeft == this.spriteDirs[spriteIndex]) {
						Matrix m = new Matrix();
						m.setScale(-1.0F, 1.0F);
						if (tempSpriteBitmap != null && !tempSpriteBitmap.isRecycled()) {
							try {
								tempSpriteBitmap = Bitmap.createBitmap(tempSpriteBitmap, 0, 0, this.spriteWidth, this.spriteHeight, m, true);
							} catch (Exception e) {
								Log.e(this.errorTag, "Sprite creatBitmap error");
								tempSpriteBitmap = null;
							}
						}
					}
					Matrix matrix = new Matrix();
					matrix.postScale(this.spriteScale, this.spriteScale);
					if (tempSpriteBitmap != null && !tempSpriteBitmap.isRecycled()) {
						try {
							tempSpriteBitmap = Bitmap.createBitmap(tempSpriteBitmap, 0, 0, this.spriteWidth, this.spriteHeight, matrix, true);
						} catch (Exception e) {
							Log.e(this.errorTag, "Sprite creatBitmap error");
							tempSpriteBitmap = null;
						}
					}
					switch (this.spritePattern) {
					case 0: {
						if ((this.screenWidth == 0) || (this.spriteY[spriteIndex] == 0)) {
							this.spriteAngleFactor = 0.0D;
						} else {
							this.spriteAngleFactor = (this.spriteAngleBase / this.spriteY[spriteIndex] / this.screenWidth);
						}
						// Same sine path as bird pattern 0, using spriteBaseY and the sprite's
						// small y offset.
						int tempSpriteY = (int) (this.spriteBaseY - this.spriteBaseY * 3 / 5 * Math.sin(this.spriteX[spriteIndex] * this.spriteAngleFactor)) + this.spriteY[spriteIndex];
						if ((tempSpriteBitmap != null) && (!tempSpriteBitmap.isRecycled())) {
							this.canvas.drawBitmap(tempSpriteBitmap, this.spriteX[spriteIndex], tempSpriteY, null);
						}
						break;
					}
					case 1:
						if ((tempSpriteBitmap != null) && (!tempSpriteBitmap.isRecycled())) {
							this.canvas.drawBitmap(tempSpriteBitmap, this.spriteX[spriteIndex], this.spriteY[spriteIndex], null);
						}
						break;
					case 2:
						if ((tempSpriteBitmap != null) && (!tempSpriteBitmap.isRecycled())) {
							this.canvas.drawBitmap(tempSpriteBitmap, this.spriteX[spriteIndex], this.spriteY[spriteIndex], null);
						}
						break;
					case 3:
						if ((tempSpriteBitmap != null) && (!tempSpriteBitmap.isRecycled())) {
							this.canvas.drawBitmap(tempSpriteBitmap, this.spriteX[spriteIndex], this.spriteY[spriteIndex], null);
						}
						break;
					default:
						break;
					}

					if (tempSpriteBitmap != null) {
						tempSpriteBitmap.recycle();
					}
				}
			}
			int numCountHidden = 0;
			for (int spriteIndex = 0; spriteIndex < this.spriteActiveCount; spriteIndex++) {
				if (this.spriteHidden[spriteIndex]) {
					numCountHidden++;
				}
			}
			// Once every active sprite is hidden, a new pattern and count are chosen, the arrays
			// are cleared, and the group rests before the next pass.
			if (numCountHidden == this.spriteActiveCount) {
				this.spritePattern = new Random().nextInt(4);
				switch (this.spritePattern) {
				case 0:
					this.spriteActiveCount = (new Random().nextInt(this.spriteMaxCount - this.spriteMinCount) + this.spriteMinCount);
					break;
				case 1:
					this.spriteActiveCount = (new Random().nextInt(this.spriteMaxCount - this.spriteMinCount) + this.spriteMinCount);
					break;
				case 2:
					this.spriteActiveCount = this.spriteMaxCount;
					// Gives 3 to 6, then even counts drop by one, so pattern 2 uses 3 or 5
					// sprites.
					this.spriteActiveCount = (new Random().nextInt(this.spriteMaxCount - this.spriteMinCount) + this.spriteMinCount);
					if (this.spriteActiveCount % 2 == 0) {
						this.spriteActiveCount -= 1;
					}
					break;
				case 3:
					this.spriteActiveCount = (new Random().nextInt(this.spriteMaxCount - this.spriteMinCount) + this.spriteMinCount);
					break;
				}
				this.spritesNeedReset = true;
				for (int spriteIndex = 0; spriteIndex < this.spriteMaxCount; spriteIndex++) {
					this.spriteX[spriteIndex] = 0;
					this.spriteY[spriteIndex] = 0;
					this.spriteHidden[spriteIndex] = false;
				}
				this.spritesCooling = true;
				return;
			}
		} catch (Exception e) {
			Log.e(this.errorTag, "DrawSprite error");
			// Any failure, such as the zero sizes left by a failed sheet load, pauses the sprites
			// until they are turned on again.
			this.spritePaused = true;
		}
	}

	/**
	 * 初始化控制标志为
	 */
	private void initState() {
		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		// cityNum is static, so building any instance resets the count shared by all of them.
		cityNum = -1;
		// The size is read once from ScreenUtil; surfaceChanged does not update it.
		this.screenWidth = ScreenUtil.SCREEN_WIDTH_PIXELS;
		this.screenHeight = ScreenUtil.SCREEN_HEIGHT_PIXELS;
		this.birdMaxCount = 7;
		this.birdMinCount = 3;
		this.birdPattern = new Random().nextInt(4);
		this.birdDirection = 1 * -1;
		this.birdActiveCount = this.birdMaxCount;
		this.birdAngleFactor = (this.screenWidth / 3.141592653589793D / 2.0D);
		this.spriteMaxCount = 7;
		this.spriteMinCount = 3;
		this.spritePattern = new Random().nextInt(4);
		this.spriteNoFrame = -1;
		this.spriteActiveCount = this.spriteMaxCount;
		// Width tiers are below 320, 320 to 479, 480 to 539, 540 to 799, and 800 or more; for
		// example, a 720 px screen gets airship 0.6, birds and sprites 0.7, lightning 0.6.
		if (320 > this.screenWidth) {
			this.airshipScale = 0.3F;
			this.fireballFinalScale = 0.3F;
			this.birdScale = 0.4F;
			this.fireballPoolScale = 0.2F;
			this.spriteScale = 0.4F;
			this.lightningScale = 0.5F;
		} else if ((480 > this.screenWidth) && (this.screenWidth >= 320)) {
			this.airshipScale = 0.35F;
			this.fireballFinalScale = 0.35F;
			this.birdScale = 0.5F;
			this.fireballPoolScale = 0.6F;
			this.spriteScale = 0.5F;
			this.lightningScale = 0.5F;
		} else if ((540 > this.screenWidth) && (this.screenWidth >= 480)) {
			this.airshipScale = 0.45F;
			this.fireballFinalScale = 0.45F;
			this.birdScale = 0.65F;
			this.fireballPoolScale = 0.7F;
			this.spriteScale = 0.65F;
			this.lightningScale = 0.5F;
		} else if ((800 > this.screenWidth) && (this.screenWidth >= 540)) {
			this.airshipScale = 0.6F;
			this.fireballFinalScale = 0.6F;
			this.birdScale = 0.7F;
			this.fireballPoolScale = 0.8F;
			this.spriteScale = 0.7F;
			this.lightningScale = 0.6F;
		} else if (this.screenWidth >= 800) {
			this.airshipScale = 1.0F;
			this.fireballFinalScale = 1.0F;
			this.birdScale = 1.0F;
			this.fireballPoolScale = 1.0F;
			this.spriteScale = 1.0F;
			this.lightningScale = 0.6F;
		}
		// Every layer starts paused; nothing moves until applySettings or a setter turns it on.
		this.birdFlyPaused = true;
		this.rainbowPaused = true;
		this.airshipPaused = true;
		this.spritePaused = true;
		this.fireballReady = true;
		this.fireballPaused = true;
	}

	/**
	 * 销毁并释放所有的图片资源
	 */
	private void recycleBitmaps() {
		// Runs on the drawing thread after its loop ends, so no frame can be drawing with these
		// bitmaps while they are recycled.
		if (this.airshipBitmap != null && !this.airshipBitmap.isRecycled()) {
			this.airshipBitmap.recycle();
			this.airshipBitmap = null;
		}
		for (int birdIndex = 0; birdIndex < this.birdMaxCount; birdIndex++) {
			if (this.birdBitmaps[birdIndex] != null && !this.birdBitmaps[birdIndex].isRecycled()) {
				this.birdBitmaps[birdIndex].recycle();
				this.birdBitmaps[birdIndex] = null;
			}
		}
		for (int poolIndex = 0; poolIndex < this.fireballPoolSize; poolIndex++) {
			if (this.fireballPool[poolIndex] != null && !this.fireballPool[poolIndex].isRecycled()) {
				this.fireballPool[poolIndex].recycle();
				this.fireballPool = null;
			}
		}
		if (this.fireballSheet != null && !this.fireballSheet.isRecycled()) {
			this.fireballSheet.recycle();
			this.fireballSheet = null;
		}
		if (this.spriteSheet != null && !this.spriteSheet.isRecycled()) {
			this.spriteSheet.recycle();
			this.spriteSheet = null;
		}
		if (this.rainbowImage != null && !this.rainbowImage.isRecycled()) {
			this.rainbowImage.recycle();
			this.rainbowImage = null;
		}
		if (this.rainbowCanvasBitmap != null && !this.rainbowCanvasBitmap.isRecycled()) {
			this.rainbowCanvasBitmap.recycle();
			this.rainbowCanvasBitmap = null;
		}
		if (this.fireballFrame != null && !this.fireballFrame.isRecycled()) {
			this.fireballFrame.recycle();
			this.fireballFrame = null;
		}
		if (this.rainBitmap != null && !this.rainBitmap.isRecycled()) {
			this.rainBitmap.recycle();
			this.rainBitmap = null;
		}
		Log.w(this.infoTag, "SurfaceRubbishCollect run");
	}

	/**
	 * 设置闪电
	 * */
	private void setLightning() {
		Log.w(this.infoTag, "SetLightning");
		Random tempRandom = new Random();
		// Picks one of the three bolt images; the old bolt is recycled before the new one is
		// decoded.
		int lightningResId = tempRandom.nextInt(this.lightningVariants);
		if ((this.lightningBitmap != null) && (!this.lightningBitmap.isRecycled())) {
			Bitmap tempLightningBitmap = this.lightningBitmap;
			this.lightningBitmap = null;
			tempLightningBitmap.recycle();
		}
		try {
			switch (lightningResId) {
			case 0:
				this.lightningBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.g1);
				break;
			case 1:
				this.lightningBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.g2);
				break;
			case 2:
				this.lightningBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.g3);
				break;
			default:
				this.lightningBitmap = null;
				Log.e(this.errorTag, "LightningBmp ERROR");
				break;
			}
		} catch (Error e) {
			this.lightningBitmap = null;
			Log.e(this.errorTag, "LightningBmp ERROR");
		} catch (Exception e) {
			this.lightningBitmap = null;
			Log.e(this.errorTag, "LightningBmp ERROR");
		}
		// On a failed decode the old sizes are kept, and the createBitmap below throws on the null
		// source and leaves the bolt null, so drawLightning skips it.
		if (this.lightningBitmap != null) {
			this.lightningWidth = this.lightningBitmap.getWidth();
			this.lightningHeight = this.lightningBitmap.getHeight();
		}
		Matrix tempMatrix = new Matrix();
		// For example, a 720 × 1280 screen at scale 0.6 and a 300 × 500 image give x scale 360 *
		// 0.6 / 300 = 0.72 and y scale 640 * 0.6 / 500 = 0.768.
		float scaleWidth = this.lightningTargetWidth * this.lightningScale / this.lightningWidth;
		float scaleHeight = this.lightningTargetHeight * this.lightningScale / this.lightningHeight;
		// A negative x scale mirrors half of the bolts, so one image gives two shapes.
		tempMatrix.postScale(new Random().nextBoolean() ? -1 * scaleWidth : scaleWidth, scaleHeight);
		try {
			this.lightningBitmap = Bitmap.createBitmap(this.lightningBitmap, 0, 0, this.lightningWidth, this.lightningHeight, tempMatrix, true);
		} catch (Exception e) {
			Log.e(this.errorTag, "LightningBmp creatBitmap error");
			this.lightningBitmap = null;
		}
		// nextInt needs a positive bound, so rainAreaWidth must be at least 2; both rain init
		// methods set it before calling here.
		this.lightningX = tempRandom.nextInt(this.rainAreaWidth / 2);
	}

	/**
	 * 初始化雨参数和闪电
	 * */
	private void initRain() {
		Log.w(this.infoTag, "RainLightingInit  ");
		Bitmap srcRainBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.rain1);
		Matrix matrix = new Matrix();
		matrix.setScale(this.rainScale, this.rainScale);
		try {
			// The drop image is shrunk to 0.7, and the full-size source is recycled once the copy
			// exists.
			this.rainBitmap = Bitmap.createBitmap(srcRainBitmap, 0, 0, srcRainBitmap.getWidth(), srcRainBitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			Log.e(this.errorTag, "RainBmp creatBitmap error");
			this.rainBitmap = null;
		}
		srcRainBitmap.recycle();
		this.rainAreaWidth = this.screenWidth;
		this.rainAreaHeight = (this.screenHeight - com.example.util.GlobalVar.animationTopOffset - com.example.util.GlobalVar.tabBarHeight);
		this.rainWidth = this.rainBitmap.getWidth();
		this.rainHeight = this.rainBitmap.getHeight();
		this.lightningTargetWidth = (this.screenWidth / 2);
		this.lightningTargetHeight = (this.screenHeight / 2);
		// The first bolt is prepared here; with delay 100, run() shows it only after 100 ticks,
		// lit for 5 ticks with a 3-tick gap.
		setLightning();
		this.lightningDuration = this.lightningDurationMax;
		this.lightningWait = this.lightningWaitMax;
	}

	/**
	 * 初始化雨参数和闪电
	 * */
	private void initRainVariant() {
		// Same steps as initRain with a different log line; applySettings and setRainPaused call
		// this one, and surfaceCreated calls initRain.
		Log.w(this.infoTag, "RainLightingInit1");
		Bitmap srcRainBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.rain1);
		Matrix matrix = new Matrix();
		matrix.setScale(this.rainScale, this.rainScale);
		try {
			this.rainBitmap = Bitmap.createBitmap(srcRainBitmap, 0, 0, srcRainBitmap.getWidth(), srcRainBitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			Log.e(this.errorTag, "RainBmp creatBitmap error");
			this.rainBitmap = null;
		}
		srcRainBitmap.recycle();
		this.rainAreaWidth = this.screenWidth;
		this.rainAreaHeight = (this.screenHeight - com.example.util.GlobalVar.animationTopOffset - com.example.util.GlobalVar.tabBarHeight);
		this.rainWidth = this.rainBitmap.getWidth();
		this.rainHeight = this.rainBitmap.getHeight();
		this.lightningTargetWidth = (this.screenWidth / 2);
		this.lightningTargetHeight = (this.screenHeight / 2);
		setLightning();
		this.lightningDuration = this.lightningDurationMax;
		this.lightningWait = this.lightningWaitMax;
	}

	/**
	 * 加载鸟的参数
	 * */
	private void initBirds() {
		// The size is measured before the arrays are reset; the layout in drawBirds reads
		// birdWidth and birdHeight.
		loadBirdSize();
		initBirdArrays();
	}

	/**
	 * 初始化飞鸟数组参数
	 * */
	private void initBirdArrays() {
		// Allocated once at birdMaxCount and reused on every later load.
		if (this.birdX == null) {
			this.birdX = new int[this.birdMaxCount];
		}
		if (this.birdY == null) {
			this.birdY = new int[this.birdMaxCount];
		}
		if (this.birdBitmaps == null) {
			this.birdBitmaps = new Bitmap[this.birdMaxCount];
		}
		if (this.birdDone == null) {
			this.birdDone = new boolean[this.birdMaxCount];
		}
		if (this.birdDirs == null) {
			this.birdDirs = new int[this.birdMaxCount];
		}
		if (this.birdHitCooldown == null) {
			this.birdHitCooldown = new int[this.birdMaxCount];
		}
		this.birdsNeedReset = true;
		// First rest length, 10 to 79 ticks, counted by run() once birdsCooling is set.
		this.birdsCoolTimer = (new Random().nextInt(this.randomRange) + this.randomOffset);
		// Base height for the flock: a sixth of the screen height.
		this.birdBaseY = (this.screenHeight / 6);
		this.birdFrameIndex = 0;

		int tempBirdsDirection = new Random().nextBoolean() ? this.dirRight : this.dirLeft;

		for (int birdIndex = 0; birdIndex < this.birdMaxCount; birdIndex++) {
			this.birdX[birdIndex] = 0;
			this.birdY[birdIndex] = 0;
			this.birdBitmaps[birdIndex] = null;
			this.birdDone[birdIndex] = false;
			this.birdDirs[birdIndex] = tempBirdsDirection;
			this.birdHitCooldown[birdIndex] = 0;
		}
	}

	/**
	 * 加载鸟的参数
	 * */
	private void loadBirdSize() {
		// Every frame is taken to share bird0.png's size, because drawBirds crops each frame to
		// birdWidth × birdHeight.
		Bitmap tempBrdBmp = null;
		try {
			tempBrdBmp = BitmapFactory.decodeStream(this.context.getAssets().open("bird0.png"));

		} catch (IOException e) {
			e.printStackTrace();
		}
		// With zero sizes the layout calls nextInt(0), which throws, and drawBirds then pauses the
		// birds.
		if (tempBrdBmp == null) {
			this.birdWidth = 0;
			this.birdHeight = 0;
			Log.d(this.infoTag, "Bird is 0");
		} else {
			this.birdWidth = tempBrdBmp.getWidth();
			this.birdHeight = tempBrdBmp.getHeight();
			tempBrdBmp.recycle();
		}
	}

	/**
	 * 加载彩虹
	 * */
	private void initRainbow() {
		loadRainbowBitmap();
		resetRainbow();
	}

	/**
	 * 加载彩虹
	 * */
	private void loadRainbowBitmap() {
		// The old image is recycled before the reload, so repeated applySettings calls do not
		// stack up rainbow bitmaps.
		if ((this.rainbowImage != null) && (!this.rainbowImage.isRecycled())) {
			Bitmap image = this.rainbowImage;
			this.rainbowImage = null;
			image.recycle();
		}
		try {
			this.rainbowImage = BitmapFactory.decodeStream(this.context.getAssets().open("rainbow.png"));
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(this.errorTag, "Rainbowbmp error");
			this.rainbowImage = null;
		}
		if (this.rainbowImage == null) {
			this.rainbowWidth = 0;
			this.rainbowHeight = 0;
			Log.d(this.infoTag, "Rainbow is 100");
		} else {
			this.rainbowWidth = this.rainbowImage.getWidth();
			this.rainbowHeight = this.rainbowImage.getHeight();
		}
	}

	/**
	 * 重置彩虹
	 * */
	private void resetRainbow() {
		this.rainbowOverTimer = (new Random().nextInt(this.randomRange) + this.randomOffset);
		// Each showing starts at the minimum alpha and rises, with 100 flash counts, in line with
		// the thresholds in drawRainbow.
		this.rainbowAlpha = 50;
		this.rainbowStep = 1;
		// One Paint is reused; reset clears any alpha left from the last showing.
		if (this.paint == null)
			this.paint = new Paint();
		else {
			this.paint.reset();
		}
		this.rainbowBlinkTimer = 10;
		this.rainbowFlashCount = 100;
	}

	private void initAirship() {
		// The bitmap is loaded first, because resetAirship places the start one scaled width off
		// screen.
		loadAirshipBitmap();
		resetAirship();
	}

	/**
	 * 重置飞机
	 * */
	private void resetAirship() {
		this.airshipOverTimer = (new Random().nextInt(this.randomRange) + this.randomOffset);
		// The airship flies level, 50 px below a third of the screen height.
		this.airshipBaseY = (this.screenHeight / 3 + 50);
		this.airshipCooldown = this.airshipCooldownMax;
		// A random side is chosen, starting one width off screen; for example, width 120 on a 720
		// px screen starts at -120 or 840, about 960 ticks (at least 77 s) from the far edge.
		if (new Random().nextBoolean()) {
			this.airshipDirection = this.dirRight;
			this.airshipStartX = (-this.airshipWidth);
		} else {
			this.airshipDirection = this.dirLeft;
			this.airshipStartX = (this.screenWidth + this.airshipWidth);
		}
		this.airshipX = this.airshipStartX;
		this.airshipY = this.airshipBaseY;
	}

	/**
	 * 加载飞机
	 * */
	private void loadAirshipBitmap() {
		if ((this.airshipBitmap != null) && (!this.airshipBitmap.isRecycled())) {
			Bitmap bitmap = this.airshipBitmap;
			this.airshipBitmap = null;
			bitmap.recycle();
		}
		try {
			this.airshipBitmap = BitmapFactory.decodeStream(this.context.getAssets().open("airship.png"));
		} catch (IOException e) {
			e.printStackTrace();
			this.airshipBitmap = null;
			Log.e(this.errorTag, "Airshipbmp error");

		}
		// The scale comes from the screen tier, and the sizes stored below are the scaled ones,
		// used by the hit test and the mirror crop.
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.postScale(this.airshipScale, this.airshipScale);
		try {
			this.airshipBitmap = Bitmap.createBitmap(this.airshipBitmap, 0, 0, this.airshipBitmap.getWidth(), this.airshipBitmap.getHeight(), scaleMatrix, true);
		} catch (Exception e) {
			Log.e(this.errorTag, "Airship creatBitmap error");
			this.airshipBitmap = null;
		}
		this.airshipWidth = this.airshipBitmap.getWidth();
		this.airshipHeight = this.airshipBitmap.getHeight();
	}

	/**
	 * 加载火球
	 * */
	private void initFireball() {
		// The sheet is loaded first, because resetFireball uses fireballWidth for the off-screen
		// start x.
		loadFireballBitmap();
		resetFireball();
	}

	/**
	 * 重置火球
	 * */
	private void resetFireball() {
		// First rest 10 to 79 ticks; later rests set by run() are 300 to 399.
		this.fireballTimer = (new Random().nextInt(this.randomRange) + this.randomOffset);
		this.fireballGrowSign = 1.0F;
		this.fireballSpeedSign = 1.0F;
		this.fireballX = 0.0F;
		this.fireballStartY = (this.screenHeight / 3);
		this.fireballEndY = (this.screenHeight / 6);
		this.fireballTopY = this.fireballStartY;
		// The lower bound for y comes from GlobalVar.animationTopOffset. The upper bound,
		// fireballTopY, is one third of the screen height. drawFireball clamps y between the two
		// before it moves.
		this.fireballBaseY = com.example.util.GlobalVar.animationTopOffset;
		// The fireball starts on a random frame of the 2 in its sheet.
		this.fireballFrameIndex = new Random().nextInt(this.fireballFrames);
		this.fireballSlope = (this.fireballBaseY - this.fireballTopY);
		this.fireballFrameCounter = this.fireballFrameDelay;
		switch (new Random().nextInt(4)) {
		case 0:
			this.fireballStartX = (0 - this.fireballWidth);
			this.fireballEndX = this.screenWidth;
			this.fireballStartY = (this.screenHeight / 3);
			this.fireballEndY = this.fireballBaseY;
			break;
		case 1:
			this.fireballStartX = (0 - this.fireballWidth);
			this.fireballEndX = this.screenWidth;
			this.fireballStartY = this.fireballBaseY;
			this.fireballEndY = (this.screenHeight / 3);
			break;
		case 2:
			this.fireballStartX = this.screenWidth;
			this.fireballEndX = 0.0F;
			this.fireballStartY = (this.screenHeight / 3);
			this.fireballEndY = this.fireballBaseY;
			break;
		case 3:
			this.fireballStartX = this.screenWidth;
			this.fireballEndX = 0.0F;
			this.fireballStartY = this.fireballBaseY;
			this.fireballEndY = (this.screenHeight / 3);
			break;
		}

		this.fireballX = this.fireballStartX;
		this.fireballY = this.fireballStartY;
		// Starting x differs from ending x by the screen width plus, in the left-to-right cases,
		// one frame width, so the divisor is nonzero on any screen with nonzero width.
		this.fireballSlope = ((this.fireballEndY - this.fireballStartY) / (this.fireballEndX - this.fireballStartX));
		this.fireballIntercept = (this.fireballStartY - this.fireballSlope * this.fireballStartX);
		if (this.fireballEndX - this.fireballStartX > 0.0F)
			this.fireballSpeedSign = 1.0F;
		else {
			this.fireballSpeedSign = -1.0F;
		}
		if (this.fireballEndY - this.fireballStartY > 0.0F) {
			this.fireballGrowSign = 1.0F;
			this.fireballScale = 0.5F;
			this.fireballGrowStep = 0.002F;
		} else {
			this.fireballGrowSign = -1.0F;
			this.fireballScale = this.fireballMaxScale;
			this.fireballGrowStep = 0.001F;
		}
	}

	/**
	 * 加载火球
	 * */
	private void loadFireballBitmap() {
		if ((this.fireballSheet != null) && (!this.fireballSheet.isRecycled())) {
			Bitmap bitmap = this.fireballSheet;
			this.fireballSheet = null;
			bitmap.recycle();
		}
		try {
			// nextInt(7) gives 0 to 6, so each call picks one of the seven sheets.
			switch (new Random().nextInt(7)) {
			case 0:
				this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball1.png"));
				break;
			case 1:
				this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball2.png"));
				break;
			case 2:
				this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball3.png"));
				break;
			case 3:
				this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball4.png"));
				break;
			case 4:
				this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball5.png"));
				break;
			case 5:
				this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball6.png"));
				break;
			case 6:
				this.fireballSheet = BitmapFactory.decodeStream(this.context.getAssets().open("fireball7.png"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			Log.e(this.errorTag, "Fireballbmp error");
			this.fireballSheet = null;
		}
		// Zero sizes on failure keep drawFireball from cropping frames, so the layer stays blank.
		if (this.fireballSheet == null) {
			this.fireballWidth = 0;
			this.fireballHeight = 0;
		} else {
			this.fireballWidth = (this.fireballSheet.getWidth() / this.fireballFrames);
			this.fireballHeight = this.fireballSheet.getHeight();
		}
	}

	/**
	 * 加载天狗
	 * */
	private void loadSprites() {
		// The sheet is loaded before the arrays are reset, because the layout reads spriteWidth
		// and spriteHeight.
		loadSpriteSheet();
		initSpriteArrays();
	}

	/**
	 * Pauses every layer and stops the weather block; redrawNeeded makes run() draw one more
	 * frame, which only clears the canvas.
	 */
	public void resetFlags() {
		this.birdFlyPaused = true;
		this.rainbowPaused = true;
		this.airshipPaused = true;
		this.spritePaused = true;
		this.fireballReady = true;
		this.fireballPaused = true;
		this.effectsActive = false;
		this.redrawNeeded = true;
		Log.w(this.infoTag, "\tthis.RainLightningFlag = false;");
	}

	/**
	 * Levels 1 to 4 set the rain density, and other values change nothing; for example, level 4
	 * draws 80 × 6 = 480 drops per tick.
	 */
	public void setRainLevel(int level) {
		Log.w(this.infoTag, "Setrain");
		switch (level) {
		case 1:
			this.rainDrawable = R.drawable.rain1;
			this.rainChancePercent = 10;
			this.rainColumns = 15;
			this.rainRows = 6;
			this.rainSpread = 300;
			break;
		case 2:
			this.rainDrawable = R.drawable.rain1;
			this.rainChancePercent = 13;
			this.rainColumns = 22;
			this.rainRows = 6;
			this.rainSpread = 300;
			break;
		case 3:
			this.rainDrawable = R.drawable.rain1;
			this.rainChancePercent = 15;
			this.rainColumns = 35;
			this.rainRows = 8;
			this.rainSpread = 300;
			break;
		case 4:
			this.rainDrawable = R.drawable.rain1;
			this.rainChancePercent = 10;
			this.rainColumns = 80;
			this.rainRows = 6;
			this.rainSpread = 300;
		}
	}

	/**
	 * 设置参数总页面数和当前页面数
	 * */
	public void setCityNum(int cityCount, int currentCityIndex) {
		// Only the total is stored, in the static shared by all instances; the current index is
		// just logged.
		Log.w(this.infoTag, "currentCityIndex is " + currentCityIndex);
		if ((cityNum != cityCount) || (cityNum <= 0))
			cityNum = cityCount;
	}

	/**
	 * 初始化控制参数
	 * */
	public synchronized void applySettings(com.example.b.SkinEffects viewState) {
		// Every layer's bitmaps are reloaded before the flags are applied, so a layer that is
		// turned on starts from a fresh layout.
		new Matrix();
		initRainbow();

		initBirds();
		initFireball();
		initAirship();

		placeholder();
		loadSprites();

		// Reloads the rain and lightning and enables the weather block; rain and lightning still
		// need setRainPaused(false) and setLightningPaused(false).
		initRainVariant();
		this.effectsActive = true;

		// Each layer is driven by its own SkinEffects flag.
		if (viewState.isBirdFly()) {
			setBirdFlyPaused(false);
			Log.w(this.infoTag, "SetBirdFlyPause is false");
		} else {
			setBirdFlyPaused(true);
			Log.w(this.infoTag, "SetBirdFlyPause is true");
		}

		if (viewState.isAirship())
			setAirshipPaused(false);
		else {
			setAirshipPaused(true);
		}

		if (viewState.isFireball())
			setFireballPaused(false);
		else {
			setFireballPaused(true);
		}

		if (viewState.isSpriteFly())
			setSpritePaused(false);
		else {
			setSpritePaused(true);
		}
		if (viewState.isRainbow())
			setRainbowPaused(false);
		else
			setRainbowPaused(true);
	}

	// 设置鸟是否暂停活动
	public void setBirdFlyPaused(boolean birdFlyPaused) {
		// Read by run() each tick to decide whether drawBirds runs and whether a frame is drawn;
		// onTouchEvent also reads it before testing bird hits.
		this.birdFlyPaused = birdFlyPaused;
	}

	// 设置彩虹是否暂停活动
	public void setRainbowPaused(boolean rainbowPaused) {
		this.rainbowPaused = rainbowPaused;
	}

	// 设置飞机是否暂停活动
	public void setAirshipPaused(boolean airshipPaused) {
		this.airshipPaused = airshipPaused;
	}

	// 设置天狗是否暂停活动
	public void setSpritePaused(boolean spritePaused) {
		this.spritePaused = spritePaused;
	}

	// 设置火球是否暂停活动
	public void setFireballPaused(boolean fireballPaused) {
		this.fireballPaused = fireballPaused;
	}

	// 设置雨是否暂停活动
	public synchronized void setRainPaused(boolean rainPaused) {
		Log.w(this.infoTag, "SetRainPause of " + rainPaused);
		this.rainPaused = rainPaused;
		// Starting rain also pauses the rainbow.
		if (!rainPaused)
			this.rainbowPaused = true;
		if (!rainPaused) {
			initRainVariant();
			this.effectsActive = true;
			Matrix m = new Matrix();
			// The rainbow is anchored at the left edge under the top offset and spans the screen
			// width; these static fields are shared by every instance.
			rainbowX = 0;
			rainbowY = com.example.util.GlobalVar.animationTopOffset;
			rainbowRight = (rainbowX + this.screenWidth);
			// Scale needed to stretch the image across the screen; for example, 720 / 360 = 2.
			float scale = (float) (rainbowRight - rainbowX) / this.rainbowWidth;
			m.postScale(scale, scale);
			m.setRotate(-90.0F);

			try {
				// Builds the cached bitmap that drawRainbow draws; when the image failed to load,
				// this throws and the cache is left null.
				this.rainbowCanvasBitmap = Bitmap.createBitmap(this.rainbowImage, 0, 0, this.rainbowWidth, this.rainbowHeight, m, true);
			} catch (Exception e) {
				Log.e(this.errorTag, "RainbowCanvsBmp creatBitmap error");
				this.rainbowCanvasBitmap = null;
			}
		}
	}

	// 设置闪电是否暂停活动
	public void setLightningPaused(boolean lightningPaused) {
		// Lightning also needs the global weather flag and effectsActive before run() animates it.
		this.lightningPaused = lightningPaused;
	}

	/**
	 * Taps are tested against the airship first, then birds, then sprites, and only the first hit
	 * acts; bird and sprite boxes come from their layout coordinates at one unscaled frame size.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit box spans from the anchor y downward by one height, and from the anchor x
		// rightward by one width, as the bitmap is drawn. A hit reverses the airship only when
		// its cool-down has run out, so rapid taps cannot make it jitter.
		if ((!this.airshipPaused) && (event.getX() >= this.airshipX) && (event.getX() <= this.airshipX + this.airshipWidth) && (event.getY() >= this.airshipY) && (event.getY() <= this.airshipY + this.airshipHeight)) {

			if (this.airshipCooldown <= 0) {
				this.airshipDirection *= -1;
				this.airshipCooldown = this.airshipCooldownMax;
			}

		} else {
			// The search stops at the first bird hit, so overlapping birds do not all turn on one
			// tap.
			if (!this.birdFlyPaused) {
				for (int birdIndex = 0; birdIndex < this.birdActiveCount; birdIndex++) {

					if ((event.getX() >= this.birdX[birdIndex]) && (event.getX() <= this.birdX[birdIndex] + this.birdWidth) && (event.getY() >= this.birdY[birdIndex]) && (event.getY() <= this.birdY[birdIndex] + this.birdHeight)) {

						if (this.birdHitCooldown[birdIndex] <= 0) {
							this.birdDirs[birdIndex] *= -1;
							this.birdHitCooldown[birdIndex] = this.birdHitCooldownMax;
						}
						return false;
					}
				}
			}
			if (!this.spritePaused) {
				for (int spriteIndex = 0; spriteIndex < this.spriteActiveCount; spriteIndex++) {

					if ((event.getX() >= this.spriteX[spriteIndex]) && (event.getX() <= this.spriteX[spriteIndex] + this.spriteWidth) && (event.getY() >= this.spriteY[spriteIndex]) && (event.getY() <= this.spriteY[spriteIndex] + this.spriteHeight)) {

						if (this.spriteHitCooldown[spriteIndex] <= 0) {
							this.spriteDirs[spriteIndex] *= -1;
							this.spriteHitCooldown[spriteIndex] = this.spriteHitCooldownMax;
						}
						return false;
					}
				}
			}
			// A tap that hits nothing goes to the normal view handling.
			return super.onTouchEvent(event);
		}
		return false;
	}

	// 调用此线程
	// 实现绘图
	@Override
	public void run() {
		while (running) {
			try {
				// A frame is drawn only when a redraw is pending or a layer is active; otherwise
				// the tick only runs the timers and sleeps.
				if (this.redrawNeeded || (!this.birdFlyPaused) || (!this.rainbowPaused) || (!this.airshipPaused) || (!this.fireballPaused) || (!this.fireballReady) || (!this.spritePaused)) {
					// Drawing holds the lock that applySettings and setRainPaused take, so they do not
					// recycle a bitmap in the middle of a frame.
					synchronized (this) {
						// A null canvas means the surface is gone, so the loop stops and falls
						// through to recycling.
						canvas = this.surfaceHolder.lockCanvas();
						if (canvas == null) {
							running = false;
							break;
						}

						try {
							this.redrawNeeded = false;
							// The canvas is cleared to transparent each frame, so every layer is
							// redrawn from scratch over whatever lies behind the view.
							canvas.drawColor(0, PorterDuff.Mode.CLEAR);

							// Layers draw in this order, so later ones cover earlier ones:
							// fireball, birds, rainbow, airship, sprites; weather is drawn after
							// all of them.
							if (com.example.util.GlobalVar.backgroundAnimationFlag) {
								if ((this.fireballPaused != true) && (this.fireballOver != true)) {
									drawFireball();
								}
								if ((this.birdFlyPaused != true) && (this.birdsCooling != true)) {
									drawBirds();
								}
								if ((this.rainbowPaused != true) && (this.rainbowOver != true)) {
									drawRainbow();
								}
								if ((this.airshipPaused != true) && (this.airshipOver != true)) {
									drawAirship();
								}
								if ((this.spritePaused != true) && (this.spritesCooling != true)) {
									drawSprites();
								}
							}

							if ((com.example.util.GlobalVar.weatherAnimationFlag) && (this.effectsActive != false)) {
								if (!this.lightningPaused) {
									// A delay counts down first. Then a bolt is drawn for
									// lightningDuration ticks and is followed by lightningWait
									// dark ticks, after which a new bolt, length and gap are
									// chosen and one burst count is used up; with 5 and 3, that is
									// 5 lit ticks, then 3 dark.
									if (this.lightningDelay > 0) {
										this.lightningDelay -= 1;
									} else {
										if (this.lightningDuration <= 0) {
											this.lightningWait -= 1;
										} else {
											this.lightningDuration -= 1;
											drawLightning();
										}
										if (this.lightningWait <= 0) {
											this.lightningDuration = (new Random().nextInt(this.lightningDurationMax - this.lightningDurationMin) + this.lightningDurationMin);
											this.lightningWait = (new Random().nextInt(this.lightningWaitMax - this.lightningWaitMin) + this.lightningWaitMin);
											setLightning();
											this.lightningBurstCount -= 1;

										}

									}

									// After a burst, the next one waits 20 to 39 ticks and holds 1
									// or 2 bolts.
									if (this.lightningBurstCount <= 0) {
										this.lightningDelay = (new Random().nextInt(20) + 20);
										this.lightningBurstCount = (new Random().nextInt(2) + 1);
									}
								}
								// Rain is drawn after the lightning, so the drops lie over the
								// bolt.
								if (!this.rainPaused) {
									drawRain();
								}
							}

							if (!this.fireballReady) {
							}
						} finally {
							// A draw that throws still hands the canvas back, so the surface is not left
							// locked.
							if (canvas != null) {
								this.surfaceHolder.unlockCanvasAndPost(canvas);
							}
						}
					}
				}
				// The rest timers count once per loop pass, whether or not a frame was drawn.
				// After a rest ends, the next one is set to 300 to 399 ticks, at least 24 s with
				// the 80 ms sleep.
				if (this.birdsCooling) {
					this.birdsCoolTimer -= 1;
					if (this.birdsCoolTimer <= 0) {
						this.birdsCooling = false;
						this.birdsCoolTimer = (Math.abs(new Random().nextInt(100)) + 300);
					}
				}
				if (this.rainbowOver) {
					this.rainbowOverTimer -= 1;
					if (this.rainbowOverTimer <= 0) {
						this.rainbowOver = false;
						this.rainbowOverTimer = (Math.abs(new Random().nextInt(100)) + 300);
					}
				}

				if (this.fireballOver) {
					this.fireballTimer -= 1;
					if (this.fireballTimer <= 0) {
						this.fireballOver = false;
						this.fireballTimer = (Math.abs(new Random().nextInt(100)) + 300);
					}
				}

				if (this.airshipOver) {
					this.airshipOverTimer -= 1;
					if (this.airshipOverTimer <= 0) {
						this.airshipOver = false;
						this.airshipOverTimer = (Math.abs(new Random().nextInt(100)) + 300);
					}
				}

				if (this.spritesCooling) {
					this.spritesCoolTimer -= 1;
					if (this.spritesCoolTimer <= 0) {
						this.spritesCooling = false;
						this.spritesCoolTimer = (Math.abs(new Random().nextInt(100)) + 300);
					}
				}
				if (this.fireballCooling) {
					this.fireballCoolTimer -= 1;
					if (this.fireballCoolTimer <= 0) {
						this.fireballCooling = false;
						this.fireballCoolTimer = (Math.abs(new Random().nextInt(100)) + 300);
					}
				}
				// One tick per pass; each tick-based count above is measured in these sleeps plus
				// drawing time.
				Thread.sleep(80L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(this.errorTag, "Bird run error");
				// An interrupt ends the loop, and the bitmaps are still recycled below.
				running = false;
			}
		}
		// Cleanup runs on this thread after the last frame, so recycling never overlaps drawing.
		recycleBitmaps();
	}

	/**
	 * Size changes are not acted on; sizes come from ScreenUtil at construction.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	// 初始化天狗 鸟 彩虹参数
	// 开启绘图线程
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.w(this.infoTag, "surfaceCreated");
		// running is set before the thread starts, so the loop's first check sees true.
		this.running = true;
		initBirds();
		initRainbow();
		initAirship();
		initFireball();
		loadSprites();
		// The pool array is allocated here so that recycleBitmaps can walk it.
		this.fireballPool = new Bitmap[this.fireballPoolSize];
		initRain();
		// A new Thread is made on each creation, because a finished Java thread cannot be started
		// again.
		this.drawThread = new Thread(this);
		this.drawThread.start();
	}

	// 停止绘图线程并重置标志
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.w(this.infoTag, "surfaceDestroyed");
		// The drawing thread sees this flag after its current tick, sleep included, and then
		// releases the bitmaps itself; waiting for it here keeps it off the dying surface and
		// away from the bitmaps that the next surfaceCreated loads.
		this.running = false;
		try {
			this.drawThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Layers stay paused after the surface returns until applySettings or the setters turn
		// them on again.
		this.birdFlyPaused = true;
		this.rainbowPaused = true;
		this.airshipPaused = true;
		this.fireballPaused = true;
		this.fireballReady = true;
	}
}
