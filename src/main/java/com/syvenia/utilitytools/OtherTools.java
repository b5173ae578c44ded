/*
 * Static helpers for a coloring-page app that make palette preview bitmaps, count colors in pixel
 * arrays, label the white areas of a line drawing, fill those areas at random and build
 * ColoringPage objects. Bitmaps become packed ARGB int arrays in row-major order (index x +
 * y*width) via bitmapToArray, are processed, and go back through arrayToBitmap. In createPage,
 * getSurfaceMask gives each 4-connected white area of the detection bitmap its own small integer
 * label, and randomColoring maps every such label to a palette color. No fields exist, so calls
 * share no state.
 */
package com.syvenia.utilitytools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.syvenia.entities.ColoringPage;
import com.syvenia.entities.Constants;
import com.syvenia.managers.DetectionManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;

public class OtherTools {
    /**
     * Draws the palette as equal vertical strips, left to right in set iteration order. Strip
     * width uses integer division, so width 100 with 3 colors gives 33-pixel strips and column 99
     * is never written. An empty palette throws ArithmeticException.
     */
    public static Bitmap PaletteToBitmap(HashSet<Integer> palette, int height, int width){
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int stripWidth = width/palette.size();
        int colorStrip[] = new  int[height*stripWidth]; // a colored vertical strip
        int i=0;
        for (int color : palette)
        {
            Arrays.fill( colorStrip, color );
            bm.setPixels(colorStrip,0,stripWidth,i*stripWidth,0, stripWidth, height);
            i++;
        }
        return bm;
    }

    /**
     * Lays the palette out in two columns: the first half of the colors (rounded up) goes down the
     * left column and the rest down the right. With 5 colors and height 100, colorInOneRow is 3
     * and cells are 33 tall, so colors 0 to 2 sit at y 0, 33 and 66 on the left, and colors 3 and
     * 4 at y 0 and 33 on the right.
     */
    public static Bitmap GetPaletteColoring(HashSet<Integer> palette, int height, int width){
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int colorInOneRow = palette.size()/2;
        if(palette.size()%2==1) colorInOneRow++;
        int singleColorW = width/2;
        int singleColorH= height/colorInOneRow;
        int colorStrip[] = new  int[singleColorH*singleColorW]; // a colored cell
        int i=0;
        for (int color : palette)
        {
            Arrays.fill( colorStrip, color );
            if(i>=colorInOneRow) bm.setPixels(colorStrip,0,singleColorW,singleColorW,singleColorH*(i-colorInOneRow), singleColorW, singleColorH);
            else bm.setPixels(colorStrip,0,singleColorW,0,singleColorH*i, singleColorW, singleColorH);
            Arrays.fill( colorStrip, color );
            i++;
        }
        return bm;
    }

    public static HashSet<Integer> getColors(int[] image){
        HashSet<Integer> mySet = new HashSet<>();
        for (Integer in : image) {
            if(!mySet.contains(in)){
                mySet.add(in);
            }
        }
        return mySet;
    }

    public static int getColorCount(Bitmap bm){
        int[] image = bitmapToArray(bm);
        return getColorCount(image);
    }

    public static int getColorCount(int[] image){
        Set<Integer> mySet = new HashSet<>();
        for (Integer in : image) {
            if(!mySet.contains(in)){
                mySet.add(in);
            }
        }
        Log.i("Omalovankydebug", "colour shade count:"+mySet.size());
        return mySet.size();
    }

    public static int getSolidColourCount(Bitmap bm){
        int[] image = bitmapToArray(bm);
        return getSolidColourCount(image);
    }

    /**
     * The first sighting of a color stores 1, and each later sighting increments it until the
     * stored count exceeds MIN_SOLID_COUNT. So the k-th sighting sees k-1, and a color counts as
     * solid from its (MIN_SOLID_COUNT+2)-th occurrence on. The set keeps repeat additions from
     * being counted twice.
     */
    public static int getSolidColourCount(int[] image){
        Set<Integer> solidSet = new HashSet<>();
        Hashtable<Integer, Integer> countSet = new Hashtable<Integer, Integer>();
        for (Integer in : image) {
            if(!countSet.containsKey(in)){
                countSet.put(in,1);
            }else {
                int count = countSet.get(in);
                if(count>Constants.MIN_SOLID_COUNT){
                    solidSet.add(in);
                }else {
                    countSet.put(in,count+1);
                }
            }
        }
        Log.i("Omalovankydebug", "solid colour count:"+solidSet.size());
        return solidSet.size();
    }

    public static int getSingleColourCount(int colour, Bitmap inputsource){
        int[] image = bitmapToArray(inputsource);
        int counter=0;
        for (Integer in : image) {
            if(colour == in){
                counter++;
            }
        }
        return counter;
    }

