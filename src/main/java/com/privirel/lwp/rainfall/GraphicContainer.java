/*
 * Loads and scales the wallpaper bitmaps: one background picked by Status.CURRENT_BG, a pop image,
 * and one balloon image for each color name, keyed by the Balloon.COLOR strings. preLoad reads
 * Config's ratios and Status.CURRENT_BALLOON_SIZE_FACTOR, so Config.calculate and the preference
 * values must be set first. Calling preLoad again replaces the images with ones scaled to the
 * current settings. Balloons fetch their image through getGraphic by color and the pop image
 * through getPOP.
 */
package com.privirel.lwp.rainfall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.util.HashMap;

public class GraphicContainer 
{
	private Bitmap _bg_bitmap;
	private Bitmap _balloon_pop;
	private HashMap<String, Bitmap> _balloon_bitmaps = new HashMap<String, Bitmap>();
	
	HashMap<String, Bitmap> get_balloon_bitmap_Hash()
	{
		return _balloon_bitmaps;
	}
	
	void preLoad()
	{
		// Any background name other than bg1 to bg5 falls back to bg1.
		if(Status.CURRENT_BG.equals("bg1"))
			load_background(R.drawable.bg1);
		else if(Status.CURRENT_BG.equals("bg2"))
			load_background(R.drawable.bg2);
		else if(Status.CURRENT_BG.equals("bg3"))
			load_background(R.drawable.bg3);
		else if(Status.CURRENT_BG.equals("bg4"))
			load_background(R.drawable.bg4);
		else if(Status.CURRENT_BG.equals("bg5"))
			load_background(R.drawable.bg5);
		else
			load_background(R.drawable.bg1);

		this._balloon_pop = bitmapById(R.drawable.balloon_pop);
		
		// The keys must match the strings MyUtils.randomColor returns, or getGraphic returns null
		// for that balloon.
		this._balloon_bitmaps.put(Balloon.COLOR.Black, bitmapById(R.drawable.black_balloon_small));
		this._balloon_bitmaps.put(Balloon.COLOR.Blue, bitmapById(R.drawable.blue_balloon_small));		
		this._balloon_bitmaps.put(Balloon.COLOR.Green, bitmapById(R.drawable.green_balloon_small));		
		this._balloon_bitmaps.put(Balloon.COLOR.Orange, bitmapById(R.drawable.orange_balloon_small));		
		this._balloon_bitmaps.put(Balloon.COLOR.Pink, bitmapById(R.drawable.pink_balloon_small));		
		this._balloon_bitmaps.put(Balloon.COLOR.Purple, bitmapById(R.drawable.purple_balloon_small));		
		this._balloon_bitmaps.put(Balloon.COLOR.Red, bitmapById(R.drawable.red_balloon_small));		
		this._balloon_bitmaps.put(Balloon.COLOR.White, bitmapById(R.drawable.white_balloon_small));		
		this._balloon_bitmaps.put(Balloon.COLOR.Yellow, bitmapById(R.drawable.yellow_balloon_small));		
	}
	
	public void load_background(int id)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With inScaled off the resource is decoded at its stored pixel size, with no density
		// scaling, so the ratios below use its real size.
		opt.inScaled = false;
		this._bg_bitmap = BitmapFactory.decodeResource(LiveWallpaper.CONTEXT.getResources(), id, opt);
		
		float w_ratio = (float)Config.METRICS.widthPixels / this._bg_bitmap.getWidth();
		float h_ratio = (float)Config.METRICS.heightPixels / this._bg_bitmap.getHeight();
		// A landscape image keeps its aspect by using the width ratio on both axes: a 640×320
		// image on a 480×800 screen becomes 480×240, and drawPattern centres it vertically. A
		// portrait image is stretched to fill both sides.
		if(this._bg_bitmap.getWidth() > this._bg_bitmap.getHeight())
			h_ratio = w_ratio;
		
		// create a matrix object
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(w_ratio, h_ratio);
		//create a new bitmap from the original using the matrix to governe the scaling
		this._bg_bitmap = Bitmap.createBitmap(this._bg_bitmap, 0, 0, this._bg_bitmap.getWidth(), this._bg_bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Scales each image by the screen ratio × 0.3 × the size factor; for example width_ratio 2
	 * with the normal factor 1.5 gives 0.9 of the decoded width.
	 */
	private Bitmap bitmapById(int id)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		Bitmap bitmapOrg = BitmapFactory.decodeResource(LiveWallpaper.CONTEXT.getResources(), id, o);		
		
		// create a matrix object
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(Config.width_ratio * .3f * Status.CURRENT_BALLOON_SIZE_FACTOR, Config.height_ratio * .3f * Status.CURRENT_BALLOON_SIZE_FACTOR);
		//create a new bitmap from your original using the matrix to modify the image
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
	}
	
	public Bitmap getGraphic(String id)
	{
		return this._balloon_bitmaps.get(id);
	}
	
	public Bitmap getBG()
	{
		return this._bg_bitmap;
	}
	
	public Bitmap getPOP()
	{
		return this._balloon_pop;
	}

	/**
	 * After clear the map reference is null, so getGraphic and preLoad cannot be used on this
	 * instance.
	 */
	public void clear()
	{
		this._bg_bitmap = null;
		this._balloon_bitmaps.clear();
		this._balloon_bitmaps = null;
	}
}
