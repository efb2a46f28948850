/*
 * Contract for a scrolling canvas text item: position, draw, size and color setters, plus speed,
 * width and x, which the collision and finish checks read.
 */
package com.velneren;

import android.graphics.Canvas;

public interface Danmaku { 
	float getSpeed();
	
	void setTextSize(int size);
	
	void setPosition(int x, int y);
	
	void draw(Canvas canvas);
	
	boolean collidesWith(Danmaku other);
	
	void setTextColor(int color);
	
	boolean isFinished();
	
	int getWidth(); 
	
	int getX();
}
