// Stand-in for BJCA AnySign's BJCAAnySignAbsSingleInputApi (vendor SDK, not served): a handwriting pad an app dresses in its own view.
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

public abstract class BJCAAnySignAbsSingleInputApi {

    private final Object writeObj;
    private final DoodleView doodleView;

    /** writeObj: a SignatureObj (from getWriteObj) or a CommentObj. */
    public BJCAAnySignAbsSingleInputApi(Activity activity, Object writeObj) throws Throwable {
        if (!(writeObj instanceof SignatureObj) && !(writeObj instanceof CommentObj)) {
            throw new IllegalArgumentException("writeObj must be a SignatureObj or a CommentObj");
        }
        this.writeObj = writeObj;
        int penSize = writeObj instanceof SignatureObj ? ((SignatureObj) writeObj).penSize : ((CommentObj) writeObj).penSize;
        int penColor = writeObj instanceof SignatureObj ? ((SignatureObj) writeObj).penColor : ((CommentObj) writeObj).penColor;
        doodleView = new DoodleView(activity, penSize, penColor);
    }

    public View getDoodleView() {
        return doodleView;
    }

    public boolean isDrawn() {
        return !doodleView.path.isEmpty();
    }

    /** Hands the drawing to the API as this pad's result. */
    public void confirm() {
        Bitmap image = doodleView.toBitmap();
        api().onSingleInputConfirmed(type(), index(), image);
        doodleView.clear();
    }

    /** Wipes the pad. */
    public void dismiss() {
        doodleView.clear();
    }

    /** Closes the pad without a result. */
    public void cancel() {
        doodleView.clear();
        api().onSingleInputCancelled(type(), index());
    }

    /** The view shown in the signing dialog; built by showSignatureDialog. */
    public abstract View getMySingleView();

    public abstract void showSignatureDialog();

    private SignatureAPI api() {
        return writeObj instanceof SignatureObj ? ((SignatureObj) writeObj).api : ((CommentObj) writeObj).api;
    }

    private SignatureType type() {
        return writeObj instanceof SignatureObj ? SignatureType.SIGN_TYPE_SIGN : SignatureType.SIGN_TYPE_COMMENT;
    }

    private int index() {
        return writeObj instanceof SignatureObj ? ((SignatureObj) writeObj).cid : ((CommentObj) writeObj).cid;
    }

    /** The strokes drawn with a finger, kept as one path. */
    static final class DoodleView extends View {
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DoodleView(Context context, int penSize, int penColor) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(penSize);
            paint.setColor(penColor);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