    /**
     * Scans column by column, and every white pixel not yet labelled starts a fill with the next
     * label (1, 2, 3...). Non-white pixels keep their original value. The array comes from
     * getPixels, so the bitmap itself is left unchanged.
     */
    public static int[] getSurfaceMask(Bitmap bm){
        int height = bm.getHeight();
        int width = bm.getWidth();
        int[] image = bitmapToArray(bm);
        int color = 1;
        for(int x=0; x<width; x++){
            for(int y=0; y<height; y++){
                boolean filled = floodFillBlank(new Point(x,y),image,width,height,Color.WHITE,color);
                if(filled){ color++; }
            }
        }
        return image;
    }

    /**
     * Breadth-first fill over 4-neighbours. Each pixel is recolored when it is queued, so it is
     * queued at most once. colorNew must differ from colorOld; otherwise filled pixels still match
     * and are queued again without end. Returns false when the seed pixel is not colorOld.
     */
    private static boolean floodFillBlank(Point source, int[] image, int width, int height, int colorOld, int colorNew){
        LinkedList<Point> waitingRoom = new LinkedList<Point>();
        if(image[source.x+source.y*width] == colorOld){
            waitingRoom.add(source);
            image[source.x+source.y*width] = colorNew;
            while (!waitingRoom.isEmpty()){
                Point parent = waitingRoom.poll();
                Point[] neightbors = Utilities.getNeighbours(parent.x,parent.y,width,height,4);
                for (Point p: neightbors) {
                    if(image[p.x+p.y*width]==colorOld){
                        waitingRoom.add(new Point(p));
                        image[p.x+p.y*width] = colorNew;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every distinct non-black value in the mask draws one random palette color, and all pixels
     * with that value receive it. Two labels may draw the same color. Each distinct value causes a
     * full pass over the mask.
     */
    public static Bitmap randomColoring(int[] mask, Bitmap original, int surfaceCount, HashSet<Integer> palette){
        int height = original.getHeight();
        int width = original.getWidth();
        int[] coloredImage = mask.clone();
        for (int i: getColors(mask)) {
            // Black edges keep their value.
            if(i!=Color.BLACK){
                int color = getRandomColor(palette);
                for(int x=0; x<mask.length;x++){
                    if(mask[x]==i){
                        coloredImage[x] = color;
                    }
                }
            }
        }
        return arrayToBitmap(coloredImage,height,width);
    }

    /**
     * Chooses a uniform index and walks the set's iteration order up to it. An empty palette makes
     * nextInt(0) throw IllegalArgumentException.
     */
    public static int getRandomColor(HashSet<Integer> palette){
        int size = palette.size();
        Random generator = new Random();
        int item = generator.nextInt(size);
        int i = 0;
        for(Integer obj : palette) {
            if (i == item) return obj;
            i = i + 1;
        }
        return -1;
    }

    public static int[] bitmapToArray(Bitmap b){
        int[] a = new int[b.getHeight()*b.getWidth()];
        // Stride equals the width, so pixel (x, y) lands at index x + y*width.
        b.getPixels(a, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return a;
    }
    public static Bitmap arrayToBitmap(int[] a, int height, int width){
        Bitmap b = Bitmap.createBitmap(a,width,height,Bitmap.Config.ARGB_8888);
        return b;
    }

    /**
     * Copies first, then each array in rest in argument order, into one array of the summed
     * length.
     */
    public static int[] concatAll(int[] first, int[]... rest) {
        int totalLength = first.length;
        for (int[] array : rest) {
            totalLength += array.length;
        }
        int[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (int[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Builds a 1x1 opaque white page whose surface mask is that same single white pixel.
     */
    public static ColoringPage getBlankPage(){
        ColoringPage cp = new ColoringPage();
        int[] c = {Color.WHITE};
        cp.setSourceImage(Bitmap.createBitmap(c,1,1, Bitmap.Config.ARGB_8888));
        cp.setOriginalFromSource();
        cp.setCurrentFromOriginal();
        cp.setBlankPalette();
        cp.setSurfaceMask(c);
        Log.i("Omalovankydebug", "paletteView.getHeight()");
        return cp;
    }

    public static ColoringPage createPage(Bitmap source, Bitmap detectionState){
        ColoringPage cp = new ColoringPage();
        cp.setSourceImage(source);
        cp.setOriginalColoring(detectionState);
        cp.setCurrentFromOriginal();
        // The palette is taken from the source image, while the surface mask comes from the
        // detection bitmap.
        cp.setPalette(DetectionManager.getPaletteFromBitmap(source,Constants.COLOR_COUNT));
        cp.setSurfaceMask(getSurfaceMask(detectionState));
        return cp;
    }

    public static ColoringPage getColouringPage(Bitmap source, Bitmap detection) {
        return null;
    }

    public static boolean isGrayScale(Bitmap inputsource){
        int[] image = bitmapToArray(inputsource);
        for (int i : image){
            int r = Color.red(i);
            int g = Color.green(i);
            int b = Color.blue(i);
            // Sums the pairwise channel differences and ignores alpha. For RGB (120,110,100) the
            // sum is 10+20+10 = 40, above 20, so the image is not grayscale.
            if(Math.abs(r-b)+Math.abs(r-g)+Math.abs(b-g)>20){
                return false;
            }
        }
        return true;
    }
}
