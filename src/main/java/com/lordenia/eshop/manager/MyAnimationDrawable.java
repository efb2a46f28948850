/*
 * Serves two roles. As a Glide Transformation it chains several transformations, feeds each one
 * the previous result, recycles intermediate resources and builds its id from theirs. Its static
 * methods drive frame-by-frame playback: loadAnimation runs an XmlFrameParser, whose result
 * reaches AnimationLoadCallback, which calls showFrame for frame 0. Each showFrame then schedules
 * a FrameAdvancer after the frame's duration and starts a NextFrameLoader to decode the next
 * frame, and the later of the two calls showFrame again.
 */
package com.lordenia.eshop.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MyAnimationDrawable<T> implements Transformation<T> {
	private final Collection<? extends Transformation<T>> transformations;
    private String cachedKey;

    public interface OnDrawableLoadedListener {
        void onDrawableLoaded(List<AnimationFrame> frames);
    }
    
    @SafeVarargs
    public MyAnimationDrawable(Transformation<T>... transformations) {
        // At least one transformation is required, so transform always has a result to return.
        if (transformations.length <= 0) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }

        this.transformations = Arrays.asList(transformations);
    }
	
	public static void loadAnimation(int xmlID, ImageView view, Runnable startCallback, Runnable endCallback) {
    	XmlFrameParser loader = new XmlFrameParser(view.getContext(), xmlID, new AnimationLoadCallback(startCallback, view, endCallback));
    	new Thread(loader).run();
    }
 
    static void showFrame(List<AnimationFrame> frames, ImageView view, Runnable endCallback, int count) {
    	AnimationFrame frame = frames.get(count);
    	// No earlier step decodes frame 0 in advance, so it is decoded here on the calling thread.
    	// Later frames arrive already decoded by NextFrameLoader.
    	if (count == 0)
    	{
    		Bitmap bitmap = BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length);
    		frame.drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);
    	}
    	else
    	{
    	    // Frees the previous frame's bitmap so that at most the current and the next frame
    	    // stay decoded, and clears its flag so the handshake state starts fresh.
    	    AnimationFrame previousFrame = frames.get(count-1);
            BitmapDrawable bmpDrawable = (BitmapDrawable) previousFrame.drawable;
            bmpDrawable.getBitmap().recycle();//回收Bitmap
            previousFrame.drawable = null;
            previousFrame.loaded = false;
    	}
    	
    	view.setImageDrawable(frame.drawable);
    	
    	// Handler() binds to the calling thread's looper, which is the main thread on each path
    	// into showFrame shown here; the advancer fires after frame.duration milliseconds.
    	new android.os.Handler().postDelayed(new FrameAdvancer(view, frame, count, frames, endCallback), frame.duration);
    	// The last frame starts no loader, so FrameAdvancer finds no next frame and runs the end
    	// callback instead.
    	if (count + 1 < frames.size()) {
    		NextFrameLoader loader = new NextFrameLoader(frames, count, view, endCallback);
    		new Thread(loader).start();
    	}
    }
    
    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;
        for (Transformation<T> transformation : transformations) {
        	Resource<T> transformed = transformation.transform(previous , outWidth, outHeight);
            // Example with A then B: A turns the input into r1, and when B returns r2, r1 is
            // recycled because it is neither the input nor r2. The caller's input, and a result
            // that a transformation passes through unchanged, are never recycled here.
            if (previous != null
                    && !previous.equals(resource)
                    && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }

        return previous;
    }

    @Override
    public String getId() {
        // Built lazily once by concatenating the child ids in order, then reused on later calls.
        if (cachedKey == null) {
            StringBuilder sb = new StringBuilder();
            for (Transformation<T> transformation : transformations) {
                sb.append(transformation.getId());
            }
            cachedKey = sb.toString();
        }

        return cachedKey;
    }
}
