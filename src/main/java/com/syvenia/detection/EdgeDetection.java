/*
 * Three OpenCV helpers that each convert a 3-channel BGR Mat to grayscale and return a new
 * single-channel Mat. Canny gives an edge map with hysteresis thresholds t1 and t2. Thresholding
 * gives a binary image cut at a fixed 100, so 101 becomes 255 and 100 becomes 0.
 * GetOtsuThresholding gives a binary image whose cut Otsu's method picks, ignoring the 0 passed
 * in.
 */
package com.syvenia.detection;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class EdgeDetection {
	
	public static Mat Canny(Mat originalImage, int t1, int t2){
		Mat imgMat = new Mat();
		Imgproc.cvtColor(originalImage, imgMat, Imgproc.COLOR_BGR2GRAY);
		Imgproc.Canny(imgMat, imgMat, t1, t2);
		return imgMat;
	}
	
	public static Mat Thresholding(Mat originalImage){
		Mat thresh = originalImage.clone();
		Imgproc.cvtColor(originalImage,thresh,Imgproc.COLOR_BGR2GRAY);
	    Imgproc.threshold(thresh,thresh,100,255,Imgproc.THRESH_BINARY);
		return thresh;
	}
	
	public static Mat GetOtsuThresholding(Mat originalImage){
		Mat destination = originalImage.clone();
		Imgproc.cvtColor(originalImage,destination,Imgproc.COLOR_BGR2GRAY);
		Imgproc.threshold(destination, destination, 0, 255, Imgproc.THRESH_OTSU);
		return destination;
	}
}
