package com.syvenia.utilitytools;

import android.graphics.Point;

import java.util.HashSet;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class Utilities {

    /**
     * Writes the result into the input Mat and returns that same object. Each 8-bit colour value v
     * becomes 255 - v; a fourth (alpha) channel is kept.
     */
    public static Mat invertColors(Mat image) {
        Mat invertcolormatrix = new Mat(image.rows(), image.cols(), image.type(), new Scalar(255,255,255,0));
        Core.bitwise_xor(invertcolormatrix, image, image);
        return image;
    }

    // settings >= 4 adds the 4-neighbourhood, settings >= 8 also the diagonals
    public static Point[] getNeighbours(int x, int y, int width, int height, int settings){
        // Neighbours outside the image are left out, so a corner pixel has only two 4-neighbours.
        HashSet<Point> set = new HashSet<>();
        if(settings>=4){
            if(x>0) set.add(new Point(x-1,y));
            if(x<width-1) set.add(new Point(x+1,y));
            if(y>0) set.add(new Point(x,y-1));
            if(y<height-1) set.add(new Point(x,y+1));
        }
        if(settings>=8){
            if(x>0 && y>0) set.add(new Point(x-1,y-1));
            if(x<width-1 && y>0) set.add(new Point(x+1,y-1));
            if(x<width-1 && y<height-1) set.add(new Point(x+1,y+1));
            if(x>0 && y<height-1) set.add(new Point(x-1,y+1));
        }
        return set.toArray(new Point[0]);
    }
}
