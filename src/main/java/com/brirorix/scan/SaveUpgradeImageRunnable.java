/*
 * Crops the picture shown in a CameraImage to the quad the user set, and saves the result as a
 * file. It is a Runnable that reads the quad's fractional corners and the bitmap through the
 * listener's image. It warps that region with OpenCV onto an upright rectangle and writes it as a
 * PNG to the given path. It then goes back to the UI thread, either to show an error toast or to
 * record the path in the image's file store and open RotateScreen on the saved file.
 */
package com.brirorix.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

class SaveUpgradeImageRunnable implements Runnable {
    final CropSaveClickListener listener;
    final String path;

    SaveUpgradeImageRunnable(CropSaveClickListener cropSaveClickListener, String path) {
        listener = cropSaveClickListener;
        this.path = path;
    }

    /**
     * Straightens the part of the picture inside the quad onto a rectangle as wide and high as
     * its longer opposite edges, writes it as PNG to path, files it and opens it for editing.
     */
    @Override
    public void run() {
        final CameraImage image = listener.image;
        float[] q = image.quad.getPoints();
        int w = image.bitmap.getWidth(), h = image.bitmap.getHeight();
        // The corners are taken by where they lie, as detection may hand them over in another order.
        Point tl = null, tr = null, bl = null, br = null;
        for (int i = 0; i < 8; i += 2) {
            // Corners are stored as 0..1 fractions, so scaling by the bitmap size gives pixels;
            // for example, 0.25 of a 2000 px wide bitmap is x 500.
            Point p = new Point(q[i] * w, q[i + 1] * h);
            // Top left has the smallest x+y and bottom right the largest; top right has the
            // largest x−y and bottom left the smallest.
            if (tl == null || p.x + p.y < tl.x + tl.y) tl = p;
            if (br == null || p.x + p.y > br.x + br.y) br = p;
            if (tr == null || p.x - p.y > tr.x - tr.y) tr = p;
            if (bl == null || p.x - p.y < bl.x - bl.y) bl = p;
        }
        // The output takes the longer of each pair of opposite edges, so a quad with a 300 px top
        // edge and a 320 px bottom edge becomes 320 wide.
        double width = Math.max(Math.hypot(tr.x - tl.x, tr.y - tl.y), Math.hypot(br.x - bl.x, br.y - bl.y));
        double height = Math.max(Math.hypot(bl.x - tl.x, bl.y - tl.y), Math.hypot(br.x - tr.x, br.y - tr.y));
        // Source and target points are listed in the same order (tl, tr, bl, br), so each found
        // corner lands on the matching corner of the rectangle.
        Mat transform = Imgproc.getPerspectiveTransform(new MatOfPoint2f(tl, tr, bl, br),
                new MatOfPoint2f(new Point(0, 0), new Point(width, 0), new Point(0, height), new Point(width, height)));
        Mat source = new Mat();
        Utils.bitmapToMat(image.bitmap, source);
        Mat cropped = new Mat();
        Imgproc.warpPerspective(source, cropped, transform, new Size(width, height));
        Bitmap result = Bitmap.createBitmap(cropped.cols(), cropped.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(cropped, result);
        // The native matrices can be released here because the result bitmap already holds the
        // pixels.
        source.release();
        cropped.release();
        try (FileOutputStream out = new FileOutputStream(path)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (final IOException e) {
            image.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(image, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // When the write fails, nothing is added to the file store and the rotate screen is
            // not opened.
            return;
        }
        image.fileStore.addPath(path);
        AppState.saveAction = "crop";
        image.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(image, RotateScreen.class);
                intent.putExtra("image", path);
                image.startActivity(intent);
            }
        });
    }
}
