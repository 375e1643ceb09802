/*
 * Draws a 3×3 unlock pattern grid, collects the nodes a finger passes over as a digit string, and
 * hands that string to a PatternCallback for checking. The constructor creates the nine Node
 * children and loads theme images lazily through LazyResource. onLayout places the nodes, and
 * onTouchEvent builds the pattern in patternBuilder, connections and lastNode. onDraw and drawLine
 * render those three fields. A rejected pattern switches nodes and lines to error images, and
 * ResetHandler clears the grid 1000 ms later unless a new touch clears it first.
 */
package com.wellevex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellevex.security.LockThemeManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Lock9View extends ViewGroup {

    /**
     * Segments drawn by onDraw, in the order they were added; each pair joins the centres of two
     * nodes, and resetPattern empties the list.
     */
    private List<Pair<Node, Node>> connections;

    /**
     * Node background images; Node.updateBackground picks one of these four by the node's enabled,
     * highlighted and error state.
     */
    private LazyResource nodeNormal;

    private LazyResource nodeHighlighted;

    private LazyResource nodeHighlightedError;

    private LazyResource nodeDisabled;

    /**
     * Extra layer that Node.drawImage paints from onDraw; in reset mode all three are EMPTY, so
     * nothing is painted.
     */
    private LazyResource bkNormal;

    private LazyResource bkHighlight;

    private LazyResource bkError;

    private LazyResource lineNormal;

    private LazyResource lineError;

    /**
     * Either lineNormal or lineError, as chosen by setDrawnPatternErrorState; its bitmap height is
     * both the line thickness and the margin used when invalidating.
     */
    private LazyResource currentLine;

    private Vibrator vibrator;

    // numbers of the nodes drawn so far
    private StringBuilder patternBuilder;

    /**
     * Most recently added node; null means no pattern is in progress, and the trailing segment to
     * the finger starts here.
     */
    private Node lastNode;

    // current touch point
    private Point touchPoint;

    private Rect dirtyRect;

    private PatternCallback callback;

    // resets nodes and lines after an error
    private Handler handler = new ResetHandler(this);

    /**
     * False only while the error images are shown, which lasts until message 1 arrives or a new
     * touch starts.
     */
    private boolean patternValid = true;

    /**
     * When true, nodes are still collected into the pattern but are neither highlighted nor joined
     * by lines.
     */
    private boolean hideDrawPattern = false;

    public static String themePackageName = "com.szipcs.duprivacylock.theme.happygarden";

    /**
     * Read only in initView, so it must be set before a view is constructed; when true it selects
     * the "_reset" images and leaves out the extra node layer.
     */
    public static boolean mReset = false ;

    /**
     * Receiver of pattern events; onNodeTouched is called with -1 and nulls whenever a gesture is
     * not a tap on a single node, and checkPattern returning false triggers the error state.
     */
    public static interface PatternCallback {

        void onNodeTouched(int cellId, PointF p, Rect rc);

        void onNodesLocated(Rect[] rcs);

        void onPatternReset();

        boolean checkPattern(String pattern);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);

        initView(attrs, defStyle);
    }

    public void setVibrator(Vibrator vib) {
        vibrator = vib;
    }

    public Lock9View(Context context) {
        this(context, null);
    }

    public void setHideDrawPattern(boolean b) {
        hideDrawPattern = b;
    }

    /**
     * Gives a 20 ms buzz for each node added, and does nothing unless setVibrator supplied a
     * vibrator.
     */
    private void vibrateFeedback() {
        if (vibrator != null) {
            vibrator.vibrate(20);
        }
    }

    /**
     * Holds the view weakly, so a delayed message still queued does not keep a detached view
     * alive; message 1 ends the error state.
     */
    static class ResetHandler extends Handler {
        WeakReference<Lock9View> viewRef;

        ResetHandler(Lock9View view) {
            viewRef = new WeakReference<Lock9View>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            Lock9View view = viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case 1: {
                    // leave the error state
                    view.setPatternValid(true);
                    view.invalidate();
                    super.handleMessage(msg);
                    break;
                }
            }
        }

    }

    /**
     * Going valid cancels the pending reset, clears the grid and notifies onPatternReset; going
     * invalid shows the error images and schedules message 1. Repeated calls with the same value
     * do nothing, which lets every touch move call it cheaply.
     */
    private void setPatternValid(boolean valid) {

        if (patternValid == valid) {
            return;
        }

        patternValid = valid;

        if (valid) {
            handler.removeMessages(1);
            resetPattern();
            setDrawnPatternErrorState(false);
            if (callback != null) {
                callback.onPatternReset();
            }
        } else {
            setDrawnPatternErrorState(true);
            handler.sendEmptyMessageDelayed(1, 1000);
        }

        invalidate();
    }

    /**
     * Picks the image set by mReset, then creates the nodes. Node's constructor reads nodeNormal,
     * so the images must be assigned before the loop.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        dirtyRect = new Rect();
        if (mReset) {

            Context ctx = getContext().getApplicationContext();

            nodeNormal = new LazyResource(ctx, "lock_9_view_node_normal_reset");
            nodeHighlighted = new LazyResource(ctx, "lock_9_view_node_highlighted_reset");
            nodeHighlightedError = new LazyResource(ctx, "lock_9_view_node_highlighted_error_reset");
            nodeDisabled = new LazyResource(ctx, "lock_9_view_node_disable");

            lineNormal = new LazyResource(ctx, "line_reset");
            lineError = new LazyResource(ctx, "line_error_reset");

            bkNormal = LazyResource.EMPTY;
            bkHighlight = LazyResource.EMPTY;
            bkError = LazyResource.EMPTY;

        } else {

            Context ctx = getContext().getApplicationContext();

            nodeNormal = new LazyResource(ctx, "lock_9_view_node_normal");
            nodeHighlighted = new LazyResource(ctx, "lock_9_view_node_highlighted");
            nodeHighlightedError = new LazyResource(ctx, "lock_9_view_node_highlighted_error");
            nodeDisabled = new LazyResource(ctx, "lock_9_view_node_disable");

            bkNormal = new LazyResource(ctx, "lock_9_view_node_bk_normal");
            bkHighlight = new LazyResource(ctx, "lock_9_view_node_bk_hilight");
            bkError = new LazyResource(ctx, "lock_9_view_node_bk_error");

            lineNormal = new LazyResource(ctx, "line");
            lineError = new LazyResource(ctx, "line_error");
        }

        currentLine = lineNormal;


        // Node n sits at child index n-1; connectNode and onLayout rely on this through
        // getChildAt.
        for (int i = 0; i < 9; i++) {
            Node node = new Node(getContext(), i + 1);

            node.setImages(bkNormal, bkHighlight, bkError);
            addView(node);
        }

        connections = new ArrayList<Pair<Node, Node>>();
        patternBuilder = new StringBuilder();

        // important: call this method to redraw the viewgroup.
        setWillNotDraw(false);
    }

    /**
     * Adds the node skipped over by a jump between two nodes in a straight line, before the caller
     * adds the target node. For example, from 1 to 9, min=1 and max=9 match {1,9}, so midNum is 5
     * and child 4 is added if it is still unused. The new node itself and lastNode are left to the
     * caller.
     */
    private void connectNode(Node node) {
        if (lastNode == null || node == null)
            return;

        // pairs of nodes that have another node between them
        int[][] allows = {
                {1, 3},
                {1, 7},
                {1, 9},
                {2, 8},
                {3, 7},
                {3, 9},
                {4, 6},
                {7, 9}
        };

        int min = Math.min(node.getNum(), lastNode.getNum());
        int max = Math.max(node.getNum(), lastNode.getNum());

        for (int[] ij : allows) {
            if (min == ij[0] && max == ij[1]) {

                // the node in the middle
                int midNum = (max + min) / 2;
                // The midpoint rule holds for all eight pairs: (1+3)/2=2, (1+7)/2=4, (3+9)/2=6,
                // (7+9)/2=8, and 5 for the other four.
                Node nodeM = (Node) getChildAt(midNum - 1);

                // take the middle node if not used yet
                if (!isNodeUsed(nodeM)) {
                    setHilightNode(nodeM);
                    patternBuilder.append(midNum);

                    /* draw line */
                    Pair<Node, Node> conn = new Pair<Lock9View.Node, Lock9View.Node>(lastNode, nodeM);
                    connections.add(conn);
                }

                break;
            }
        }
    }

    /**
     * whether the node is already part of the pattern
     */
    protected boolean isNodeUsed(Node node) {
        // Node numbers are the single digits 1–9, so a substring search of the pattern acts as a
        // membership test.
        return patternBuilder.indexOf(Integer.toString(node.getNum())) != -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops any queued reset message, so the handler does not touch the view after it has left
        // the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = widthMeasureSpec;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Splits the width into three square cells, each w pixels on a side. With width 300, node
        // index 5 is row 1, column 2, and is laid out at (200,100,300,200). The same rectangles,
        // shifted to screen coordinates, go to onNodesLocated. Nothing runs when the layout is
        // unchanged.
        if (!changed) {
            return;
        }

        Rect[] rcs = new Rect[9];

        int w = (r - l) / 3;

        int[] loc = new int[]{0, 0};
        getLocationOnScreen(loc);

        for (int i = 0; i < 9; i++) {
            Node node = (Node) getChildAt(i);

            int row = i / 3;
            int col = i % 3;

            int nodel = col * w;
            int nodet = row * w;
            int noder = nodel + w;
            int nodeb = nodet + w;

            node.layout(nodel, nodet, noder, nodeb);

            Rect rcChild = new Rect(nodel, nodet, noder, nodeb);
            rcChild.offset(loc[0], loc[1]);
            rcs[i] = rcChild;
        }

        if (callback != null) {
            callback.onNodesLocated(rcs);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Captures the area being redrawn in the shared dirtyRect, so node images outside it are
        // skipped; drawLine overwrites dirtyRect afterwards.
        canvas.getClipBounds(dirtyRect);

        for (int i = 0; i < 9; ++i) {
            Node node = (Node) getChildAt(i);
            if (dirtyRect.intersects(node.getLeft(), node.getTop(), node.getRight(), node.getBottom())) {
                node.drawImage(canvas);
            }
        }

        for (Pair<Node, Node> conn : connections) {
            drawLine(canvas, conn.first.getCenterX(), conn.first.getCenterY(),
                    conn.second.getCenterX(), conn.second.getCenterY());
        }

        // Trailing segment from the last node to the finger, present only while a touch is in
        // progress.
        if (lastNode != null && touchPoint != null) {
            drawLine(canvas, lastNode.getCenterX(), lastNode.getCenterY(), touchPoint.x, touchPoint.y);
        }
    }

    /**
     * Builds the same screen rectangles that onLayout reports, from the nodes' current bounds.
     */
    public Rect[] getAllNodesLocation() {
        Rect[] rcs = new Rect[9];
        int[] loc = new int[]{0, 0};
        getLocationOnScreen(loc);

        for (int i = 0; i < 9; i++) {
            Node node = (Node) getChildAt(i);
            Rect rcChild = new Rect(node.getLeft(), node.getTop(), node.getRight(), node.getBottom());
            rcChild.offset(loc[0], loc[1]);
            rcs[i] = rcChild;
        }

        return rcs;
    }

    private Rect getNodeRect(Node node) {
        int[] loc = new int[]{0, 0};
        Rect rc = new Rect(node.getLeft(), node.getTop(), node.getRight(), node.getBottom());
        getLocationOnScreen(loc);
        rc.offset(loc[0], loc[1]);
        return rc;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move events grow the pattern, an up event checks or resets it, and a cancel
        // event resets it. All of these are consumed, even while the view is disabled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:


                if (!isEnabled()) {
                    return true;
                }

                // A new touch during the error display clears the grid at once instead of waiting
                // for the delayed message.
                setPatternValid(true);

                Node node = findNodeAt(event.getX(), event.getY());

                // Invalidates the old trail area before touchPoint moves, so the previous segment
                // to the finger is erased.
                invalidateTrail();

                if (node != null || lastNode != null) {

                    if (lastNode == null) {
                        lastNode = node;

                        setHilightNode(lastNode);
                        patternBuilder.append(lastNode.getNum());

                        vibrateFeedback();
                    } else {
                        // A node already in the pattern is passed over. connectNode runs first, so
                        // a jump from 1 to 3 records "123" rather than "13".
                        if (node != null && !isNodeUsed(node)) {
                            connectNode(node);

                            setHilightNode(node);
                            Pair<Node, Node> conn = new Pair<Lock9View.Node, Lock9View.Node>(lastNode, node);
                            connections.add(conn);

                            lastNode = node;
                            patternBuilder.append(lastNode.getNum());

                            vibrateFeedback();
                        }
                    }

                    if (touchPoint == null) {
                        touchPoint = new Point();
                    }
                    touchPoint.set((int) event.getX(), (int) event.getY());
                    // Second invalidation, covering the new trail area.
                    invalidateTrail();
                }

                return true;

            case MotionEvent.ACTION_UP:

                touchPoint = null;

                // The finger touched no node at all.
                if (patternBuilder.length() <= 0) {
                    if (callback != null) {
                        callback.onNodeTouched(-1, null, null);
                    }
                    return super.onTouchEvent(event);
                }

                // A single node is treated as a tap. It is reported with its number, the release
                // point and its screen rectangle only if the finger is released over that same
                // node; otherwise -1 is reported.
                if (patternBuilder.length() == 1) {

                    if (callback != null) {
                        Node n = findNodeAt(event.getX(), event.getY());
                        if (n == lastNode) {
                            PointF p = new PointF(event.getX(), event.getY());
                            Rect rc = getNodeRect(n);
                            callback.onNodeTouched(n.getNum(), p, rc);

                        } else {
                            callback.onNodeTouched(-1, null, null);
                        }
                    }
                    // reset
                    resetPattern();

                } else if (callback != null && !callback.checkPattern(patternBuilder.toString())) {
                    // verify
                    callback.onNodeTouched(-1, null, null);
                    setPatternValid(false);
                } else {
                    // An accepted pattern, or any pattern when no callback is set, is cleared at
                    // once.
                    if(callback != null)
                        callback.onNodeTouched(-1, null, null);
                    resetPattern();
                }

                invalidateTrail();

                return true;

            case MotionEvent.ACTION_CANCEL:

                // touchPoint is cleared before resetPattern so that no trailing segment is drawn
                // afterwards.
                touchPoint = null;
                if (callback != null) {
                    callback.onNodeTouched(-1, null, null);
                }
                resetPattern();

                return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Invalidates the box between the last node's centre and the finger, widened by the line
     * thickness. For example, centre (100,100), finger (40,160) and line height 10 give
     * (40,100,100,160) after sort and (30,90,110,170) after inset. Nothing is invalidated while
     * the line bitmap is unavailable.
     */
    private void invalidateTrail() {

        if (lastNode == null || touchPoint == null) {
            return;
        }

        dirtyRect.set(lastNode.getCenterX(), lastNode.getCenterY(), touchPoint.x, touchPoint.y);
        dirtyRect.sort();

        Bitmap bmpLine = currentLine.getBitmap();
        if (bmpLine != null) {
            dirtyRect.inset(-bmpLine.getHeight(), -bmpLine.getHeight());
            invalidate(dirtyRect);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            ((Node) getChildAt(i)).setEnabled(enabled);
        }
    }

    /**
     * While the pattern is hidden the node keeps its normal look, but callers still append its
     * number.
     */
    private void setHilightNode(Node node) {
        if (!hideDrawPattern) {
            node.setHighLighted(true);
            invalidate(node.getLeft(), node.getTop(), node.getRight(), node.getBottom());
        }
    }


    /**
     * reset view
     */
    private void resetPattern() {
        // Error mode is left unchanged; setPatternValid clears it separately when leaving the
        // error state.
        patternBuilder.setLength(0);
        lastNode = null;
        connections.clear();

        // invalidate
        for (int i = 0; i < getChildCount(); i++) {
            Node node = (Node) this.getChildAt(i);
            node.setHighLighted(false);
        }

        invalidate();
    }


    /**
     * switch nodes and line between normal and error images
     */
    private void setDrawnPatternErrorState(boolean error) {

        for (int i = 0; i < getChildCount(); i++) {
            Node node = (Node) this.getChildAt(i);
            node.setErrorMode(error);
        }

        // Later drawLine and invalidateTrail calls use this bitmap.
        currentLine = error ? lineError : lineNormal;
    }

    /**
     * draw line
     */
    private void drawLine(Canvas canvas, int x0, int y0, int x1, int y1) {
        if (hideDrawPattern) {
            return;
        }

        // The line bitmap is rotated about the middle of its left edge to the segment's angle,
        // then moved so that this point sits on (x0,y0). atan2 gives 0° for a segment pointing
        // right and 90° for one pointing down.
        Matrix m = new Matrix();

        Bitmap bmp = currentLine.getBitmap();
        if (bmp == null) {
            return;
        }

        // the bitmap is cached, do not recycle it.

        int bmpWidth = bmp.getHeight();

        {//drawLine
            float arc = (float) (Math.atan2((double) y1 - y0, (double) x1 - x0) * 180.0f / Math.PI);
            m.postRotate(arc, 0f, bmp.getHeight() / 2);
            m.postTranslate(x0, y0 - bmpWidth / 2);
        }

        // draw line
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        {
            // Clipping to the segment's box, widened by half the thickness, cuts off any part of
            // the bitmap that runs past (x1,y1).
            dirtyRect.set(x0, y0, x1, y1);
            dirtyRect.sort();
            dirtyRect.inset(-bmpWidth / 2, -bmpWidth / 2);
            canvas.clipRect(dirtyRect);
            canvas.drawBitmap(bmp, m, null);
        }
        canvas.restore();
    }

    /**
     * find the node under the given point
     */
    private Node findNodeAt(float x, float y) {
        // Returns the first node in child order whose hit area contains the point, or null in the
        // gaps between hit areas.
        for (int i = 0; i < this.getChildCount(); i++) {
            Node node = (Node) this.getChildAt(i);
            if (node.hitTest(x, y)) {
                return node;
            }
        }
        return null;
    }

    public void setCallBack(PatternCallback callback) {
        this.callback = callback;
    }

    /**
     * One grid cell. Its background shows the state image, and the parent paints an optional extra
     * layer through drawImage.
     */
    public class Node extends View {

        private LazyResource normalImage;

        private LazyResource highlightImage;

        private LazyResource errorImage;

        private int num;

        private boolean highlighted;

        private boolean errorMode = false;

        private Node(Context context) {
            super(context);
        }

        public Node(Context context, int i) {
            this(context);
            setNum(i);
            highlighted = false;

            // initView has assigned nodeNormal before creating nodes; the null branch covers a
            // view whose images were never assigned.
            if (nodeNormal == null) {
                setBackgroundResource(0);
            } else {
                setBackgroundDrawable(nodeNormal.getDrawable());
            }
        }

        public void setImages(LazyResource n, LazyResource h, LazyResource e) {
            normalImage = n;
            highlightImage = h;
            errorImage = e;
        }

        /**
         * Paints the extra layer in parent coordinates, because the parent calls this from its own
         * onDraw. An EMPTY resource yields null, and then nothing is painted.
         */
        public void drawImage(Canvas canvas) {

            LazyResource res;

            if (isHighlighted()) {
                res = errorMode ? errorImage : highlightImage;
            } else {
                res = normalImage;
            }

            Drawable ld = res.getDrawable();
            if (ld != null) {
                ld.setBounds(getLeft(), getTop(), getRight(), getBottom());
                ld.draw(canvas);
            }
        }

        public boolean hitTest(float x, float y) {

            Rect rc = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
            // Only the central three quarters of the cell count as a hit, and the edges are
            // excluded. For example, a 100-pixel cell at left 0 accepts x from 13 to 87, since the
            // inset is 100/8=12.
            rc.inset(rc.width() / 8, rc.height() / 8);

            return (x > rc.left && x < rc.right && y > rc.top && y < rc.bottom);
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public void setHighLighted(boolean hilight) {

            if (highlighted == hilight) {
                return;
            }

            highlighted = hilight;

            updateBackground();
        }

        @Override
        public void setEnabled(boolean enabled) {

            if (isEnabled() == enabled) {
                return;
            }

            super.setEnabled(enabled);

            updateBackground();
        }

        private void updateBackground() {
            Drawable resource;

            // Disabled takes precedence over highlighted; error mode matters only for a
            // highlighted node.
            if (!isEnabled()) {
                resource = nodeDisabled.getDrawable();
            } else {
                if (highlighted) {
                    // hilighted
                    LazyResource r = errorMode ? nodeHighlightedError : nodeHighlighted;
                    resource = r.getDrawable();
                } else {
                    // normal
                    resource = nodeNormal.getDrawable();
                }

            }

            if(resource == null) {
                setBackgroundResource(0);
            } else {
                setBackgroundDrawable(resource);
            }
        }

        /**
         * Only a highlighted node changes its image; the flag is still stored so that later
         * highlighting picks the error image.
         */
        public void setErrorMode(boolean errorMode) {
            if (this.errorMode == errorMode) {
                return;
            }

            this.errorMode = errorMode;

            if (!highlighted) {
                return;
            }

            LazyResource res = errorMode ? nodeHighlightedError : nodeHighlighted;
            setBackgroundDrawable(res.getDrawable());
        }

        public int getCenterX() {
            return (getLeft() + getRight()) / 2;
        }

        public int getCenterY() {
            return (getTop() + getBottom()) / 2;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }


    /**
     * Loads a named drawable or bitmap from the theme manager on first use. Weak references let
     * the image be reclaimed, and it is reloaded on a later call.
     */
    private static class LazyResource {

        private String resourceName;

        private Context context;

        private WeakReference<Drawable> drawableRef;

        private WeakReference<Bitmap> bitmapRef;

        /**
         * Has no context or name, so both getters always return null.
         */
        public static LazyResource EMPTY = new LazyResource(null, null);

        public LazyResource(Context context, String idName) {
            this.context = context == null ? null : context.getApplicationContext();
            this.resourceName = idName;
        }

        /**
         * Returns the cached drawable while it is still reachable, otherwise asks the theme
         * manager by name; null is returned and nothing is cached when it has none.
         */
        public Drawable getDrawable() {
            if (context == null || resourceName == null) {
                return null;
            }

            if (drawableRef != null && drawableRef.get() != null) {
                return drawableRef.get();
            }

            Context ctx = context.getApplicationContext();

            LockThemeManager tm = LockThemeManager.getInstance(ctx);
            Drawable dr = tm.getDrawable(resourceName);
            if (dr == null) {
                return null;
            }

            drawableRef = new WeakReference<Drawable>(dr);
            return dr;
        }

        /**
         * Decodes the resource id from the theme's resources first, then from the app's own
         * resources when that yields no bitmap. Callers must handle null when neither source
         * decodes.
         */
        public Bitmap getBitmap() {
            if (context == null || resourceName == null) {
                return null;
            }

            if (bitmapRef != null && bitmapRef.get() != null) {
                return bitmapRef.get();
            }

            Context ctx = context.getApplicationContext();
            LockThemeManager tm = LockThemeManager.getInstance(ctx);

            Bitmap bmp = null;
            Resources r;

            // try the theme's resources first, then the app's own
            if (tm.themeResources != null) {
                r = tm.themeResources;
                bmp = BitmapFactory.decodeResource(r, tm.getResourceId(resourceName));
            }

            if (bmp == null) {
                r = context.getResources();
                bmp = BitmapFactory.decodeResource(r, tm.getResourceId(resourceName));
            }

            if (bmp == null) {
                return null;
            }

            bitmapRef = new WeakReference<Bitmap>(bmp);
            return bmp;

        }
    }

}
