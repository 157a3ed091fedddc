/*
 * Shows a microphone image as the background and displays a level from 0 to 100 by blackening the
 * non-transparent pixels from the bottom up to the level's row. Lowering the level restores those
 * rows from a saved copy of the original pixels. onDraw re-applies the stored level at most every
 * 100 ms and invalidates on every frame, so it keeps redrawing.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.tellevio.android.R;

@Deprecated
public class VoiceView extends View {
	Paint paint;
	Bitmap bitmap;	
	int width = 0;	
	int height = 0;	
	/**
	 * Original pixels in row-major order, indexed as y * width + x.
	 */
	int[] pixels = null;	
	int pixelCount = 0;	
	long lastFrameTime = 0;	
	int lastLevel = 0;
	private int level;
	
	public VoiceView(Context context) {
		super(context);
		initView(context);
	}

	public VoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	void initView(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);		
		Bitmap temp  = BitmapFactory.decodeResource(context.getResources(), R.drawable.voice_mic_normal);		
		// setPixel needs a mutable bitmap. The background drawable wraps this same bitmap, so
		// pixel edits show up on the next draw.
		bitmap = temp.copy(temp.getConfig(), true);		
		temp.recycle();				
		setBackgroundDrawable(new BitmapDrawable(bitmap));		
		
		width = bitmap.getWidth();		
		height = bitmap.getHeight();						
		pixelCount = width * height;		
		pixels = new int[pixelCount];				
		// keep the original pixels so filled rows can be restored later
		int pos = 0;		
		for(int y = 0; y < height; y++) {			
			for(int x = 0; x < width; x++) {				
				int pix = bitmap.getPixel(x, y);				
				pixels[pos++] = pix;				
			}			
		}		
		lastFrameTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Limits the work to one setLevel call per 100 ms, while invalidate keeps frames coming.
		if (System.currentTimeMillis() - lastFrameTime >= 100) {			
			lastFrameTime = System.currentTimeMillis();
			setLevel(level);		
		}		
		invalidate();		
	}
	
	/**
	 * Only the rows between the old and new level rows are touched. Example with height 100: going
	 * from 20 to 50 blackens rows 50 to 79, and going from 50 back to 20 restores the same rows
	 * from pixels.
	 */
	public void setLevel(int level) {		
		int pos, start, end;		
		boolean isFill = true;		
		
		if (lastLevel > level) {			
			pos = 0;			
			isFill = false;			
			start = levelToRow(lastLevel);			
			end = levelToRow(level);		
		} else {			
			start = levelToRow(level);			
			end = levelToRow(lastLevel);			
			isFill = true;			
		}		
		
		// Points at the first pixel of row start in the saved array, matching the restore branch.
		pos = width * (start);		
		for(int y = start; y < end; y++) {			
			for(int x = 0; x < width; x++) {				
				if (isFill) {					
					int color = bitmap.getPixel(x, y);					
					// Transparent pixels are left as they are so the icon's outline keeps its
					// shape.
					if (color != Color.TRANSPARENT)						
						bitmap.setPixel(x, y, 0xff000000);										
				} else {					
					bitmap.setPixel(x, y, pixels[pos]);									
				}								
				pos++;				
			}			
		}				
		lastLevel = level;
		this.level = level;
	}
	
	public int levelToRow(int level) {
		// Level 0 maps to height, so no rows are filled, and level 100 maps to row 0. The division
		// truncates, and a level outside 0 to 100 gives a row outside the bitmap.
		return height - (height * level / 100);
	}

}
