/*
 * Posted to the main looper by XmlFrameParser, it hands the parsed frame list to the parser's
 * listener on that thread and delivers nothing when the listener is null.
 */
package com.lordenia.eshop.manager;

import java.util.ArrayList;

final class FrameListNotifier implements java.lang.Runnable {
	private XmlFrameParser loader;
	private ArrayList frames;
	
	FrameListNotifier(XmlFrameParser loader, ArrayList frames) {
    	this.loader = loader;
    	this.frames = frames;
    }
	
	@Override
	public final void run() {
		if (this.loader.listener != null)
		{
			this.loader.listener.onDrawableLoaded(this.frames);
		}
	}
}
