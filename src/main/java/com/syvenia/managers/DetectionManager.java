/*
 * Turns a source bitmap into a line drawing. The bitmap is converted to an OpenCV Mat and, on some
 * paths, simplified with k-means. Its Otsu threshold then bounds a Canny pass whose result goes
 * through Utilities.invertColors and back into a bitmap. Most pipelines then halve the thresholds
 * step by step, merge each new edge map into the stable bitmap with PaintManager.prolongEdges, and
 * widen lines with thickEdges. AnalyzeImage must fill an ImageAnalysis before
 * getDetectionFromAnalysis picks a pipeline from its counts. The ColoringPage variants store
 * thresholds, coloring, surface mask and surface count on the page they receive.
 */
package com.syvenia.managers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.syvenia.detection.EdgeDetection;
import com.syvenia.detection.Segmentation;
import com.syvenia.entities.ColoringPage;
import com.syvenia.entities.Constants;
import com.syvenia.entities.ImageAnalysis;
import com.syvenia.utilitytools.ColoringSmoother;
import com.syvenia.utilitytools.DetectionAnalysis;
import com.syvenia.utilitytools.ImageTransformer;
import com.syvenia.utilitytools.OtherTools;
import com.syvenia.utilitytools.Utilities;

import java.util.HashSet;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class DetectionManager {
	/**
	 * Writes into a mutable copy of bm, so the input keeps its pixels and the output has the same
	 * size and config that matToBitmap requires.
	 */
	public static Bitmap getCanny(Bitmap bm, int t1, int t2) {
		Mat originalImageMat = bitmapToMat(bm);

		originalImageMat = Utilities.invertColors(EdgeDetection.Canny(originalImageMat, t1, t2));
		
		Bitmap res = bm.copy(bm.getConfig(), true);

		Utils.matToBitmap(originalImageMat, res);

		return res;
	}

	
	/**
	 * Only the value Otsu picks is kept, usually 0–255 for an 8-bit image. The thresholded pixels
	 * written into the gray clone are thrown away.
	 */
	private static int countOtsuThreshold(Mat img){
		Mat tmp = img.clone();
		Imgproc.cvtColor(img, tmp, Imgproc.COLOR_BGR2GRAY);
		int otsuThreshold = (int) Imgproc.threshold(tmp, tmp, 0, 255,
		Imgproc.THRESH_OTSU);
		return otsuThreshold;
	}
	
	/**
	 * Chooses its settings from the colour count. Above 10000 colours it runs one pass on a
	 * blurred k-means image and requires 1.8× edge growth to keep halving. Otherwise it runs two
	 * passes on the raw source with a 1.1× growth factor.
	 */
	public static ColoringPage getAutomatizedColouring(ColoringPage cp){
		
		ImageAnalysis image = new ImageAnalysis(cp.getSourceImage());
		

		image.setColourCount(OtherTools.getColorCount(cp.getSourceImage()));				

		image.setSource(bitmapToMat(cp.getSourceImage()));		
		int passCount = 2;
		float prolongingThreshold = 1.1f;
		
		if(image.getColourCount() > 10000){
			passCount = 1;
			prolongingThreshold = 1.8f;			
			// The division is integer before the sqrt: 20000 colours give sqrt(10000) = 100
			// clusters, and 15001 give sqrt(7500) ≈ 86.6, rounded to 87.
			image.setClusterCount((int) Math.round(Math.sqrt((image.getColourCount() / 2))));
			image.setSimplified(Segmentation.runKmeans(Segmentation.applyGaussianBlur(image.getSource()), image.getClusterCount()));
		}else{			
			image.setSimplified(image.getSource());
		}
		
		image.setOtsu(countOtsuThreshold(image.getSimplified()));
		image.setThreshold(image.getOtsu());
		
		// The first Canny uses otsu/3 and otsu, e.g. an Otsu of 120 gives 40 and 120.
		image.setWorkingMat(canny(image.getSimplified(), image.getThreshold()/3, image.getThreshold()));
		image.setWorkingBitmap(MatToBitmap(cp.getSourceImage(), image.getWorkingMat()));
		
		// Each pass first thickens the lines and rebuilds mask, surface sizes, surface count and
		// edge length, so the loop's baseline is measured on the thickened bitmap.
		for(int i = 0; i < passCount; i++){
			image.setWorkingBitmap(PaintManager.thickEdges(image.getWorkingBitmap()));
			image.setWorkingMat(bitmapToMat(image.getWorkingBitmap()));
			image.setMask(OtherTools.getSurfaceMask(image.getWorkingBitmap()));
			image.setSurfacesSize(DetectionAnalysis.getSurfaceSizes(image.getMask()));
			image.setSurfaceCounter(OtherTools.getColorCount(image.getMask()));
			
			image.setEdgeLength(DetectionAnalysis.getEdgeLength(image.getMask()));
			int oldEdgeLength = image.getEdgeLength();
			

			// keep lowering the thresholds while the edge length still grows noticeably
			do{				
				// Integer halving: 120 becomes 60 (low 20), then 30 (low 10), then 15 (low 5).
				image.setThreshold(image.getThreshold() / 2);
				// These later Canny runs read the unsimplified source, so details the k-means
				// removed can reappear as new edges.
				image.setWorkingMat(canny(image.getSource(), image.getThreshold()/3, image.getThreshold()));				
				image.setWorkingBitmap(PaintManager.prolongEdges(image.getWorkingBitmap(), MatToBitmap(image.getWorkingBitmap(), image.getWorkingMat())));
				
				image.setMask(OtherTools.getSurfaceMask(image.getWorkingBitmap()));
				image.setSurfacesSize(DetectionAnalysis.getSurfaceSizes(image.getMask()));
				image.setSurfaceCounter(OtherTools.getColorCount(image.getMask()));			
				
				// Saved before recomputing, so the loop condition compares this step's length with
				// the previous step's length.
				oldEdgeLength = image.getEdgeLength();
				
				image.setEdgeLength(DetectionAnalysis.getEdgeLength(image.getMask()));
				// A mask of 307200 entries exits once edge length passes 38400. The early return
				// skips the final thickening below.
				if(image.getEdgeLength() > image.getMask().length / 8){
					return getCPfromImAnalys(image);
				}
				
				
			}while((float) image.getEdgeLength() / oldEdgeLength > prolongingThreshold);
			
		}
		
		// Runs after all passes, so the page's mask and counts describe the final thickened
		// bitmap.
		image.setWorkingBitmap(PaintManager.thickEdges(image.getWorkingBitmap()));
		image.setWorkingMat(bitmapToMat(image.getWorkingBitmap()));
		image.setMask(OtherTools.getSurfaceMask(image.getWorkingBitmap()));
		image.setSurfacesSize(DetectionAnalysis.getSurfaceSizes(image.getMask()));
		image.setSurfaceCounter(OtherTools.getColorCount(image.getMask()));	
		
		image.setEdgeLength(DetectionAnalysis.getEdgeLength(image.getMask()));
		return getCPfromImAnalys(image);
	}
	/**
	 * Returns only a bitmap and always simplifies with k-means first. k = max(15, 2·clusters,
	 * solid colours), so 10 clusters with 40 solid colours give 40, and 5 with 3 give 15. The
	 * chosen k is written back to the analysis. Edge length here is measured on the bitmap's pixel
	 * array, not on a surface mask.
	 */
	public static Bitmap getAutomatizedColouring(ImageAnalysis image){
		int passCount = 1;
		// A 640x480 source gives 307200, so the early exit fires above 15360 edge pixels.
		int pixelCount = image.getInputsource().getHeight() * image.getInputsource().getWidth();		
		float prolongingThreshold = 1.8f;
		
		int k = Math.max(15,  Math.max(image.getClusterCount()*2,  image.getSolidColourCount()));
		image.setClusterCount(k);
		
		image.setSimplified(Segmentation.runKmeans(Segmentation.applyGaussianBlur(image.getSource()), image.getClusterCount()));
		
		
		image.setOtsu(countOtsuThreshold(image.getSimplified()));
		
		image.setThreshold(image.getOtsu());
		
		image.setWorkingMat(canny(image.getSimplified(), image.getThreshold()/3, image.getThreshold()));
		image.setWorkingBitmap(MatToBitmap(image.getInputsource(), image.getWorkingMat()));
		
		
		// passCount is 1, so this body runs once.
		for(int i = 0; i < passCount; i++){
			image.setWorkingBitmap(PaintManager.thickEdges(image.getWorkingBitmap()));
			image.setWorkingMat(bitmapToMat(image.getWorkingBitmap()));
			
			image.setEdgeLength(DetectionAnalysis.getEdgeLength(OtherTools.bitmapToArray(image.getWorkingBitmap())));
			int oldEdgeLength = image.getEdgeLength();
			
			Log.i("Omalovankydebug", "jsem tu");
			do{				
				image.setThreshold(image.getThreshold() / 2);
				image.setWorkingMat(canny(image.getSource(), image.getThreshold()/3, image.getThreshold()));				
				image.setWorkingBitmap(PaintManager.prolongEdges(image.getWorkingBitmap(), MatToBitmap(image.getWorkingBitmap(), image.getWorkingMat())));
				
				
				// If the saved length is 0, the float division yields Infinity, which continues
				// the loop, or NaN when both are 0, which stops it.
				oldEdgeLength = image.getEdgeLength();
				
				image.setEdgeLength(DetectionAnalysis.getEdgeLength(OtherTools.bitmapToArray(image.getWorkingBitmap())));
				if(image.getEdgeLength() > pixelCount / 20){
					return image.getWorkingBitmap();
				}
				
				
			}while((float) image.getEdgeLength() / oldEdgeLength > prolongingThreshold);
			
		}
		
		return PaintManager.thickEdges(image.getWorkingBitmap());
	}
	
	/**
	 * Builds a fresh page. setCurrentFromOriginal must follow setOriginalColoring so the current
	 * coloring is taken from the final edge bitmap.
	 */
	private static ColoringPage getCPfromImAnalys(ImageAnalysis image){
		ColoringPage cp = new ColoringPage();
		cp.setSourceImage(image.getInputsource());
		cp.setOriginalColoring(image.getWorkingBitmap());
		cp.setCurrentFromOriginal();	
		cp.setSurfaceMask(image.getMask());
		cp.setSurfaceCount(image.getSurfaceCounter());
		cp.setPalette(getPaletteFromBitmap(image.getInputsource(), Constants.COLOR_COUNT));
		return cp;
	}
	

	/**
	 * Returns the bitmap without thickening. It leaves the page's thresholds halved once: an Otsu
	 * of 100 gives (50, 100) and then (25, 50).
	 */
	public static Bitmap autodetection(ColoringPage cp) {
		Mat simplifiedMat = Segmentation.runKmeans(bitmapToMat(cp.getSourceImage()), 9);
		int otsu = countOtsuThreshold(simplifiedMat);
		cp.setThresholds(otsu / 2, otsu);

		Mat stableMat = canny(simplifiedMat, cp.getT1(), cp.getT2());
		Bitmap stable = MatToBitmap(cp.getSourceImage(), stableMat);

		for (int i = 0; i < 1; i++) {
			// Canny reads the halved values before setThresholds stores them, so the Canny call
			// and the page agree.
			stableMat = EdgeDetection.Canny(simplifiedMat, cp.getT1() / 2, cp.getT2() / 2);
			stableMat = Utilities.invertColors(stableMat);
			cp.setThresholds(cp.getT1() / 2, cp.getT2() / 2);
			stable = PaintManager.prolongEdges(stable, MatToBitmap(stable, stableMat));

		}
		return stable;
	}

	/**
	 * Uses static k-means with 10 clusters and two halving steps, e.g. Otsu 100: (50, 100) → (25,
	 * 50) → (12, 25). Thickens, then stores the result and derives the surface count from the
	 * colours in the mask.
	 */
	public static void autodetect(ColoringPage cp) { 
		
		
		Mat simplifiedMat = Segmentation.runStaticKmeans(bitmapToMat(cp.getSourceImage()), 10);
		int otsu = countOtsuThreshold(simplifiedMat);
		cp.setThresholds(otsu / 2, otsu);

		

		Mat stableMat = canny(simplifiedMat, cp.getT1(), cp.getT2());
		Bitmap stable = MatToBitmap(cp.getSourceImage(), stableMat);

		for (int i = 0; i < 2; i++) {			
			stableMat = EdgeDetection.Canny(simplifiedMat, cp.getT1() / 2, cp.getT2() / 2);
			stableMat = Utilities.invertColors(stableMat);
			cp.setThresholds(cp.getT1() / 2, cp.getT2() / 2);
			stable = PaintManager.prolongEdges(stable, MatToBitmap(stable, stableMat));

		}
		stable = PaintManager.thickEdges(stable);
		cp.setOriginalColoring(stable);
		cp.setCurrentFromOriginal();	
		cp.setSurfaceMask(OtherTools.getSurfaceMask(stable));
		cp.setSurfaceCount(OtherTools.getColorCount(cp.getSurfaceMask()));
		
	}
	
	/**
	 * Skips Canny entirely. The thresholded image is thickened and becomes the page's coloring
	 * directly.
	 */
	public static void detectReadyColoring(ColoringPage cp) { 
		
		Mat imageMat = bitmapToMat(cp.getSourceImage());

		Mat stableMat = EdgeDetection.Thresholding(imageMat);
		Bitmap stable = MatToBitmap(cp.getSourceImage(), stableMat);
		stable = PaintManager.thickEdges(stable);
		cp.setOriginalColoring(stable);
		cp.setCurrentFromOriginal();	
		cp.setSurfaceMask(OtherTools.getSurfaceMask(stable));
		cp.setSurfaceCount(OtherTools.getColorCount(cp.getSurfaceMask()));
	}
	
	/**
	 * Skips k-means. Canny runs on the 8-bit conversion of the source, starting at (otsu/2, otsu)
	 * and halved SIMPLE_LOOP_COUNT times.
	 */
	public static void detectSimpleImage(ColoringPage cp) { 
		
		Mat imageMat = bitmapToMat(cp.getSourceImage());
		cp.setThresholds(Constants.SIMPLE_IMAGE_T1, Constants.SIMPLE_IMAGE_T2);
		
		Mat simplifiedMat = new Mat();
		imageMat.convertTo(simplifiedMat, CvType.CV_8UC3);
		int otsu = countOtsuThreshold(simplifiedMat);
		cp.setThresholds(otsu / 2, otsu);

		Log.i("Omalovankydebug", otsu + "");

		Mat stableMat = canny(simplifiedMat, cp.getT1(), cp.getT2());
		Bitmap stable = MatToBitmap(cp.getSourceImage(), stableMat);

		for (int i = 0; i < Constants.SIMPLE_LOOP_COUNT; i++) {			
			imageMat = EdgeDetection.Canny(simplifiedMat, cp.getT1() / 2, cp.getT2() / 2);
			imageMat = Utilities.invertColors(imageMat);
			cp.setThresholds(cp.getT1() / 2, cp.getT2() / 2);
			stable = PaintManager.prolongEdges(stable, MatToBitmap(stable, imageMat));

		}
		stable = PaintManager.thickEdges(stable);
		cp.setOriginalColoring(stable);
		cp.setCurrentFromOriginal();	
		cp.setSurfaceMask(OtherTools.getSurfaceMask(stable));
		cp.setSurfaceCount(OtherTools.getColorCount(cp.getSurfaceMask()));
	}
	
	/**
	 * Static k-means with COMPLICATED_COLOR_COUNT clusters, then COMPLICATED_LOOP_COUNT halving
	 * steps, each merged into the stable bitmap.
	 */
	public static void detectComplicatedImage(ColoringPage cp) { 
		
		Mat simplifiedMat = Segmentation.runStaticKmeans(bitmapToMat(cp.getSourceImage()), Constants.COMPLICATED_COLOR_COUNT);
		int otsu = countOtsuThreshold(simplifiedMat);
		Log.i("Omalovankydebug", otsu + "");
		cp.setThresholds(otsu / 2, otsu);

		Mat stableMat = canny(simplifiedMat, cp.getT1(), cp.getT2());
		Bitmap stable = MatToBitmap(cp.getSourceImage(), stableMat);

		for (int i = 0; i < Constants.COMPLICATED_LOOP_COUNT; i++) {			
			stableMat = EdgeDetection.Canny(simplifiedMat, cp.getT1() / 2, cp.getT2() / 2);
			stableMat = Utilities.invertColors(stableMat);
			cp.setThresholds(cp.getT1() / 2, cp.getT2() / 2);
			stable = PaintManager.prolongEdges(stable, MatToBitmap(stable, stableMat));

		}
		stable = PaintManager.thickEdges(stable);
		cp.setOriginalColoring(stable);
		cp.setCurrentFromOriginal();	
		cp.setSurfaceMask(OtherTools.getSurfaceMask(stable));
		cp.setSurfaceCount(OtherTools.getColorCount(cp.getSurfaceMask()));
	}
	
	/**
	 * Thickening happens before the loop and not after it. The loop starts at 1, so it runs
	 * PHOTO_LOOP_COUNT − 1 times.
	 */
	public static void detectPhoto(ColoringPage cp) { 
		
		Mat imageMat = bitmapToMat(cp.getSourceImage());
		Mat simplifiedMat = new Mat();
		imageMat.convertTo(simplifiedMat, CvType.CV_8UC3);
		int otsu = countOtsuThreshold(simplifiedMat);
		cp.setThresholds(otsu / 2, otsu);
		Log.i("Omalovankydebug", otsu + "");
		Mat stableMat = canny(simplifiedMat, cp.getT1(), cp.getT2());
		Bitmap stable = MatToBitmap(cp.getSourceImage(), stableMat);
		stable = PaintManager.thickEdges(stable);

		for (int i = 1; i < Constants.PHOTO_LOOP_COUNT; i++) {						
			imageMat = EdgeDetection.Canny(simplifiedMat, cp.getT1() / 2, cp.getT2() / 2);
			imageMat = Utilities.invertColors(imageMat);
			cp.setThresholds(cp.getT1() / 2, cp.getT2() / 2);
			stable = PaintManager.prolongEdges(stable, MatToBitmap(stable, imageMat));
			
		}
		
		cp.setOriginalColoring(stable);
		cp.setCurrentFromOriginal();	
		cp.setSurfaceMask(OtherTools.getSurfaceMask(stable));
		cp.setSurfaceCount(OtherTools.getColorCount(cp.getSurfaceMask()));
	}

	/**
	 * Shared by every pipeline that wants the inverted edge map rather than the raw Canny output.
	 */
	private static Mat canny(Mat image, int t1, int t2) {
		Mat result = EdgeDetection.Canny(image, t1, t2);
		return Utilities.invertColors(result);
	}

	/**
	 * format supplies only size and config. Its copy is overwritten by the Mat, which must have
	 * the same dimensions.
	 */
	private static Bitmap MatToBitmap(Bitmap format, Mat m) {
		Bitmap res = format.copy(format.getConfig(), true);
		Utils.matToBitmap(m, res);

		return res;
	}
	
	private static Mat bitmapToMat(Bitmap bm) {
		Mat m = new Mat();
		Utils.bitmapToMat(bm, m);
		return m;
	}
	
	/**
	 * Reads row i, columns 0–2 as red, green and blue. The HashSet collapses duplicate colours, so
	 * the result can hold fewer than size entries.
	 */
	public static HashSet<Integer> getPalette(ColoringPage cp, int size) {
		Mat paletteMat = Segmentation.getPalette(bitmapToMat(cp.getSourceImage()), size);
		HashSet<Integer> palette = new HashSet<Integer>();
		for(int i = 0; i < size; i++) {
			int colour = Color.rgb((int)paletteMat.get(i, 0)[0], (int)paletteMat.get(i, 1)[0], (int)paletteMat.get(i, 2)[0]);
			palette.add(colour);
		}
		return palette;
	}
	
	/**
	 * Same conversion as getPalette, but uses Segmentation.getMatPalette and takes any bitmap
	 * instead of a page.
	 */
	public static HashSet<Integer> getPaletteFromBitmap(Bitmap image, int size) {
		Mat paletteMat = Segmentation.getMatPalette(bitmapToMat(image), size);
		HashSet<Integer> palette = new HashSet<Integer>();
		for(int i = 0; i < size; i++) {
			int colour = Color.rgb((int)paletteMat.get(i, 0)[0], (int)paletteMat.get(i, 1)[0], (int)paletteMat.get(i, 2)[0]);
			palette.add(colour);
		}
		return palette;
	}
	
	/**
	 * The initial page only carries the resized source. cp is replaced by the new page that
	 * getAutomatizedColouring builds.
	 */
	public static ColoringPage getPageFromBitmap(Bitmap sourceImage) {
		ColoringPage cp = new ColoringPage();
		Bitmap resized = ImageTransformer.reshapeImage(sourceImage);
		cp.setSourceImage(resized);
		cp = getAutomatizedColouring(cp);
		cp.setPalette(getPaletteFromBitmap(resized, Constants.COLOR_COUNT));
		return cp;
	}
	
	
	public static Bitmap getKmeans(int k, Bitmap sourceImage) {
		return MatToBitmap(sourceImage, Segmentation.runKmeans(bitmapToMat(sourceImage), k));
	}
	
	/**
	 * Calls ColoringSmoother.dilation directly rather than PaintManager.thickEdges.
	 */
	public static Bitmap ApplyThickEdges(Bitmap detectionState) {
		return ColoringSmoother.dilation(detectionState);
	}
	
	/**
	 * The Canny edges of source at (t1, t2) are merged into the existing detection state.
	 */
	public static Bitmap ApplyProlongEdges(int t1, int t2, Bitmap detectionState, Bitmap source) {
		return PaintManager.prolongEdges(detectionState, getCanny(source, t1, t2));
	}
	
	/**
	 * Requires the input bitmap to be set already. Everything else is derived from it. The cluster
	 * count is sqrt(solid/2) with integer division: 50 solid colours give sqrt(25) = 5, and 1
	 * gives 0.
	 */
	public static void AnalyzeImage(ImageAnalysis detectionState) {
		detectionState.setSource(bitmapToMat(detectionState.getInputsource()));
		detectionState.setColourCount(OtherTools.getColorCount(detectionState.getInputsource()));
		detectionState.setSolidColourCount(OtherTools.getSolidColourCount(detectionState.getInputsource()));
		detectionState.setOtsu(getOtsuThreshold(detectionState.getInputsource()));
		detectionState.setColouring(isColouring(detectionState.getOtsu(), detectionState.getInputsource()));
		
		int cc = (int) Math.round(Math.sqrt(detectionState.getSolidColourCount()/2));
		Log.i("Omalovankydebug", "cluster count:"+cc);
		detectionState.setClusterCount(cc);
	
	}
	
	// treats a grayscale image whose white area barely changes after thresholding as a ready coloring page
	private static boolean isColouring(int otsu, Bitmap inputsource) {
		// A grayscale image with 1000 white pixels before and 1100 after thresholding gives 1.1 <
		// 1.2 and counts as a coloring page. With no initial white, the ratio is Infinity or NaN
		// and the test fails.
		int initialWhiteCount = OtherTools.getSingleColourCount(Color.WHITE, inputsource);
		int thresholdedWhiteCount = OtherTools.getSingleColourCount(Color.WHITE, getThresholdedImage(otsu, inputsource));
		
		Log.i("Omalovankydebug", "is colouring:"+(float)thresholdedWhiteCount/initialWhiteCount+"is grayscale:"+OtherTools.isGrayScale(inputsource));
		return OtherTools.isGrayScale(inputsource) && ((float)thresholdedWhiteCount/initialWhiteCount < 1.2f);		
	}
	
	/**
	 * Otsu thresholding is done by EdgeDetection on the bitmap's Mat, and the result comes back in
	 * the input's format.
	 */
	private static Bitmap getThresholdedImage(int otsu, Bitmap inputsource) {
		return MatToBitmap(inputsource, EdgeDetection.GetOtsuThresholding(bitmapToMat(inputsource)));
	}

	private static int getOtsuThreshold(Bitmap inputsource) {
		
		int i = countOtsuThreshold(bitmapToMat(inputsource));
		Log.i("Omalovankydebug", "otsus T:"+i);

		return i;
	}
	
	/**
	 * Reads isColouring, the counts, the Mat source and the Otsu value, so AnalyzeImage must run
	 * first. Approaches 3, 4, 5 and the default all end in getAutomatizedColouring(ImageAnalysis).
	 */
	public static Bitmap getDetectionFromAnalysis(ImageAnalysis image) {
		Bitmap detection;
		
		Bitmap source = image.getInputsource();
		
		
		if(image.isColouring()) {
			detection = MatToBitmap(source, EdgeDetection.GetOtsuThresholding(image.getSource()));
		}else {
			int approach = resolveApproach(image.getColourCount(), image.getSolidColourCount());
			Log.i("Omalovankydebug", "selected approach:"+approach);
			switch (approach) {
			case 1:
				detection = detectSimpleClass(image);
				break;
			case 2:
				detection = detectAdvancedClass(image);
				break;
			case 3:
				detection = detectPhotocartoonClass(image);
				break;
			case 4:
				detection = detectGeneralClass(image);
				break;
			case 5:
				detection = autodetection(image);
				break;
			default:
				detection = autodetection(image);
				break;
			}
		}	
		return detection;
	}

	
	
	/**
	 * Overload resolution by parameter type keeps this separate from the public
	 * autodetection(ColoringPage).
	 */
	private static Bitmap autodetection(ImageAnalysis image) {
		return getAutomatizedColouring(image);
	}

	private static Bitmap detectGeneralClass(ImageAnalysis image) {
		return getAutomatizedColouring(image);
	}

	private static Bitmap detectPhotocartoonClass(ImageAnalysis image) {
		return getAutomatizedColouring(image);
	}

	/**
	 * k = max(2·clusters, solid/10), so 6 clusters and 200 solid colours give 20. With Otsu 90,
	 * Canny runs at (30, 90) and then (15, 45), (7, 22), (3, 11). All Canny passes read the
	 * k-means image.
	 */
	private static Bitmap detectAdvancedClass(ImageAnalysis image) {
		
		int k = Math.max(image.getClusterCount()*2, image.getSolidColourCount() / 10);
		Bitmap simplifiedSource = getKmeans(k, image.getInputsource());
		
		int otsu = image.getOtsu();
		Mat imageMat = bitmapToMat(simplifiedSource);
		Mat simplifiedMat = new Mat();
		imageMat.convertTo(simplifiedMat, CvType.CV_8UC3);

		Mat stableMat = EdgeDetection.Canny(simplifiedMat, otsu/3, otsu);
		stableMat = Utilities.invertColors(stableMat);
		Bitmap stable = MatToBitmap(simplifiedSource, stableMat);
		
		stable = PaintManager.thickEdges(stable);
		int len = stable.getHeight()*stable.getWidth();
		
		int treshLo = otsu/3;
		int treshHi = otsu;
		for(int i = 0; i < 3; i++){
			treshLo /= 2;
			treshHi /=2;
			stableMat = EdgeDetection.Canny(simplifiedMat, treshLo, treshHi);
			stableMat = Utilities.invertColors(stableMat);
			
			stable = PaintManager.prolongEdges(stable, MatToBitmap(stable, stableMat));
			image.setEdgeLength(DetectionAnalysis.getEdgeLength(OtherTools.bitmapToArray(stable)));
			// Exits once edge pixels exceed a tenth of the image, returning without the final
			// thickening.
			if(image.getEdgeLength() > len/10){
				return stable;
			}
		}
		
		stable = PaintManager.thickEdges(stable);
		return stable;
	}

	/**
	 * No k-means and fixed fractions of Otsu: 120 gives a first Canny at (20, 60) and a second at
	 * (12, 30), merged and thickened twice.
	 */
	private static Bitmap detectSimpleClass(ImageAnalysis image) {
		
		Mat imageMat = bitmapToMat(image.getInputsource());

		Mat simplifiedMat = new Mat();
		imageMat.convertTo(simplifiedMat, CvType.CV_8UC3);
		
		int otsu = image.getOtsu();

		Mat stableMat = EdgeDetection.Canny(simplifiedMat, otsu/6, otsu/2);
		stableMat = Utilities.invertColors(stableMat);
		
		Bitmap stable = MatToBitmap(image.getInputsource(), stableMat);
		
		stable = PaintManager.thickEdges(stable);
		
		
		stableMat = canny(simplifiedMat, otsu/10, otsu/4);
		stable = PaintManager.prolongEdges(stable, MatToBitmap(stable, stableMat));
	
		return PaintManager.thickEdges(stable);
	}

	/**
	 * Ranges are tested in order with strict bounds, and the first match wins. Counts that fit
	 * none fall through to 5.
	 */
	private static int resolveApproach(int colourCount, int solidColourCount) {
		if(colourCount < Constants.RESOLVE_SHADE_SIMPLE_UPPER && solidColourCount < Constants.RESOLVE_SOLID_SIMPLE_UPPER) {
			return 1;
		}else if(colourCount > Constants.RESOLVE_SHADE_ADVANCED_LOWER && colourCount < Constants.RESOLVE_SHADE_ADVANCED_UPPER && solidColourCount > Constants.RESOLVE_SOLID_ADVANCED_LOWER) {
			return 2;
		}else if(colourCount > Constants.RESOLVE_SHADE_PHOTOCARTOON_LOWER && colourCount < Constants.RESOLVE_SHADE_PHOTOCARTOON_UPPER && solidColourCount < Constants.RESOLVE_SOLID_PHOTOCARTOON_UPPER){
			return 3;
		}else if(colourCount > Constants.RESOLVE_SHADE_GENERAL_LOWER && solidColourCount > Constants.RESOLVE_SOLID_GENERAL_LOWER) {
			return 4;
		}
		return 5;
	}

	/**
	 * The surface mask comes from the detection bitmap and the palette from the source, with
	 * COLOR_COUNT entries at most.
	 */
	public static ColoringPage getColouringPage(Bitmap source, Bitmap detection) {
		ColoringPage cp = new ColoringPage(detection, source);
		cp.setSurfaceMask(OtherTools.getSurfaceMask(detection));
		cp.setPalette(getPaletteFromBitmap(source, Constants.COLOR_COUNT));
		cp.setCurrentFromOriginal();
		return cp;
	}

	/**
	 * Blurs via Segmentation and returns a bitmap in the input's format.
	 */
	public static Bitmap ApplyGauss(Bitmap bm) {
		return MatToBitmap(bm, Segmentation.applyGaussianBlur(bitmapToMat(bm)));
	}
	
}
