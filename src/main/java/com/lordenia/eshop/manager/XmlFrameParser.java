/*
 * Reads an XML resource whose item elements each name a drawable and a duration. It loads each
 * drawable's raw bytes without decoding them and collects one AnimationFrame per item in document
 * order. Parse and I/O errors are printed, and the frames read up to that point are still
 * delivered. The list is handed back by posting a FrameListNotifier to the main looper, so the
 * listener runs on the main thread.
 */
package com.lordenia.eshop.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class XmlFrameParser implements java.lang.Runnable {
	    
	private Context context;
	private int resourceId;   
	
	    /**
	     * Read by FrameListNotifier on the main thread; when it is null, nothing is delivered.
	     */
	    final MyAnimationDrawable.OnDrawableLoadedListener listener;

	    XmlFrameParser(Context context, int resId, MyAnimationDrawable.OnDrawableLoadedListener listener) {
	    	this.context = context;
	    	this.resourceId = resId;
	        this.listener = listener;
	    }

	    @Override
	    public final void run() {
	    	ArrayList<AnimationFrame> frames = new ArrayList<AnimationFrame>();
	    	XmlResourceParser parser = this.context.getResources().getXml(this.resourceId);
	    	try
	    	{
	    		int eventType = parser.getEventType();	    	   
	    		while (eventType != XmlPullParser.END_DOCUMENT) {
	    			switch (eventType) { 
	    			case (XmlPullParser.START_DOCUMENT):   
	    				break;  
	    			case (XmlPullParser.START_TAG): 
	    				// Only item start tags produce frames; other tags and events are stepped
	    				// over.
	    				if (parser.getName().equals("item"))
	    				{    					
	    					// 1000 ms is used when the item has no duration attribute.
	    					int duration = 1000;
	    					byte[] data = null;
	    					
	    					for(int i=0; i< parser.getAttributeCount(); i++)
	    					{	    						
	    						if(parser.getAttributeName(i).equals("drawable"))
	    						{
	    							// In compiled XML a resource reference reads as one leading
	    							// character followed by the decimal resource id, so that
	    							// character is dropped before parsing.
	    							int id =  Integer.parseInt(parser.getAttributeValue(i).substring(1));	    						
	    							InputStream stream = this.context.getResources().openRawResource(id);
	    							try {
	    								data = org.apache.commons.io.IOUtils.toByteArray(stream);
	    							} finally {
	    								stream.close();
	    							}
	    						}else if (parser.getAttributeName(i).equals("duration"))
	    						{
	    							duration = parser.getAttributeIntValue(i, 1000); 
	    						}
	    					}	    										    	
	    					AnimationFrame frame = new AnimationFrame();
	    					frame.data = data;
	    					frame.duration = duration;	    					
	    					frames.add(frame);
	    				}
	    				break;  
	    			case (XmlPullParser.END_TAG):  
	    				break;  
	    			}	    	       
	    			eventType = parser.next();  
	    		}
	    	}catch (IOException exception)
	    	{
	    		exception.printStackTrace();
	    	}
	    	catch (XmlPullParserException exception)
	    	{
	    		exception.printStackTrace();
	    	}
	    	finally
	    	{
	    		// Closed in every case, including after a caught parse or I/O error.
	    		parser.close();
	    	}
	    	
	    	Handler mainHandler = new Handler(this.context.getMainLooper());
	    	mainHandler.post(new FrameListNotifier(this, frames));	    	
	    }
	}
