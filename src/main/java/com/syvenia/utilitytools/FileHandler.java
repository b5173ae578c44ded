/*
 * Stores and loads coloring pages. Pages made inside the app are serialized as ColoringPageData
 * into private files named colouringPagesN.cp in the app's files directory. getPageList lists
 * them, and getThumbnailFromPath and getPageFromInternal read them back. Colored results are
 * exported as PNG files to external storage. A picture chosen by Uri is decoded as an image and
 * turned into a new page through ImageTransformer and DetectionManager; when decoding fails, it is
 * read as a serialized page through PageInputStream, which admits only a fixed list of classes.
 * Read errors are printed and reported as a null result.
 */
package com.syvenia.utilitytools;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.syvenia.entities.ColoringPage;
import com.syvenia.entities.ColoringPageData;
import com.syvenia.entities.Constants;
import com.syvenia.managers.DetectionManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class FileHandler
{
	
	/**
	 * method for saving objects that needed to be accesible only by application
	 * 
	 */
	public static void savePageInternal(Context context, ColoringPage cp)
	{		
		//file and folders specification
		File Folder = new File(context.getFilesDir(), "colouringPages");
		int fileNumber = 0;
		
		if(!Folder.isDirectory())
		{
			try
			{
				Folder.createNewFile();
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
			Folder.mkdir();
		}
		
		// Folder's absolute path plus the number gives filesDir/colouringPages0.cp, which is the
		// same file that openFileOutput creates below from the name colouringPagesN.cp. The page
		// files therefore sit next to the folder, not inside it. The first free number wins: with
		// 0 and 1 taken, the page goes to colouringPages2.cp.
		String path = Folder.getAbsolutePath() + fileNumber + ".cp";
		File file = new File(path);
		
		while(file.exists())
		{
			fileNumber++;
			path = Folder.getAbsolutePath() + fileNumber + ".cp";
			file = new File(path);
		}
		
		ColoringPageData cpd = new ColoringPageData(cp);
		
		Log.i("Omalovankydebug", "created cpd");
		try
		{			
			// Write failures are logged and swallowed, so callers get no sign that the page was
			// not stored.
			FileHandler.writeColoringPage(cpd, "colouringPages" + fileNumber + ".cp", context);
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			Log.e("Omalovankydebug", ex.getMessage());
		}	
	}
	
	public static void saveCurrent(Context context, Bitmap currentBitmap)
	{
		//file and folders specification
		String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		String path = sdCard+"/"+"SyveNia"+"/"+"ColoringPages"+"/"+"colouring";
		String sufix = ".png";
		
		File Folder = new File(sdCard + "/" + "SyveNia" + "/" + "ColoringPages");
		
		int fileNumber = 0;
		
		// mkdirs returns false both when the folder already exists and when it cannot be made, so
		// this only logs the first creation.
		if(Folder.mkdirs() == true)
		{
			Log.i("Omalovankydebug", "creating page folder");
		}
		
		// colouring.png is tried first. Because fileNumber is raised after each name is built,
		// numbering then starts at 0, giving colouring0.png, colouring1.png and so on.
		String name = path + sufix;
		File file = new File(name);
		
		while(file.exists())
		{
			name = path + fileNumber + sufix;
			file = new File(name);
			fileNumber++;
		}
		
	
		FileOutputStream out = null;
	    
	    try
	    {
	    	file.createNewFile(); 
	       out = new FileOutputStream(file);
	       // The stream is closed here and again in finally; under the Closeable contract, the
	       // second close has no effect.
	       currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	       // PNG is a lossless format, the compression factor (100) is ignored
	       Log.i("Omalovankydebug", "saved");
	       String message = "Colouring saved at:" + file.getPath();
	       Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		   toast.show();
		   out.close();
		   
	    } catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    } finally
	    {
	       try{
	           if (out != null) {
	               out.close();
	           }
	       } catch (IOException ex)
	       {
	    	   ex.printStackTrace();
	       }
	    }
	}	
	
	public static ArrayList<String> getPageList(Context context)
	{
		File Folder = new File(context.getFilesDir(), "colouringPages");
		
		if(!Folder.isDirectory())
		{
			Folder.mkdir();
		}
		
		ArrayList<String> result = new ArrayList<String>();		
		// Every entry of the files directory except the colouringPages folder is returned as a
		// bare name, which is the form openFileInput expects in getThumbnailFromPath and
		// getPageFromInternal.
		for(File f : context.getFilesDir().listFiles())
		{
			if(!f.equals(Folder))
				result.add(f.getName());
		}
		return result;
	}
	
	public static Bitmap getThumbnailFromPath(Context context, String path)
	{
		Bitmap result;

		try 
		{
			InputStream fin = context.openFileInput(path);
			BufferedInputStream bis = new BufferedInputStream(fin);
			// Files in app storage are read with a plain ObjectInputStream; only the Uri and
			// external reads go through PageInputStream.
			ObjectInputStream ois = new ObjectInputStream(bis);			
			ColoringPageData cpd = (ColoringPageData) ois.readObject();
			// The thumbnail is the page's current colored state. Any failure, including a missing
			// file or an object of another class, yields null.
			result = cpd.getCurrentState();
			ois.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public static ColoringPage getPageFromInternal(Context context, String path)
	{
		ColoringPage cp;

		try 
		{
			InputStream fin = context.openFileInput(path);
			BufferedInputStream bis = new BufferedInputStream(fin);
			ObjectInputStream ois = new ObjectInputStream(bis);			
			ColoringPageData cpd = (ColoringPageData) ois.readObject();
			cp = cpd.getColoringPage();
			ois.close();
			return cp;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	public static ColoringPage getPageFromUri(ContentResolver cr, Uri selectedImage)
	{
		Bitmap original = null;
		ColoringPage cp = new ColoringPage();
		// A FileNotFoundException goes straight to reading the Uri as a saved page. Any other
		// IOException leaves original null, which leads to the same fallback below.
		try
		{			
			original = MediaStore.Images.Media.getBitmap(cr, selectedImage);
		}
		catch(FileNotFoundException ex)
		{
			ex.printStackTrace();
			cp = loadPageFromUri(cr, selectedImage);
			return cp;
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		
		if(original == null)
		{
			cp = loadPageFromUri(cr, selectedImage);
		}			
		else
		{
			// Detection and the palette both work on the resized image, not on the decoded
			// original.
			Bitmap resized = ImageTransformer.reshapeImage(original);
			cp.setSourceImage(resized);
			DetectionManager.autodetect(cp);
	        cp.setPalette(DetectionManager.getPaletteFromBitmap(resized, Constants.COLOR_COUNT));
	        	
		}
		return cp;
	}
	
	
	public static Bitmap getSourceImageFromUri(ContentResolver cr, Uri selectedImage)
	{
		Bitmap original = null;
		try
		{			
			// Returns null when the Uri cannot be opened or decoded.
			original = MediaStore.Images.Media.getBitmap(cr, selectedImage);
		}
		catch(FileNotFoundException ex)
		{
			ex.printStackTrace();
			
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		return original;
	}
	
	public static boolean saveColoringPage(ColoringPage cp)
	{
		boolean writingOK = true;
		
		//file and folders specification
		String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		String path = sdCard+"/"+"SyveNia"+"/"+"ColoringPages"+"/"+cp.getName();
		String sufix = ".cp";
		
		File Folder = new File(sdCard + "/" + "SyveNia" + "/" + "ColoringPages");
		
		int fileNumber = 0;
		
		if(Folder.mkdirs() == true)
		{
			Log.i("Omalovankydebug", "creating page folder");
		}
		
		// The page's name is the base: name.cp is tried first, then name0.cp, name1.cp and so on
		// until a name is free.
		String name = path + sufix;
		File file = new File(name);
		
		while(file.exists())
		{
			name = path + fileNumber + sufix;
			file = new File(name);
			fileNumber++;
		}
		
		ColoringPageData cpd = new ColoringPageData(cp);
		
		if(writingOK)
		{
			Log.i("Omalovankydebug", "succesfuly saved at: " + name);
		}

		
		return writingOK;	
	}
	
	/**
	 * @param cpd
	 * 
	 * Writes given coloring page data to a private application file
	 * 
	 */
	private static void writeColoringPage(ColoringPageData cpd, String fileName, Context context) throws IOException{
		
		// Closing the outer ObjectOutputStream flushes the buffered stream and closes the file, so
		// the finally block is what gets the bytes to storage. Any IOException still propagates to
		// savePageInternal.
		ObjectOutputStream objectOut = null;
		
	    try{
            
            FileOutputStream fileOut = context.openFileOutput(fileName, Context.MODE_PRIVATE); 
            BufferedOutputStream bos = new BufferedOutputStream(fileOut);
            objectOut = new ObjectOutputStream(bos);
            objectOut.writeObject(cpd);        
            
       }
	    
	    finally{
            if(objectOut != null){
                objectOut.close();
            }
       }
	}
	
	/**
	 * 
	 * @return ColoringPage
	 * 
	 * Loads the Coloring Page saved as untitledImage.cp on external storage
	 * 
	 */
	public static ColoringPage loadColoringPage(){
            
			ColoringPage cp;

			try 
			{
				String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
				String path = sdCard+"/"+"SyveNia"+"/"+"ColoringPages"+"/"+"untitledImage.cp";
				FileInputStream fin = new FileInputStream(path);
				BufferedInputStream bis = new BufferedInputStream(fin);
				// The file name on external storage is fixed. Reading goes through
				// PageInputStream, so a stream naming any class outside its list fails and null is
				// returned.
				ObjectInputStream ois = new PageInputStream(bis);			
				ColoringPageData cpd = (ColoringPageData) ois.readObject();
				cp = cpd.getColoringPage();
				ois.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
			return cp; 
    }
	
	public static ColoringPage loadColoringPage(ContentResolver cr, Uri uri){
        
		ColoringPage cp;

		try 
		{
			InputStream fin = cr.openInputStream(uri);
			BufferedInputStream bis = new BufferedInputStream(fin);
			// The same class check applies to content opened through the resolver. Any read error,
			// including a refused class, returns null.
			ObjectInputStream ois = new PageInputStream(bis);			
			ColoringPageData cpd = (ColoringPageData) ois.readObject();
			cp = cpd.getColoringPage();
			ois.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
		return cp; 
    }
	

	
	public static ColoringPage loadPageFromUri(ContentResolver cr, Uri uri)
	{
		Log.i("Omalovankydebug", uri.toString());
		ColoringPage cp = loadColoringPage(cr, uri);
		return cp;
	}
	
	/**
	 * Reads a page file from outside the app's own storage, and refuses any class that a page
	 * file does not hold, so that the file can't make it build other objects.
	 */
	private static class PageInputStream extends ObjectInputStream
	{
		/**
		 * Names are compared exactly as getName reports them. Number is listed because a
		 * serialized Integer also carries a descriptor for its Serializable superclass Number, and
		 * that descriptor is resolved too.
		 */
		private static final List<String> PAGE_CLASSES = Arrays.asList(ColoringPageData.class.getName(),
				HashSet.class.getName(), Integer.class.getName(), Number.class.getName(), int[].class.getName());

		PageInputStream(InputStream in) throws IOException
		{
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
			// resolveClass runs for each class descriptor before any object of that class is
			// built. An unlisted name therefore stops the read with an InvalidClassException,
			// which the load methods catch.
			if(!PAGE_CLASSES.contains(desc.getName()))
			{
				throw new InvalidClassException(desc.getName(), "not part of a page");
			}
			return super.resolveClass(desc);
		}
	}
}
