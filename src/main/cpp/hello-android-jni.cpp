// CustomCameraPaper's native part: finds the four-sided shapes (pages) in a camera frame and
// draws them on it.
#include <jni.h>
#include <cmath>
#include <vector>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

using namespace cv;

// cosine of the angle at pt0 between the rays to pt1 and pt2
static double angle(Point pt1, Point pt2, Point pt0) {
    double dx1 = pt1.x - pt0.x, dy1 = pt1.y - pt0.y;
    double dx2 = pt2.x - pt0.x, dy2 = pt2.y - pt0.y;
    return (dx1 * dx2 + dy1 * dy2) / std::sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
}

// Convex quadrilaterals of a sizeable area whose corners are all near right angles, searched on
// each colour channel's edges.
static std::vector<std::vector<Point> > findSquares(const Mat &image) {
    std::vector<std::vector<Point> > squares;
    Mat blurred, gray0(image.size(), CV_8U), gray;
    medianBlur(image, blurred, 9);
    double minArea = image.total() / 50.0;
    for (int c = 0; c < 3; c++) {
        int ch[] = {c, 0};
        mixChannels(&blurred, 1, &gray0, 1, ch, 1);
        Canny(gray0, gray, 10, 20, 3);
        dilate(gray, gray, Mat(), Point(-1, -1));
        std::vector<std::vector<Point> > contours;
        findContours(gray, contours, RETR_LIST, CHAIN_APPROX_SIMPLE);
        for (size_t i = 0; i < contours.size(); i++) {
            std::vector<Point> approx;
            approxPolyDP(contours[i], approx, arcLength(contours[i], true) * 0.02, true);
            if (approx.size() == 4 && std::fabs(contourArea(approx)) > minArea && isContourConvex(approx)) {
                double maxCosine = 0;
                for (int j = 2; j < 5; j++) {
                    maxCosine = std::max(maxCosine, std::fabs(angle(approx[j % 4], approx[j - 2], approx[j - 1])));
                }
                if (maxCosine < 0.3) {
                    squares.push_back(approx);
                }
            }
        }
    }
    return squares;
}

extern "C" JNIEXPORT void JNICALL
Java_com_brirorix_scan_CustomCameraPaper_findSquaresInImage(JNIEnv *, jobject, jlong matAddress) {
    Mat &image = *(Mat *) matAddress;
    std::vector<std::vector<Point> > squares = findSquares(image);
    polylines(image, squares, true, Scalar(0, 255, 0, 255), 3, LINE_AA);
}
