/*
 * Runs the balloon live wallpaper. onCreate saves the service context, stores the display metrics
 * in Config, computes the ratios, runs Status.pre_calculate and preloads the graphics. The engine
 * owns the balloon array and draws it in a loop posted on a Handler every 20 ms while visible. A
 * touch pops the nearest balloon within 40 px, the orientation roll stored in Status.ROLL makes
 * balloons drift, and a shake respawns the balloons that left the screen. A preference change
 * rewrites the Status settings, reloads the graphics and rebuilds all balloons.
 */
package com.privirel.lwp.rainfall;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class LiveWallpaper extends WallpaperService
{
	private GraphicContainer _graphicContainer = new GraphicContainer();
	/**
	 * Static context that GraphicContainer uses to reach resources; it is null until onCreate
	 * runs, so no graphics can load before then.
	 */
	public static Context CONTEXT = null;
	
	@Override
	public void onCreate() 
	{
		// The order matters: CONTEXT and METRICS must be set before calculate and preLoad, which
		// read them.
		CONTEXT = this;
		
		//get the screen corner coordinates
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		Config.METRICS = metrics;
		
		Config.calculate();		
		Status.pre_calculate();
		this._graphicContainer.preLoad();
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public Engine onCreateEngine() 
	{
		return new TestPatternEngine();
	}
	
	class TestPatternEngine extends Engine implements OnSharedPreferenceChangeListener, AccelerometerListener, OrientationListener
	{
		private final Handler mHandler = new Handler();
		private final Paint mPaint = new Paint();
		private float mTouchX = -1;
		private float mTouchY = -1;
		private boolean mVisible;
		/**
		 * Rebuilt on each preference change, with length Status.CURRENT_BALLOON_COUNT.
		 */
		Balloon[] _balloons;
		float _roll;
		private SharedPreferences mPreferences;
		
		TestPatternEngine() 
		{
			// Create a Paint to draw the lines for our test pattern
			mPaint.setColor(0xffffffff);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(2);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStyle(Paint.Style.STROKE);
			
			// Uses whatever count Status holds now; the preference read below rebuilds the array
			// with the stored settings.
			this.initiateBalloons();
			
			AccelerometerManager.configure(Config.SHAKE_THRESHOLD, 500000000);
			
         	this.mPreferences = LiveWallpaper.this.getSharedPreferences(Config.SHARED_PREFS_NAME, MODE_PRIVATE);
        	this.mPreferences.registerOnSharedPreferenceChangeListener(this);
        	// Passing a null key applies all stored settings at once instead of waiting for a
        	// change.
        	this.onSharedPreferenceChanged(this.mPreferences, null);        	
		}

		private void initiateBalloons()
		{
			//Balloon
			this._balloons = new Balloon[Status.CURRENT_BALLOON_COUNT];
			
			for (int i = 0; i < this._balloons.length; i++) 
			{
				this._balloons[i] = new Balloon();
			}
		}
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
		{
			Status.SHAKE_MODE = prefs.getBoolean("livewallpaper_shake", false);
			Status.CURRENT_BG = prefs.getString("livewallpaper_background", "bg1");
			if(Status.CURRENT_BG.equals("bg1"))
				_graphicContainer.load_background(R.drawable.bg1);
			else if(Status.CURRENT_BG.equals("bg2"))
				_graphicContainer.load_background(R.drawable.bg2);
			else if(Status.CURRENT_BG.equals("bg3"))
				_graphicContainer.load_background(R.drawable.bg3);
			else if(Status.CURRENT_BG.equals("bg4"))
				_graphicContainer.load_background(R.drawable.bg4);
			else if(Status.CURRENT_BG.equals("bg5"))
				_graphicContainer.load_background(R.drawable.bg5);
			
			// An unknown value keeps the previous count; the size and speed choices below behave
			// the same way.
			String current_balloon_count = prefs.getString("livewallpaper_no_of_balloons", "normal");
			if(current_balloon_count.equals("small"))
			{
				Status.CURRENT_BALLOON_COUNT = Config.BALLOON_COUNT_SMALL;
			}
			else if(current_balloon_count.equals("normal"))
			{
				Status.CURRENT_BALLOON_COUNT = Config.BALLOON_COUNT_NORMAL;
			}
			else if(current_balloon_count.equals("large"))
			{
				Status.CURRENT_BALLOON_COUNT = Config.BALLOON_COUNT_LARGE;
			}
			
			String current_balloon_size = prefs.getString("livewallpaper_size_of_balloons", "normal");
			if(current_balloon_size.equals("small"))
			{
				Status.CURRENT_BALLOON_SIZE_FACTOR = Config.BALLOON_SMALL_SIZE_FACTOR;
			}
			else if(current_balloon_size.equals("normal"))
			{
				Status.CURRENT_BALLOON_SIZE_FACTOR = Config.BALLOON_NORMAL_SIZE_FACTOR;
			}
			else if(current_balloon_size.equals("big"))
			{
				Status.CURRENT_BALLOON_SIZE_FACTOR = Config.BALLOON_BIG_SIZE_FACTOR;
			}
			
			String current_balloon_speed = prefs.getString("livewallpaper_speed_of_balloons", "normal");
			if(current_balloon_speed.equals("slow"))
			{
				Status.CURRENT_BALLOON_SPEED_FACTOR = Config.BALLOON_SLOW_SPEED_FACTOR;
			}
			else if(current_balloon_speed.equals("normal"))
			{
				Status.CURRENT_BALLOON_SPEED_FACTOR = Config.BALLOON_NORMAL_SPEED_FACTOR;
			}
			else if(current_balloon_speed.equals("fast"))
			{
				Status.CURRENT_BALLOON_SPEED_FACTOR = Config.BALLOON_FAST_SPEED_FACTOR;
			}
			
			// preLoad runs after the factors are set so the bitmaps use the new size; rebuilding
			// the balloons afterwards applies the new count and speed and drops all current
			// balloons.
			_graphicContainer.preLoad();
			this.initiateBalloons();
        }
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) 
		{
			// By default we don't get touch events, so enable them.
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() 
		{
			super.onDestroy();
			// Removing pending callbacks stops any frame from being drawn after the engine is
			// destroyed.
			mHandler.removeCallbacks(mDrawPattern);
			this.mPreferences.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) 
		{
			this.mVisible = visible;
			super.onVisibilityChanged(visible);
			// Drawing one frame restarts the loop because drawFrame reposts itself; sensors start
			// only when supported and stop again when the wallpaper is hidden.
			if (visible) 
			{
				drawFrame();
				
				if(AccelerometerManager.isSupported())			 
		            AccelerometerManager.startListening(this);
	             
		         if(OrientationManager.isSupported())
		        	OrientationManager.startListening(this);
			}
			else 
			{
				mHandler.removeCallbacks(mDrawPattern);				
				if(AccelerometerManager.isListening())
					AccelerometerManager.stopListening();
				 
				if(OrientationManager.isListening())
					OrientationManager.stopListening();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) 
		{
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) 
		{
			super.onSurfaceDestroyed(holder);
			// Clearing the flag keeps a drawFrame already in progress from posting another frame
			// onto the destroyed surface.
			this.mVisible = false;
			mHandler.removeCallbacks(mDrawPattern);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) 
		{
			drawFrame();
		}

		@Override
		public void onTouchEvent(MotionEvent event) 
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN) 
			{
				mTouchX = event.getX();
				mTouchY = event.getY();				
				
				int minDistIndex = -1;
				// Starting at 1000 ignores balloons farther than that; the nearest one is popped
				// only if it is under 40 px away. Example: balloons at 25 and 60 px pop only the
				// 25 px one, and a touch pops at most one balloon.
				double minDist = 1000;
				double tempDist;
				for(int i=0; i<this._balloons.length; i++)
				{
					tempDist = this._balloons[i].getDist(mTouchX, mTouchY);
					if(tempDist < minDist)
					{
						minDist = tempDist;
						minDistIndex = i;
					}
				}
				
				if(minDistIndex > -1 && minDist < Config.MIN_POP_DIST)
					this._balloons[minDistIndex].setTouched();
			} 
			
			super.onTouchEvent(event);
		}

		/*
		 * Draw one frame of the animation. This method gets called repeatedly by
		 * posting a delayed Runnable.
		 */
		void drawFrame() 
		{
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;
			try 
			{
				// lockCanvas can return null when the surface is not ready; that frame is skipped
				// but the next one is still scheduled.
				c = holder.lockCanvas();
				if (c != null) 
				{
					drawPattern(c);
				}
			} 
			finally 
			{
				if (c != null) 
				{
					holder.unlockCanvasAndPost(c);
				}
			}

			// Reschedule the next redraw
			this.mHandler.removeCallbacks(mDrawPattern);
			
			// The removal just above leaves at most one frame pending, even when drawFrame is also
			// called from surface or offset changes; at 20 ms this is at most about 50 frames per
			// second.
			if (this.mVisible) 
			{
				this.mHandler.postDelayed(mDrawPattern, 20);
			}
		}

		void drawPattern(Canvas c) 
		{
			c.save();

			c.drawColor(Color.BLACK);
			// Delta time is refreshed before any balloon moves, because Balloon.draw reads it for
			// movement and the pop timer.
			Status.calc_delta_time();
			
			Paint paint = new Paint();
			
			float height = 0;
			// Landscape backgrounds are centred vertically on the screen. Example: height 320 on a
			// 480-high screen gives 240 - 160 = 80.
			if(_graphicContainer.getBG().getWidth() > _graphicContainer.getBG().getHeight())
				height = (Config.METRICS.heightPixels / 2) - (_graphicContainer.getBG().getHeight()/ 2);
			
			// The background is drawn before the balloons so they appear on top of it.
			c.drawBitmap(_graphicContainer.getBG(), 0, height, paint);
			
			for(int i=0; i<this._balloons.length; i++)
			{
				this._balloons[i].draw(c, _graphicContainer);
			}
						
			paint.setColor(Color.WHITE);
			paint.setTextSize(20);			
			paint.setTypeface(Typeface.DEFAULT_BOLD);				
			
			c.restore();
		}
		
		private final Runnable mDrawPattern = new Runnable() 
		{
			public void run() 
			{
				drawFrame();
			}
		};

		@Override
		public void onAccelerationChanged(float x, float y, float z) 
		{
		}

		@Override
		public void onShake(float force) 
		{
			// Only invalid balloons are respawned, and balloons are marked invalid only in shake
			// mode.
			for(int i=0; i<this._balloons.length; i++)
			{
				this._balloons[i].validate();
			}
		}

		@Override
		public void onOrientationChanged(float azimuth, float pitch, float roll) 
		{
			// Only the roll is used, and Balloon reads it as degrees.
			Status.ROLL = roll;
		}

		@Override
		public void onBottomUp() 
		{
		}

		@Override
		public void onLeftUp() 
		{
		}

		@Override
		public void onRightUp() 
		{
		}

		@Override
		public void onTopUp() 
		{
		}
	}
	
	/**
	 * Returns the same static context, which is null before onCreate.
	 */
	public static Context getContext()
	{
		return LiveWallpaper.CONTEXT;
	}
}
