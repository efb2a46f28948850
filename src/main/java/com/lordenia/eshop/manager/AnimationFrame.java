/*
 * Holds one playback frame: its encoded bytes, decoded drawable, display time and a readiness
 * flag.
 */
package com.lordenia.eshop.manager;

import android.graphics.drawable.Drawable;

public final class AnimationFrame {
	 Drawable drawable;
	 byte[] data;
	 int duration;
	 boolean loaded;
	 
     public AnimationFrame()
     {
    	 this.loaded = false;
     }
 }
