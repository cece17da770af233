/*
 * Models one falling balloon: it starts at a random point inside the emitter rectangle from
 * Status, moves down each frame and drifts sideways with the device roll, and when touched shows
 * the pop image briefly before respawning. It reads shared static state (Status.ROLL, DELTA_TIME,
 * SHAKE_MODE, the speed factor) and Config.METRICS. draw both renders and advances the balloon, so
 * it must be called once per frame. In shake mode a balloon that leaves the screen is marked
 * invalid and stays hidden until validate respawns it.
 */
package com.privirel.lwp.rainfall;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Balloon
{
	private float _x;
	private float _y;
	private float _speed;
	private String _color;
	private boolean _touched = false;
	private float _time_elapsed_after_touch = 0;
	private boolean _invalid = false;
	
	public static class COLOR
	{
		public static String Black = "Black";
		public static String Blue = "Blue";
		public static String Green = "Green";
		public static String Orange = "Orange";
		public static String Pink = "Pink";
		public static String Purple = "Purple";
		public static String Red = "Red";
		public static String White = "White";
		public static String Yellow = "Yellow";
	}
	
	public Balloon()
	{
		initBalloon();
	}
	
	public void setTouched()
	{
		this._touched = true;
	}
	
	private void initBalloon()
	{
		// Base speed is a whole number from 100 to 150, scaled by the chosen factor, for example
		// 120 × 2 = 240 per unit of Status.DELTA_TIME.
		this._speed = MyUtils.random(Config.BALLOON_MIN_SPEED, Config.BALLOON_MAX_SPEED) * Status.CURRENT_BALLOON_SPEED_FACTOR;
		this._color = MyUtils.randomColor();
		this._y = MyUtils.random(Status.getEmitterRect().top, Status.getEmitterRect().bottom);
		this._x = MyUtils.random(Status.getEmitterRect().left, Status.getEmitterRect().right);
		this._touched = false; 
		this._time_elapsed_after_touch = 0; 
		this._invalid = false;
	}
	
	public void draw(Canvas c, GraphicContainer _gc)
	{
		// Invalid balloons are skipped only in shake mode; outside it they are never marked
		// invalid.
		if(Status.SHAKE_MODE && this._invalid)
			return;
		
		if(_touched)
		{
			// The pop image is centred on the balloon position by subtracting half its width and
			// height.
			c.drawBitmap(_gc.getPOP(), this._x - _gc.getPOP().getWidth()/2, this._y - _gc.getPOP().getHeight()/2, new Paint());
			this._time_elapsed_after_touch  += Status.DELTA_TIME;
			// DELTA_TIME accumulates while the pop shows; once it passes POP_SHOW_TIME (0.2 by
			// default) initBalloon respawns the balloon and clears the touched flag.
			if(this._time_elapsed_after_touch > Config.POP_SHOW_TIME)
			{
				initBalloon();
			}
		}
		else
		{
			c.drawBitmap(_gc.getGraphic(this._color), this._x - _gc.getGraphic(this._color).getWidth()/2, this._y - _gc.getGraphic(this._color).getHeight()/2, new Paint());
			// The position moves after drawing, so each move shows up on the next frame; popped
			// balloons do not move.
			updatePos();			
		}
	}
	
	public void updatePos() 
	{
		float angle = Status.ROLL;
		
		// tilt beyond the limit only counts half
		float max_angle = 30;
		// Example: a roll of 50 becomes 30 + 20/2 = 40, and -50 becomes -30 + (-20)/2 = -40.
		if(angle > max_angle)
		{
			float extra_angle = angle - max_angle; 
			angle = max_angle + extra_angle/2;
		}
		
		if(angle < -max_angle)
		{
			float extra_angle = angle + max_angle; 
			angle = -max_angle + extra_angle/2;
		}

		// Tilt only steers balloons already below the top edge; above it they fall straight down.
		if(this._y > 0)
		{
			// Roll is treated as degrees; at 0 the balloon falls straight down, at 30 it moves
			// speed·dt·0.87 down and speed·dt·0.5 to the left.
			this._y = (float) (this._y + this._speed * Status.DELTA_TIME * Math.cos(angle*Math.PI/180));
			this._x = (float) (this._x - this._speed * Status.DELTA_TIME * Math.sin(angle*Math.PI/180));
		}
		else
		{
			this._y = this._y + this._speed * Status.DELTA_TIME;
		}
		
		//OUT OF SCREEN, with a 50px margin
		if( this._y > Config.METRICS.heightPixels + 50 || this._x < -50 || this._x > Config.METRICS.widthPixels + 50)
		{
			if(Status.SHAKE_MODE)
			{
				this._invalid = true;
			}
			else
			{
				initBalloon();				
			}
		}
	}

	/**
	 * Plain Euclidean distance from the balloon centre, used by the touch handler to find the
	 * nearest balloon.
	 */
	public double getDist(float mTouchX, float mTouchY) 
	{
		return Math.sqrt((this._x - mTouchX) * (this._x - mTouchX) + (this._y - mTouchY) * (this._y - mTouchY));		
	}
	
	/**
	 * Only balloons marked invalid are respawned; visible ones keep their place.
	 */
	public void validate()
	{
		if(_invalid)
			initBalloon();
	}
}
