/*
 * Turns touches on the editor into selection, dragging and scaling of items through an EditorHost.
 * onTouch feeds each MotionEvent into one reused MultiTouchInput and dispatches on pointer count.
 * One finger selects and drags; two fingers scale the pip item fetched from the host at
 * construction. Drag and zoom state live in fields across events, so a press must come before
 * moves for them to act.
 */
package com.zalratec.popcollage.pip;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.zalratec.popcollage.collage.CollageItem;
import com.zalratec.popcollage.collage.GeometryUtils;
import com.zalratec.popcollage.collage.MultiTouchInput;
import com.zalratec.popcollage.collage.TouchInput;

public class PipTouchListener implements View.OnLongClickListener, View.OnTouchListener
{
	private EditorHost editorView;
	private CollageItem zoomableImage;
	private double startDistance;
	private double currentDistance;
	private double startScale;
	private double scaleSpan;
	private Point lastPoint = new Point();
	private Point startPoint = new Point();
	private TouchInput touchEvent = new MultiTouchInput();
	private double lastDistance;
	private int pressedIndex = -1;
	private boolean isDragging = false;
	private boolean isZooming = false;
	private boolean enabled = true;

	public PipTouchListener(EditorHost view)
	{
		startScale = 0;
		scaleSpan = 0;

		zoomableImage = view.getPipItem();
		editorView = view;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		editorView.setTouching(true);

		touchEvent.setEvent(event);

		handleTouch(touchEvent);

		// Returns false so the event is not consumed and other listeners on the view still receive
		// it.
		return false;
	}

	private void handleTouch(TouchInput touch)
	{
		// Events with three or more pointers are ignored.
		if (touch.getPointerCount() == 1)
			handleSingleTouch(touch);
		else if (touch.getPointerCount() == 2)
			handleMultiTouch(touch);

	}

	public boolean onLongClick(View view)
	{
		return false;
	}


	private void handleSingleTouch(TouchInput event)
	{
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN)
		{
			isDragging = true;
			isZooming = false;

			lastPoint.x = (int) event.getX();
			lastPoint.y = (int) event.getY();

			startPoint.x = (int) event.getX();
			startPoint.y = (int) event.getY();

			// Overlays win over items: the item hit test runs only when no overlay is under the
			// finger.
			if (editorView.hasOverlay())
			{
				pressedIndex = editorView.findOverlayAt(event.getX(), event.getY());

				if (pressedIndex == -1)
					pressedIndex = editorView.findItemAt(event.getX(), event.getY());
			}
			else
			{
				pressedIndex = editorView.findItemAt(event.getX(), event.getY());
			}

			// index -2 is handled by absolute position instead of selection
			if (pressedIndex != -2)
			{
				editorView.selectItem(pressedIndex);
			}
			else if (pressedIndex == -2)
			{
				editorView.touchDownAt(pressedIndex, (int) event.getX(), (int) event.getY());
			}
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			// Setting enabled to false stops single-finger drags only; two-finger scaling still
			// works.
			if (isDragging && enabled)
				dragSelected();
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			isDragging = false;
			isZooming = false;
		}
	}

	/**
	 * Moves by the offset since the previous event, then stores the current point. Example: last
	 * point (100,50) and current point (110,45) give moveItemBy(index, 10, -5). For index -2, the
	 * absolute point goes to touchMoveTo instead.
	 */
	private void dragSelected()
	{
		if (pressedIndex != -2)
			editorView.moveItemBy(pressedIndex, (int) (touchEvent.getX() - lastPoint.x), (int) (touchEvent.getY() - lastPoint.y));
		else if (pressedIndex == -2)
			editorView.touchMoveTo(pressedIndex, (int) touchEvent.getX(), (int) touchEvent.getY());
		lastPoint.x = (int) touchEvent.getX();
		lastPoint.y = (int) touchEvent.getY();
	}

	private void handleMultiTouch(TouchInput event)
	{
		int action = event.getAction();
		double dist = GeometryUtils.pointerDistance(event);

		if (action == MotionEvent.ACTION_DOWN)
		{
			// Scaling starts only if an item is under the touch. With -1, later moves are ignored.
			pressedIndex = editorView.findItemAt(event.getX(), event.getY());

			if (pressedIndex != -1)
			{
				isDragging = false;
				isZooming = true;

				startDistance = dist;
				startScale = zoomableImage.scale;
				scaleSpan = GeometryUtils.distanceInt(0, 0, zoomableImage.width, zoomableImage.height);
				lastDistance = GeometryUtils.pointerAngle(event);
			}
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{
			if (isZooming)
			{
				if (pressedIndex != -1)
				{
					// Scale grows linearly with finger spread, measured against the item's
					// diagonal. Example: startScale 1.0, diagonal 500, and a spread from 200 to
					// 300 give 1.0 + 100/500 = 1.2.
					float newScale = (float) (startScale + (dist - startDistance) / scaleSpan);
					// The scale is applied to the pip item fetched in the constructor, whatever
					// index was hit.
					zoomableImage.setScale(newScale);

					currentDistance = GeometryUtils.pointerAngle(event);
					lastDistance = currentDistance;

					// The zero offset leaves the position unchanged while still calling the host
					// for that index.
					editorView.moveItemBy(pressedIndex, 0, 0);
				}
			}
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			isDragging = false;
			isZooming = false;
		}
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
