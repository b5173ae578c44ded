/*
 * Reduces an image's colours with OpenCV k-means. Each method flattens the pixels into one row per
 * pixel, with one float column per channel scaled to 0..1. It then clusters them into clusterCount
 * groups, using k-means++ seeding and a fixed 100 iterations, and scales the cluster centres back
 * to 0..255 bytes. runKmeans and runStaticKmeans repaint every pixel with its centre through
 * reconstructImage. getMatPalette and getPalette return only the centres, one row per cluster and
 * one column per channel.
 */
package com.syvenia.detection;

import java.util.ArrayList;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.core.TermCriteria;
import org.opencv.imgproc.Imgproc;

/**
 * Kmeans implementation in Java
 * 
 */
public class Segmentation {

	public static Mat runKmeans(Mat originalImage, int clusterCount) {

		Mat labels = new Mat();
		Mat meanColours = new Mat();
		Mat normalizedVectorImg = new Mat();

		int rows = originalImage.rows();
		int cols = originalImage.cols();

		// normalize
		originalImage.reshape(1, cols * rows).convertTo(normalizedVectorImg,
				CvType.CV_32F, 1.0 / 255.0);

		// Run kmeans
		Core.kmeans(normalizedVectorImg, clusterCount, labels, new TermCriteria(
				TermCriteria.COUNT, 100, 1), 1, Core.KMEANS_PP_CENTERS,
				meanColours);

		// Create new image
		meanColours.convertTo(meanColours, CvType.CV_8UC1, 255.0);
		// kmeans returns one label per pixel as a single column. Reshaping to `rows` rows restores
		// the image grid, so reconstructImage can compare it against image-sized planes.
		labels = labels.reshape(labels.channels(), rows);
		Mat outputImg = Segmentation.reconstructImage(originalImage, labels,
				meanColours);
		return outputImg;
	}

	/**
	 * Same steps and parameters as runKmeans. Because k-means++ seeding is random, the clusters
	 * can differ from run to run.
	 */
	public static Mat runStaticKmeans(Mat originalImage, int clusterCount) {

		Mat labels = new Mat();
		Mat meanColours = new Mat();
		Mat normalizedVectorImg = new Mat();

		int rows = originalImage.rows();
		int cols = originalImage.cols();

		// normalize
		originalImage.reshape(1, cols * rows).convertTo(normalizedVectorImg,
				CvType.CV_32F, 1.0 / 255.0);

		// Run kmeans
		Core.kmeans(normalizedVectorImg, clusterCount, labels, new TermCriteria(
				TermCriteria.COUNT, 100, 1), 1, Core.KMEANS_PP_CENTERS,
				meanColours);

		// Create new image
		meanColours.convertTo(meanColours, CvType.CV_8UC1, 255.0);
		labels = labels.reshape(labels.channels(), rows);
		Mat outputImg = Segmentation.reconstructImage(originalImage, labels,
				meanColours);
		return outputImg;
	}
	

	public static Mat getMatPalette(Mat originalImage, int clusterCount) {
		Mat labels = new Mat();
		Mat meanColours = new Mat();
		Mat normalizedVectorImg = new Mat();

		int rows = originalImage.rows();
		int cols = originalImage.cols();

		// normalize
		originalImage.reshape(1, cols * rows).convertTo(normalizedVectorImg,
				CvType.CV_32F, 1.0 / 255.0);

		// Run kmeans
		Core.kmeans(normalizedVectorImg, clusterCount, labels, new TermCriteria(
				TermCriteria.COUNT, 100, 1), 2, Core.KMEANS_PP_CENTERS,
				meanColours);

		// The centres were computed on 0..1 values, so scaling by 255 maps them back; for example,
		// a centre of (0.2, 0.4, 0.6) becomes (51, 102, 153). Two attempts are run here instead of
		// one, and kmeans keeps the more compact result.
		meanColours.convertTo(meanColours, CvType.CV_8UC1, 255.0);
		return meanColours;
	}
	
	public static Mat getPalette(Mat originalImage, int clusterCount) {
		Mat labels = new Mat();
		Mat meanColours = new Mat();
		Mat normalizedVectorImg = new Mat();

		int rows = originalImage.rows();
		int cols = originalImage.cols();

		// normalize
		originalImage.reshape(1, cols * rows).convertTo(normalizedVectorImg,
				CvType.CV_32F, 1.0 / 255.0);

		// Run kmeans
		Core.kmeans(normalizedVectorImg, clusterCount, labels, new TermCriteria(
				TermCriteria.COUNT, 100, 1), 2, Core.KMEANS_PP_CENTERS,
				meanColours);

		meanColours.convertTo(meanColours, CvType.CV_8UC1, 255.0);
		return meanColours;
	}

	public static Mat applyGaussianBlur(Mat image) {
		Mat blurred = new Mat();
		Imgproc.GaussianBlur(image, blurred, new Size(3, 3), 2);
		return blurred;
	}

	private static Mat reconstructImage(Mat originalImage, Mat labels,
			Mat meanColors) {
		Mat outputImg = new Mat();
		ArrayList<Mat> rgb = new ArrayList<Mat>();
		// Only channels 0 to 2 of each centre are used, so the output always has three channels in
		// the input's order, and a fourth input channel is dropped.
		rgb.add(Mat.zeros(originalImage.size(), meanColors.type()));
		rgb.add(Mat.zeros(originalImage.size(), meanColors.type()));
		rgb.add(Mat.zeros(originalImage.size(), meanColors.type()));
		Mat mask = new Mat();
		for (int i = 0; i < meanColors.rows(); i++) {

			// Each pixel has exactly one label, so it receives exactly one addition onto zero and
			// ends up equal to its centre's components.
			Core.compare(labels, new Scalar(i), mask, Core.CMP_EQ);
			// Add mask to output
			Core.add(rgb.get(0),
					new Scalar(meanColors.get(i, 0)[0]), rgb.get(0), mask);
			Core.add(rgb.get(1),
					new Scalar(meanColors.get(i, 1)[0]), rgb.get(1), mask);
			Core.add(rgb.get(2),
					new Scalar(meanColors.get(i, 2)[0]), rgb.get(2), mask);
		}
		Core.merge(rgb, outputImg);
		return outputImg;
	}
}
