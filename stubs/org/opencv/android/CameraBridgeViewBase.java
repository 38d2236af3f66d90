// Stand-in for OpenCV's Android camera view: a device stand-in. There is no camera here;
// enableView starts the listener with the frame size, and each frame handed to deliverFrame goes
// through the listener's onCameraFrame as an RGBA Mat, as camera frames would; the view then draws
// what onCameraFrame returns, scaled into the view.
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

    public interface CvCameraViewFrame {
        Mat rgba();
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    /**
     * Fixed at 640x480, where OpenCV takes the frame size from the camera.
     */
    protected int mFrameWidth = 640;
    protected int mFrameHeight = 480;
    private CvCameraViewListener2 listener;
    private boolean enabled;
    private Bitmap cacheBitmap;

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so onDraw runs. OpenCV's view draws each frame on its surface canvas instead.
        setWillNotDraw(false);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        this.listener = listener;
    }

    public void enableView() {
        if (!enabled && listener != null) {
            enabled = true;
            listener.onCameraViewStarted(mFrameWidth, mFrameHeight);
        }
    }

    public void disableView() {
        if (enabled) {
            enabled = false;
            listener.onCameraViewStopped();
        }
    }

    /** Hands one RGBA camera frame to the listener; returns what it shows, or null while disabled. */
    public Mat deliverFrame(final Mat rgba) {
        if (!enabled) {
            return null;
        }
        Mat shown = listener.onCameraFrame(new CvCameraViewFrame() {
            public Mat rgba() {
                return rgba;
            }
        });
        if (shown != null) {
            Bitmap bitmap = Bitmap.createBitmap(shown.cols(), shown.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(shown, bitmap);
            cacheBitmap = bitmap;
            postInvalidate();
        }
        return shown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cacheBitmap != null) {
            float scale = Math.min((float) getWidth() / cacheBitmap.getWidth(), (float) getHeight() / cacheBitmap.getHeight());
            float left = (getWidth() - scale * cacheBitmap.getWidth()) / 2;
            float top = (getHeight() - scale * cacheBitmap.getHeight()) / 2;
            canvas.drawBitmap(cacheBitmap, null, new RectF(left, top, getWidth() - left, getHeight() - top), null);
        }
    }
}
