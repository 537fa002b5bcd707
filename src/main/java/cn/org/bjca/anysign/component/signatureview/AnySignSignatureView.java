/*
 * Touch-driven signature pad. Move events draw speed-weighted Bezier strokes into an off-screen
 * bitmap and record points in two forms: a collector of rounded points with widths and times, and
 * a comma-separated coordinate string. onDraw builds the bitmap and paints on its first call, so
 * touch handling and clearing depend on one draw having happened. getDrawing copies or crops the
 * bitmap around the touched bounds, and getPoints shifts the points to match the last crop type.
 * startDistinguish loads the endpoint config from assets if needed and hands the coordinate string
 * to a background SignTask; results come back through the caller's Handler.
 */
package cn.org.bjca.anysign.component.signatureview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.component.signatureview.consts.AnySignBgWordLocType;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignViewConfig;
import cn.org.bjca.anysign.component.signatureview.consts.ViewConsts;
import cn.org.bjca.anysign.component.signatureview.model.LabeledContent;
import cn.org.bjca.anysign.component.signatureview.util.JsonUtil;
import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.component.signatureview.view.BJCAAnySignXSSPoint;
import cn.org.bjca.anysign.component.signatureview.view.PointCollector;

import com.bjca.xinshoushu.utils.GraphicUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AnySignSignatureView extends View {
    /**
     * Off-screen layer holding only the ink; it is created at width by height on the first draw
     * and is not resized afterwards.
     */
    private Bitmap bitmap;
    private String bgWord;
    private int bgWordColor;
    private float bgWordSize;
    private int bgWordOffsetX;
    private int bgWordOffsetY;
    private AnySignBgWordLocType bgWordLocation;
    private Canvas bitmapCanvas;
    /**
     * Size used both for measuring and for the bitmap; both default to 200, so the measure spec is
     * consulted only after a setter stores zero or less.
     */
    private int width;
    private int height;
    /**
     * Holds the rounded crop padding from the last getDrawing(type) call, which is reused as the
     * vertical padding.
     */
    private int cropWidth;
    /**
     * Bounding box of all touched points in view coordinates; zero means not yet set, and the
     * first event fills minX and minY.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    /**
     * Previous event position, used for the distance that decides whether the width is recomputed.
     */
    private float lastX;
    private float lastY;
    private float velocity;
    private Paint strokePaint;
    /**
     * The two previous stroke widths, averaged with the new one to smooth width changes; both are
     * reset to the minimum on finger up.
     */
    private float lastStrokeWidth;
    private float prevStrokeWidth;
    private Paint bitmapPaint;
    private Paint textPaint;
    private VelocityTracker velocityTracker;
    /**
     * Package-visible so SignTask can append its end markers; holds x,y pairs separated by commas,
     * with -1,0 inserted between strokes.
     */
    StringBuilder pointData;
    private boolean initialized;
    private boolean hasStroke;
    private float bgWordX;
    private float bgWordY;
    /**
     * Font metrics of the background word; top is negative because it lies above the baseline, so
     * bottom minus top is the full line height.
     */
    private float textTop;
    private float textBottom;
    /**
     * Wall-clock times of the last two touch events, compared to detect a pause between strokes.
     */
    private long currentTime;
    private long previousTime;
    private Context context;
    /**
     * Margin in pixels kept around the stroke bounds when cropping.
     */
    private float cropPadding;
    /**
     * Crop mode of the last getDrawing(type) call; getPoints uses it to choose which offsets to
     * subtract.
     */
    private AnySignImgType imgType;
    private int penColor;
    private float penSize;
    private PointCollector pointCollector;
    private BJCAAnySignBezierLine bezierLine;
    private float strokeWidth;

    public AnySignSignatureView(Context context) {
        super(context);
        this.width = 200;
        this.height = 200;
        this.minX = 0.0F;
        this.minY = 0.0F;
        this.maxX = 0.0F;
        this.maxY = 0.0F;
        this.lastX = 0.0F;
        this.lastY = 0.0F;
        this.velocity = 0.0F;
        this.lastStrokeWidth = 2.0F;
        this.prevStrokeWidth = 2.0F;
        this.bitmapPaint = new Paint(1);
        this.pointData = new StringBuilder();
        this.initialized = false;
        this.hasStroke = false;
        this.cropPadding = 10.0F;
        this.imgType = AnySignImgType.SIGN_IMG;
        this.penColor = -16777216;
        this.penSize = 10.0F;
        this.bgWordColor = -7829368;
        this.bgWordSize = 0.8F;
        this.bgWordLocation = AnySignBgWordLocType.CENTER;
        this.bgWordOffsetX = 0;
        this.bgWordOffsetY = 0;
        this.bgWordX = 0.0F;
        this.bgWordY = 0.0F;
        this.context = context;
        this.initComponents();
    }

    /**
     * Short hops while the finger is down keep the previous width, never below the minimum.
     * Otherwise the combined tracker speed, less an allowance of penSize times 300 and then
     * halved, lowers the width from the base value. Finger up always returns the fixed up width.
     * With smoothing, the new width is averaged with the two before it: 6, 4 and 2 give 4. Any
     * result below the minimum is raised to it.
     */
    private float calculateStrokeWidth(boolean smooth, boolean isUp, double distance) {
        float minWidth = ViewConsts.MIN_STROKE_WIDTH;
        if (distance < ViewConsts.MIN_ENLARGE_DISTANCE && !isUp) {
            return Math.max(this.lastStrokeWidth, minWidth);
        }
        // Faster strokes give thinner lines
        this.velocity = (GraphicUtil.calJoinedVelocity(this.velocityTracker.getXVelocity(), this.velocityTracker.getYVelocity()) - this.penSize * 300.0F) / 2.0F;
        float newWidth = ViewConsts.BASE_STROKE_WIDTH - this.velocity * ViewConsts.SPEED_FACTOR_RATIO;
        if (isUp) {
            return ViewConsts.UP_STROKE_WIDTH;
        }
        if (smooth) {
            newWidth = (newWidth + this.lastStrokeWidth + this.prevStrokeWidth) / 3.0F;
        }

        return newWidth > minWidth ? newWidth : minWidth;
    }

    /**
     * Rounds half up by adding 0.5 and truncating: 2.5 gives 3 and 2.4 gives 2; negative values
     * truncate toward zero instead.
     */
    private int roundToInt(float value) {
        return (int) ((double) value + 0.5D);
    }

    private void initComponents() {
        this.bezierLine = new BJCAAnySignBezierLine();
        this.pointCollector = new PointCollector();
    }

    /**
     * Reads view_config.json from the app assets into one string with line breaks dropped, parses
     * it, and stores the label as AnySignViewConfig.url and the trimmed content as
     * AnySignViewConfig.rareWrods. On IOException the stack trace is printed and the config keeps
     * its previous values.
     */
    private void loadViewConfig() {
        try {
            StringBuilder builder = new StringBuilder();
            AssetManager assets = this.context.getAssets();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("view_config.json")))) {

            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    LabeledContent config = JsonUtil.fromJson(builder.toString(), LabeledContent.class);
                    AnySignViewConfig.url = config.getLabel();
                    AnySignViewConfig.rareWrods = config.getContent().trim();
                    return;
                }

                builder.append(line);
            }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the bounds, both point records and the bitmap (to transparent), then redraws; the
     * bitmap exists only after the first onDraw.
     */
    public void clearDrawing() {
        this.minX = 0.0F;
        this.minY = 0.0F;
        this.maxX = 0.0F;
        this.maxY = 0.0F;
        this.pointData = new StringBuilder();
        this.pointCollector.clear();
        this.hasStroke = false;
        this.bitmap.eraseColor(0);
        this.invalidate();
    }

    /**
     * Returns a copy of the ink bitmap at width by height; the background word is not in it,
     * because that word is painted on the view's canvas only.
     */
    public Bitmap getDrawing() {
        try {
            return Bitmap.createBitmap(this.bitmap, 0, 0, this.width, this.height);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Stores the crop type for getPoints. SIGN_LR_CUTOUT_IMG cuts full height between the padded
     * left and right bounds, SIGN_ALL_CUTOUT_IMG also cuts between the padded top and bottom, and
     * any other type returns the full copy.
     */
    public Bitmap getDrawing(AnySignImgType type) {
        this.imgType = type;
        Bitmap drawing = this.getDrawing();
        if (drawing == null) {
            return null;
        }
        int bitmapWidth = drawing.getWidth();
        int bitmapHeight = drawing.getHeight();
        int left = Math.round(this.minX);
        int right = Math.round(this.maxX);
        int padding = Math.round(this.cropPadding);
        this.cropWidth = padding;
        // Extend the stroke bounds by the padding, clamped to the bitmap
        int cropX = left - (left - padding < 0 ? left : padding);
        int cropW = right + (right + padding > bitmapWidth ? bitmapWidth - right : padding) - cropX;
        if (type == AnySignImgType.SIGN_LR_CUTOUT_IMG) {
            try {
                drawing = Bitmap.createBitmap(drawing, cropX, 0, cropW, bitmapHeight);
            } catch (Throwable e) {
                throw e;
            }
        } else if (type == AnySignImgType.SIGN_ALL_CUTOUT_IMG) {
            int top = Math.round(this.minY);
            int bottom = Math.round(this.maxY);
            // The vertical margin reuses the horizontal padding.
            int verticalPadding = this.cropWidth;
            int cropY = top - (top - verticalPadding < 0 ? top : verticalPadding);
            int cropH = bottom + (bottom + verticalPadding > bitmapHeight ? bitmapHeight - bottom : verticalPadding) - cropY;

            try {
                drawing = Bitmap.createBitmap(drawing, cropX, cropY, cropW, cropH);
            } catch (Throwable e) {
                throw e;
            }
        }

        return drawing;
    }

    public int getPenColor() {
        return this.penColor;
    }

    public float getPenSize() {
        return this.penSize;
    }

    /**
     * Builds new point objects from the collector. SIGN_IMG keeps view coordinates,
     * SIGN_ALL_CUTOUT_IMG subtracts minX and minY, and SIGN_LR_CUTOUT_IMG subtracts only minX; the
     * offsets are the stroke bounds, not the padded crop origin. Width and time are copied as
     * recorded, including the -1 width that marks a finger up.
     */
    public ArrayList<BJCAAnySignXSSPoint> getPoints() {
        ArrayList<BJCAAnySignXSSPoint> list = new ArrayList<>();

        for (int i = 0; i < this.pointCollector.getPoints().size(); ++i) {
            BJCAAnySignXSSPoint point = new BJCAAnySignXSSPoint();
            float value;
            if (this.imgType == AnySignImgType.SIGN_IMG) {
                value = ((BJCAAnySignXSSPoint) this.pointCollector.getPoints().get(i)).x;
                point.x = value;
                value = ((BJCAAnySignXSSPoint) this.pointCollector.getPoints().get(i)).y;
                point.y = value;
            } else if (this.imgType == AnySignImgType.SIGN_ALL_CUTOUT_IMG) {
                point.x = ((BJCAAnySignXSSPoint) this.pointCollector.getPoints().get(i)).x - this.minX;
                value = ((BJCAAnySignXSSPoint) this.pointCollector.getPoints().get(i)).y - this.minY;
                point.y = value;
            } else if (this.imgType == AnySignImgType.SIGN_LR_CUTOUT_IMG) {
                value = ((BJCAAnySignXSSPoint) this.pointCollector.getPoints().get(i)).x - this.minX;
                point.x = value;
                value = ((BJCAAnySignXSSPoint) this.pointCollector.getPoints().get(i)).y;
                point.y = value;
            }

            point.width = ((BJCAAnySignXSSPoint) this.pointCollector.getPoints().get(i)).width;
            point.time = ((BJCAAnySignXSSPoint) this.pointCollector.getPoints().get(i)).time;
            list.add(point);
        }

        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first call creates the bitmap, its canvas and both paints; later calls reuse them.
        if (!this.initialized) {
            this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            this.bitmapCanvas = new Canvas(this.bitmap);
            // Adds anti-aliasing and bitmap filtering to everything drawn onto the ink canvas.
            this.bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            this.strokePaint = new Paint(1);
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setDither(true);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
            this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
            this.textPaint = new Paint(1);
            this.textPaint.setAntiAlias(true);
            this.textPaint.setDither(true);
            this.textPaint.setStyle(Paint.Style.STROKE);
            this.textPaint.setStrokeCap(Paint.Cap.ROUND);
            this.textPaint.setStrokeJoin(Paint.Join.ROUND);
            this.strokePaint.setColor(this.penColor);
            this.strokePaint.setStrokeWidth(this.penSize);
            // Metrics are first taken at the paint's default text size and refreshed below once
            // bgWordSize is applied.
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            this.textTop = fontMetrics.top;
            this.textBottom = fontMetrics.bottom;
            this.initialized = true;
        }

        // Text settings are applied again on every draw, so setter changes show on the next
        // invalidate; bgWordSize sets both the stroke width and the text size.
        this.textPaint.setColor(this.bgWordColor);
        this.textPaint.setStrokeWidth(this.bgWordSize);
        this.textPaint.setTextSize(this.bgWordSize);
        Paint.FontMetrics sizedMetrics = this.textPaint.getFontMetrics();
        this.textTop = sizedMetrics.top;
        this.textBottom = sizedMetrics.bottom;
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        float x;
        float y;
        // A null or empty word draws nothing.
        if (this.bgWord != null && this.bgWord.length() != 0) {
            if (this.bgWordLocation == AnySignBgWordLocType.CENTER) {
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                // Centers the text box vertically: with canvas height 200, top -30 and bottom 8,
                // the baseline is 100 + 15 - 4 = 111.
                y = (float) ((int) (canvas.getHeight() / 2 - this.textTop / 2.0F - this.textBottom / 2.0F));
                x = (float) (canvas.getWidth() / 2);
                this.bgWordX = x;
                this.bgWordY = y;
            } else if (this.bgWordLocation == AnySignBgWordLocType.BOTTOM_LEFT) {
                this.textPaint.setTextAlign(Paint.Align.LEFT);
                this.bgWordX = 0.0F;
                // Bottom anchors use the height field rather than the canvas height and put the
                // baseline one line height above it: 200 - 38 = 162.
                x = (float) this.height;
                y = this.textBottom - this.textTop;
                this.bgWordY = x - y;
            } else if (this.bgWordLocation == AnySignBgWordLocType.BOTTOM_RIGHT) {
                this.textPaint.setTextAlign(Paint.Align.RIGHT);
                this.bgWordX = (float) canvas.getWidth();
                x = (float) this.height;
                y = this.textBottom - this.textTop;
                this.bgWordY = x - y;
            } else if (this.bgWordLocation == AnySignBgWordLocType.TOP_LEFT) {
                this.textPaint.setTextAlign(Paint.Align.LEFT);
                this.bgWordX = 0.0F;
                // Top anchors put the baseline one line height below the top edge.
                this.bgWordY = this.textBottom - this.textTop;
            } else if (this.bgWordLocation == AnySignBgWordLocType.TOP_RIGHT) {
                this.textPaint.setTextAlign(Paint.Align.RIGHT);
                this.bgWordX = (float) canvas.getWidth();
                this.bgWordY = this.textBottom - this.textTop;
            }

            // Offsets from setBgWordLocation shift the anchored position.
            canvas.drawText(this.bgWord, this.bgWordX + (float) this.bgWordOffsetX, this.bgWordY + (float) this.bgWordOffsetY, this.textPaint);
        }

        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            // The ink bitmap is drawn after the word, so strokes appear over it.
            canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.bitmapPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure spec is ignored unless a size is zero or less, so the view reports its set
        // size.
        if (this.width <= 0) {
            this.width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        }

        if (this.height <= 0) {
            this.height = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        }

        this.setMeasuredDimension(this.width, this.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event feeds the velocity tracker and sets the pen width. strokePaint and
        // bitmapCanvas come from onDraw, so the view must have been drawn before the first touch.
        int action = event.getActionMasked();
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(event);
        // Velocity is in pixels per second, capped at 3000.
        this.velocityTracker.computeCurrentVelocity(1000, 3000.0F);
        // Smoothing is on for every action except up; the distance is measured from the last
        // event, which for a new stroke is where the previous stroke ended.
        float width = this.calculateStrokeWidth(action != 1, action == 1, GraphicUtil.calculateDistance(event.getX(), event.getY(), this.lastX, this.lastY));
        this.strokeWidth = width;
        this.strokePaint.setStrokeWidth(width);
        // Action 2 (move) adds the point to the Bezier path and the collector and draws the new
        // segment; down events only update the position, bounds and coordinate string.
        if (action == 2) {
            this.bezierLine.addPoint(event.getX(), event.getY(), event.getEventTime(), this.strokeWidth);
            this.pointCollector.addPoint(this.roundToInt(event.getX()), this.roundToInt(event.getY()), this.roundToInt(this.strokeWidth), event.getEventTime());
            this.bezierLine.drawBezier(this, this.bitmapCanvas, this.strokePaint);
            this.prevStrokeWidth = this.lastStrokeWidth;
            this.lastStrokeWidth = this.strokeWidth;
        }

        // Action 1 (up) resets the widths, records an end marker with width -1, clears the path
        // and releases the tracker, which is obtained again on the next event.
        if (action == 1) {
            this.prevStrokeWidth = ViewConsts.MIN_STROKE_WIDTH;
            this.lastStrokeWidth = ViewConsts.MIN_STROKE_WIDTH;
            this.strokePaint.setStrokeWidth(ViewConsts.START_STROKE_WIDTH);
            this.pointCollector.addPoint(this.roundToInt(event.getX()), this.roundToInt(event.getY()), -1, event.getEventTime());
            this.bezierLine.clear();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }

        this.lastX = event.getX();
        this.lastY = event.getY();
        // Bounds start at zero, so the first event sets the minimums: touching (50, 80) then (30,
        // 90) leaves minX 30, minY 80 and maxY 90.
        if (this.minX == 0.0F && this.minY == 0.0F) {
            this.minX = event.getX();
            this.minY = event.getY();
        }

        if (this.minX > event.getX()) {
            this.minX = event.getX();
        }

        if (this.minY > event.getY()) {
            this.minY = event.getY();
        }

        if (this.maxX < event.getX()) {
            this.maxX = event.getX();
        }

        if (this.maxY < event.getY()) {
            this.maxY = event.getY();
        }

        this.previousTime = this.currentTime;
        this.currentTime = System.currentTimeMillis();
        // A pause between events marks a new stroke in the point data
        if (this.currentTime - this.previousTime >= 100L && this.pointData.length() > 0) {
            this.pointData.append("-1,").append("0,");
        }

        // Coordinates here are truncated, unlike the rounded values kept in the collector.
        this.pointData.append((int) event.getX()).append(",").append((int) event.getY()).append(",");
        return true;
    }

    public void setBgWordLocation(AnySignBgWordLocType bgWordLocation) {
        this.bgWordLocation = bgWordLocation;
    }

    public void setBgWordLocation(AnySignBgWordLocType bgWordLocation, int bgWordOffsetX, int bgWordOffsetY) {
        this.bgWordLocation = bgWordLocation;
        this.bgWordOffsetX = bgWordOffsetX;
        this.bgWordOffsetY = bgWordOffsetY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    /**
     * Stored as a float; it is applied to the paint on the first draw and also changes the speed
     * allowance in the width formula.
     */
    public void setPenSize(int penSize) {
        this.penSize = (float) penSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setbgWord(String word) {
        this.bgWord = word;
    }

    public void setbgWordColor(int bgWordColor) {
        this.bgWordColor = bgWordColor;
    }

    public void setbgWordSize(float bgWordSize) {
        this.bgWordSize = bgWordSize;
    }

    /**
     * Loads the server config when the URL is blank. If JsonUtil.containsRareWord is true for
     * ptext, it reports at once with message code 0; otherwise it submits the coordinates on a new
     * thread. The Handler receives the result either way.
     */
    public void startDistinguish(String ptext, String qtext, Handler handler) {
        if (JsonUtil.isBlank(AnySignViewConfig.url)) {
            this.loadViewConfig();
        }

        boolean containsRareWord = JsonUtil.containsRareWord(ptext);
        if (containsRareWord) {
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
        } else {
            Thread thread = new Thread(new SignTask(this, ptext, qtext, handler));
            thread.start();
        }

    }
}
