// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): finds faces with the platform's android.media.FaceDetector.
package com.huawei.hms.mlsdk.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.util.SparseArray;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;
import java.util.ArrayList;
import java.util.List;

public class MLFaceAnalyzer {
    private static final int MAX_FACES = 5;
    private volatile boolean stopped;

    /**
     * The setting is ignored in this stub, unlike HMS, where it chooses features such as tracing,
     * pose and performance mode.
     */
    public MLFaceAnalyzer(MLFaceAnalyzerSetting setting) {
    }

    public SparseArray<MLFace> analyseFrame(MLFrame frame) {
        SparseArray<MLFace> result = new SparseArray<>();
        Bitmap bitmap = frame.getPreviewBitmap();
        if (stopped || bitmap == null) return result;
        // FaceDetector reads RGB_565 bitmaps of even width.
        int width = bitmap.getWidth() & ~1;
        Bitmap rgb = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb).drawBitmap(bitmap, 0, 0, null);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int found = new FaceDetector(width, rgb.getHeight(), MAX_FACES).findFaces(rgb, faces);
        PointF mid = new PointF();
        for (int i = 0; i < found; i++) {
            faces[i].getMidPoint(mid);
            int half = (int) faces[i].eyesDistance();
            // This stub builds the border from the eye spacing that android.media.FaceDetector
            // gives, not from a model's face box as in HMS: a midpoint of (100,120) and an
            // eyesDistance of 40 give Rect(60,80,140,200).
            result.put(i, new MLFace(new Rect((int) mid.x - half, (int) mid.y - half,
                    (int) mid.x + half, (int) mid.y + 2 * half)));
        }
        return result;
    }

    public Task<List<MLFace>> asyncAnalyseFrame(MLFrame frame) {
        return Task.run(() -> {
            SparseArray<MLFace> faces = analyseFrame(frame);
            List<MLFace> list = new ArrayList<>();
            for (int i = 0; i < faces.size(); i++) list.add(faces.valueAt(i));
            return list;
        });
    }

    public void stop() {
        stopped = true;
    }
}
