package com.velneren;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows danmaku items scrolling right to left in rows. A new item waits until some row's last item
 * leaves it room (Danmaku.collidesWith); each drawn frame moves the items, and the view keeps
 * redrawing while it has items and is not paused.
 */
public class DanmakuView extends View {

	private static final int ROW_HEIGHT_DP = 30;
	private static final int FRAME_MS = 16;

	private final LinkedList<Danmaku> waiting = new LinkedList<>();
	private final List<List<Danmaku>> rows = new ArrayList<>();
	private boolean paused;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addItem(Danmaku item) {
		waiting.add(item);
		if (!paused) {
			postInvalidate();
		}
	}

	public void resume() {
		paused = false;
		postInvalidate();
	}

	public void pause() {
		paused = true;
	}

	public void release() {
		paused = true;
		waiting.clear();
		rows.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
		int rowCount = Math.max(1, getHeight() / rowHeight);
		while (rows.size() < rowCount) {
			rows.add(new LinkedList<Danmaku>());
		}
		// place waiting items in the first row that has room
		for (Iterator<Danmaku> it = waiting.iterator(); it.hasNext(); ) {
			Danmaku item = it.next();
			for (int i = 0; i < rowCount; i++) {
				List<Danmaku> row = rows.get(i);
				if (row.isEmpty() || !item.collidesWith(row.get(row.size() - 1))) {
					item.setPosition(getWidth(), i * rowHeight);
					row.add(item);
					it.remove();
					break;
				}
			}
		}
		boolean active = !waiting.isEmpty();
		for (List<Danmaku> row : rows) {
			for (Iterator<Danmaku> it = row.iterator(); it.hasNext(); ) {
				Danmaku item = it.next();
				if (item.isFinished()) {
					it.remove();
				} else {
					item.draw(canvas);
					active = true;
				}
			}
		}
		if (active && !paused) {
			postInvalidateDelayed(FRAME_MS);
		}
	}
}
