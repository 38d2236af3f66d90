/*
 * Scales a bitmap into a new ARGB_8888 bitmap in the way the ScaleMode asks for. scaleBitmap gets
 * the source region from cropRect and the output size and target region from fitRect, then draws
 * one into the other with filtering. In CROP mode the source is trimmed around its centre to the
 * target aspect ratio, and the output is exactly newWidth by newHeight. In FIT mode the whole
 * source is kept, and the output shrinks on one side to keep the source's aspect ratio.
 */
package com.brirorix.scan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight, ScaleMode mode) {
        Rect srcR = cropRect(bitmapToScale.getWidth(), bitmapToScale.getHeight(), newWidth, newHeight, mode);
        Rect dstR = fitRect(bitmapToScale.getWidth(), bitmapToScale.getHeight(), newWidth, newHeight, mode);
        // The output is sized by the destination rect, so in FIT mode it can be smaller than
        // requested on one side.
        Bitmap b = Bitmap.createBitmap(dstR.width(), dstR.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Bilinear filtering while scaling.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmapToScale, srcR, dstR, paint);
        return b;
    }

    public static Rect cropRect(int imageWidth, int imageHeight, int newWidth, int newHeight, ScaleMode mode) {
        if (mode != ScaleMode.CROP) {
            return new Rect(0, 0, imageWidth, imageHeight);
        }
        // Example: a 1000x500 image cropped to 400x400 gives aspect 1.0, and the image ratio 2.0
        // is larger, so bounds = 500, offset = 250 and the rect is (250, 0, 750, 500).
        float aspect = ((float) newWidth) / ((float) newHeight);
        if ((((float) imageWidth) / ((float) imageHeight)) > aspect) {
            int bounds = (int) (((float) imageHeight) * aspect);
            int offset = (imageWidth - bounds) / 2;
            return new Rect(offset, 0, bounds + offset, imageHeight);
        }
        // A narrower source keeps its full width and is trimmed top and bottom instead; e.g.
        // 500x1000 to 400x400 gives (0, 250, 500, 750).
        int bounds2 = (int) (((float) imageWidth) / aspect);
        int offset2 = (imageHeight - bounds2) / 2;
        return new Rect(0, offset2, imageWidth, bounds2 + offset2);
    }

    public static Rect fitRect(int imageWidth, int imageHeight, int newWidth, int newHeight, ScaleMode mode) {
        if (mode != ScaleMode.FIT) {
            return new Rect(0, 0, newWidth, newHeight);
        }
        // Example: fitting 1000x500 into 400x400 gives aspect 2.0, which is larger than 1.0, so
        // the rect is (0, 0, 400, 200).
        float aspect = ((float) imageWidth) / ((float) imageHeight);
        if (aspect > (((float) newWidth) / ((float) newHeight))) {
            return new Rect(0, 0, newWidth, (int) (((float) newWidth) / aspect));
        }
        return new Rect(0, 0, (int) (((float) newHeight) * aspect), newHeight);
    }
}
