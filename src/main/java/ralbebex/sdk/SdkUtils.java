/*
 * Gathers static helpers: lazily built, cached font renderers and other shared objects, resource
 * and file checks, platform and audio probes, random numbers, memory relief, and image scaling and
 * rotation. Most getters build their object on the first call and then return that same instance.
 * preloadResources calls them in a fixed order while reporting progress, and ensureFreeMemory
 * releases the images of those same renderers in stages.
 */
package ralbebex.sdk;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SdkUtils 
{
	private static ArabicTextRenderer mitraFont;
	private static ArabicTextRenderer tahomaFont;
	private static boolean audioUnavailable = false;
	private static boolean audioChecked = false;
	/** One generator for every randomInt call, seeded once. */
	private static Random random = new Random();
	/**
	 * Cache for isStandardPlatform: 0 means not yet checked, 1 means /Dt/FFs.DAT is absent, and 2
	 * means it is present.
	 */
	private static int platformState = 0;
	private static RichTextRenderer arabicFontSet;
	private static ResourceCache resourceCache;
	private static ArabicTextRenderer mitraFontAlt;
	private static int counter = 0;
	/**
	 * Sheet numbers appended to the language name in getArabicFontSet, giving Arabic1.SCI,
	 * Arabic2.SCI, EArabic3.SCI and EArabic4.SCI.
	 */
	private static int primarySheet = 1;
	private static int extraSheet = 3;
	private static int primarySubSheet = 2;
	private static int extraSubSheet = 4;                     
	private static Date startDate = null;
	private static Calendar calendar = null;
	
	
	public static void paintOverlay(Graphics g) {      
		ColorPalette.paintBackground(g);
	}
	
	
	public static void drawHeaderBar(Graphics g, int x, int y, int w, int h) {
		
		// The band is drawn at y 30 and is 100 pixels tall. The bar image is anchored by its right
		// edge at x, and a mirrored copy by its left edge at x + w, so the two flank the band.
		int top = 30;
		
		g.setColor(241, 228, 158);
		g.fillRect(x, top, w, 100); 
		
		g.drawImage(Images.getLeftTopBar(), x, top, Graphics.TOP | Graphics.RIGHT);
		g.drawRegion(Images.getLeftTopBar(), 0, 0, Images.getLeftTopBar().getWidth(), 
						Images.getLeftTopBar().getHeight(), Sprite.TRANS_MIRROR, x + w, top, Graphics.TOP | Graphics.LEFT);
	
	}


	public static ArabicTextRenderer getTahomaFont() {
        if (tahomaFont == null) {
            tahomaFont = new ArabicTextRenderer("/tahoma85.SCI",
            								"/tahoma85.FNT");
        }
        return tahomaFont;
	}
	
	
	public static ArabicTextRenderer getMitraFont() 
	{
        if (mitraFont == null) 
        {
            // The glyph set is chosen once, from MainCanvas.screenWidth at the first call, so that
            // width must already be set. A width of 240 picks Mitra1, and 250 or more picks
            // Mitra2.
            if (MainCanvas.screenWidth < 250)
        	{
        		mitraFont = new ArabicTextRenderer("/Mitra1.SCI", "/Mitra1.FNT");
        	}
        	else 
        	{
        		mitraFont = new ArabicTextRenderer("/Mitra2.SCI", "/Mitra2.FNT");
        	}	
        }
        return mitraFont;
	}
	

	public static ArabicTextRenderer getDefaultFont() 
	{
        return getMitraFont();
	}
	
	
	public static void showScreen(ComponentCanvas canvas) {
		MainCanvas.instance.setScreen(canvas);
	}
	
	
	public static void exitApp() {
    	Display.getDisplay(MainCanvas.instance.midlet).setCurrent(null);
    	MainCanvas.instance.midlet.destroyApp(true);
    	MainCanvas.instance.midlet.notifyDestroyed();
	}
	
	
	/**
	 * Maps a signed byte to 0..255; for example, -1 becomes 255.
	 */
	public static int toUnsigned(byte b) {
    	int r = b;

    	if (r < 0)
    	{
    		r += 256;
    	}

    	return r;
	}
	
	
	// Returns the class of the running MIDlet, used for loading resources
    public static Class getAppClass()
    {
    	return MainCanvas.instance.midlet.getClass();
    }
    
    
    /**
     * Opens the resource stream only to test for it and closes it at once; any exception counts as
     * absent.
     */
    public static boolean resourceExists(String name)
    {
    	try
    	{
    		InputStream is;
    		is = getAppClass().getResourceAsStream(name);

    		if (is != null)
    		{
    			is.close();
    			return true;
    		}

    		return false;
    	}
    	catch (Exception ex)
    	{
    		return false;
    	}    
    }
    
    
    // Checks whether a file or directory exists on file system
    public static boolean fileExists(String fileName)
    {
    	// Expects a FileConnection URL. The connection is closed in finally whether exists()
    	// returns or throws, and any failure gives false.
    	try {
    		FileConnection conn = null;

    		conn = (FileConnection) Connector.open(fileName, Connector.READ);
    		try {
    			return conn.exists();
    		} finally {
    			conn.close();
    		}
    	}
    	catch (Exception ex)
    	{
    		return false;
    	}
    }
    
    
    // Returns true when the /Dt/FFs.DAT resource is absent (the result is cached)
    public static boolean isStandardPlatform()
    {
    	// The resource is probed only on the first call; after that, platformState alone decides
    	// the answer.
    	if (platformState == 0)
    	{
    		if (resourceExists("/Dt/FFs.DAT"))
    		{
    			platformState = 2;
    		}
    		else
    		{
    			platformState = 1;
    		}
    	}

    	if (platformState == 1)
    	{
    		return true;
    	}

    	return false;
    }

    
    private static String getLanguageName(int type) {
    	switch (type) 
    	{
    		case 0: return "Arabic";
    		default: return "";
    	}
    }
    
    
    public static RichTextRenderer getArabicFontSet() 
    {
        if (arabicFontSet == null) 
        {
        	arabicFontSet = new RichTextRenderer();
        	// The primary set loads Arabic1.SCI with Arabic.FNT, and the extra set loads only
        	// metrics from EArabic3.SCI. The two sub-sheet images are left null, and only their
        	// slash-prefixed paths are recorded.
        	arabicFontSet.loadFontLayout(getLanguageName(0) + primarySheet + ".SCI", getLanguageName(0) + ".FNT");
        	arabicFontSet.loadMetricsOnly("E" + getLanguageName(0) + extraSheet + ".SCI", "E" + getLanguageName(0) + ".FNT");
        	try
        	{
        		arabicFontSet.bottomImageA = null;
        		arabicFontSet.bottomPathA = "/" + ("E" + getLanguageName(0) + extraSubSheet + ".SCI");
        	}
        	catch (Exception ex)
        	{
        	}
        	try
        	{
        		arabicFontSet.topImageA = null;
        		arabicFontSet.topPathA = "/" + (getLanguageName(0) + primarySubSheet + ".SCI");
        	}
        	catch (Exception ex)
        	{
        	}
        }
        return arabicFontSet;
	}
    
    
    public static ResourceCache getResourceCache() 
    {
        if (resourceCache == null) 
        {
            resourceCache = new ResourceCache();
        }
        return resourceCache;
	}
    
    
    /**
     * Built from the same files as getMitraFont but kept as a separate instance, so
     * ensureFreeMemory releases its images in a stage of its own.
     */
    public static ArabicTextRenderer getMitraFontAlt() 
    {
        if (mitraFontAlt == null) 
        {
            if (MainCanvas.screenWidth < 250)
        	{
        		mitraFontAlt = new ArabicTextRenderer("/Mitra1.SCI", "/Mitra1.FNT");
        	}
        	else 
        	{
        		mitraFontAlt = new ArabicTextRenderer("/Mitra2.SCI", "/Mitra2.FNT");
        	}
        }
        return mitraFontAlt;
	}
    
    
    public static Calendar getCalendar() 
    {
        if (calendar == null) 
        {
            calendar = Calendar.getInstance();
        }
        return calendar;
	}
    
    
    public static Date getStartDate() 
    {
        if (startDate == null)
        {
        	startDate = new Date();
        }
        return startDate;
    }
    
    
    public static boolean isSonyPlatform()
    {
    	String platform = System.getProperty("microedition.platform");
    	String prefix = platform.substring(0, 4);

    	if (prefix.compareTo("sony") == 0) 
    	{
            return true;
        }
    	
        return false;
    }
    
    
    // Checks (once) whether audio playback fails on this platform; returns true on failure
    public static boolean checkAudioSupport()
    {
    	try
    	{
    		if (!audioChecked) 
    		{
    			// The flag is set before any test runs. Even when a test throws, later calls skip
    			// testing and return the stored audioUnavailable.
    			audioChecked = true;
    	    	String platform = System.getProperty("microedition.platform");
    	    	String prefix = platform.toLowerCase();
    	    	prefix = prefix.substring(0, 4);

    			if (prefix.compareTo("sony") == 0) 
    			{
    				// Try to play an alert sound
    				audioUnavailable = false;
    				// When the platform name starts with "sony", playing the INFO alert sound is
    				// the test, and a false return marks audio as unavailable.
    				if (AlertType.INFO.playSound(Display.getDisplay(MainCanvas.instance.midlet)) == false)
    				{
    					audioUnavailable = true;
    					return true;
    				}
    			}
    			else
    			{
    				audioUnavailable = false;

    				// Try to play amr audio file
    				try
    				{		
    			        // Elsewhere, a bundled /Test.amr clip is realized, prefetched, started and
    			        // stopped; any exception in these steps marks audio as unavailable.
    			        final InputStream resourceAsStream = SdkUtils.getAppClass().getResourceAsStream("/Test.amr");
    			        final Player player = Manager.createPlayer(resourceAsStream, "audio/amr");
    			        player.realize();
    			        player.prefetch();
    			        player.start();
    			        player.stop();
    			        player.close();
    			        resourceAsStream.close();
    				}
    				catch (Exception ex)
    				{
    					audioUnavailable = true;
    					return true;
    				}
    			}
    		}

    		return audioUnavailable;
    	}
    	catch (Exception ex)
    	{
    		// An exception outside the inner tests, such as a missing platform property, is
    		// reported as audio being available.
    		audioUnavailable = false;
    		return audioUnavailable;
    	}
    }
	

    
	public static void preloadResources() 
	{
		// First check whether the SDK support Audio or not
		checkAudioSupport();
		// The progress values passed to MainCanvas are fixed constants that rise from 1 to 100 as
		// each shared object is built.
		MainCanvas.setProgress(1);
		
		// Now preload resources needed for running the game
        Images.loadAll();
		MainCanvas.setProgress(5);
		MainCanvas.setProgress(7);
        getMitraFont();
		MainCanvas.setProgress(10);
		getTahomaFont();
		MainCanvas.setProgress(20);
		getCalendar();
		MainCanvas.setProgress(45);
		getStartDate();
		MainCanvas.setProgress(55);
		getMitraFontAlt();
		MainCanvas.setProgress(65);
		getArabicFontSet();
		MainCanvas.setProgress(80);
		MainCanvas.setProgress(90);
		MainCanvas.setProgress(95);
		getResourceCache();
		MainCanvas.setProgress(100);
	}
	
    /**
     * Returns a value in low..high inclusive. For 1 and 6, nextDouble in [0, 1) times 6 truncates
     * to 0..5, and adding 1 gives 1..6.
     */
    public static int randomInt(int low, int high)
    {
    	return low + (int) ((high - low + 1) * random.nextDouble());
    }
	
	
	public static void ensureFreeMemory(int min)
	{
		// Frees images in four stages: Mitra, the alternate Mitra, Tahoma, then the Arabic font
		// set. System.gc runs after each stage, and the stages stop once free memory reaches min
		// plus 100000 bytes. For min 50000, a stage runs only while fewer than 150000 bytes are
		// free.
		if (Runtime.getRuntime().freeMemory() < min + 100000)
		{
			getMitraFont().releaseImages();
			System.gc();

			if (Runtime.getRuntime().freeMemory() < min + 100000)
			{
				getMitraFontAlt().releaseImages();
				System.gc();

				if (Runtime.getRuntime().freeMemory() < min + 100000)
				{
					getTahomaFont().releaseImages();
					System.gc();

					if (Runtime.getRuntime().freeMemory() < min + 100000)
					{
						SdkUtils.getArabicFontSet().clearImages();
						System.gc();
					}
				}
			}
		}
	}
	
	public static Image scaleImage(Image source, int targetWidth, int targetHeight) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		
		// Scales by nearest-neighbour sampling in two passes: columns into a temporary image of
		// the target width and source height, then rows into the final image.
		Image temp = Image.createImage(targetWidth, sourceHeight);
		Graphics g = temp.getGraphics();
		
		// scale horizontally
		int dx = (sourceWidth << 16) / targetWidth;
		// Position and step are 16.16 fixed point and start half a step in, so each destination
		// column copies the source column under its centre. Scaling 100 to 50 pixels gives a step
		// of 2.0 and samples source columns 1, 3, 5 and so on.
		int sx = dx / 2;
		for (int x = 0; x < targetWidth; ++x) {
			int c = x;
			g.setClip(c, 0, 1, sourceHeight);
			g.drawImage(source, x - (sx >> 16), 0, Graphics.TOP|Graphics.LEFT);
			sx += dx;
		}
		
		Image result = Image.createImage(targetWidth, targetHeight);
		g = result.getGraphics();
		
		// scale vertically
		int dy = (sourceHeight << 16) / targetHeight;
		// The vertical pass repeats the same stepping over rows of the temporary image, clipping
		// each draw to one row.
		int sy = dy / 2;
		for (int y = 0; y < targetHeight; ++y) {
			int r = y;
			g.setClip(0, r, targetWidth, 1);
			g.drawImage(temp, 0, y - (sy >> 16), Graphics.TOP|Graphics.LEFT);
			sy += dy;
		}
		
		return result;
	}
	
	/**
	 *  Draws an image with rotation angle, using a most straight forward
	 *  approach.
	 * 
	 *  @param image   The image to be drawn.
	 *  @param angle   Rotation angle in degrees.
	 *  @param g - Graphics object to draw to.
	 *  @param x       Target x-coordinate.
	 *  @param y       Target y-coordinate.
	 */
	public static void drawRotatedImage(Image image, float angle, Graphics g, int x, int y) {
		// Rotates about the image centre into a buffer of the same size, sampling the source once
		// for each destination pixel.
		int width = image.getWidth();
		int height = image.getHeight();

		int i, j;

		int[] rgbData = new int[width * height];
		image.getRGB(rgbData, 0, width, 0, 0, width, height);

		int[] dstBuf = new int[width * height];

		double radAngle = angle * Math.PI / 180;
		float sn = (float) Math.sin(radAngle);
		float cs = (float) Math.cos(radAngle);

		// Sine and cosine are scaled by 256 into 8.8 fixed point, matching intToFixed and
		// fixedToInt.
		int isn = (int) (sn * 256);

		int ics = (int) (cs * 256);

		int startY = -(height >> 1);

		int num = 0;
		for (i = 0; i < height; i++) {
			// This is the source position at the start of each row. At angle 0, isn is 0 and ics
			// is 256, so row i starts at source (0, i) and steps one pixel right per column,
			// copying the image unchanged.
			int tempStartX = startY * isn - (width >> 1) * ics + intToFixed(width >> 1);
			int tempStartY = startY * ics + (width >> 1) * isn + intToFixed(height >> 1);

			for (j = 0; j < width; j++) {
				int k = fixedToInt(tempStartX);
				int l = fixedToInt(tempStartY);

				// Coordinates outside the source are clamped to the nearest edge, so the corners
				// of a rotated image repeat border pixels.
				if (k < 0) {
					k = 0;
				}

				if (l < 0) {
					l = 0;
				}
				if (k > width - 1) {
					k = width - 1;
				}

				if (l > height - 1) {
					l = height - 1;
				}

				dstBuf[num] = rgbData[k + l * width];
				num++;

				tempStartX += ics;
				tempStartY -= isn;
			}

			startY++;
		}
		// Alpha processing is on, so the source transparency is kept.
		g.drawRGB(dstBuf, 0, width, x, y, width, height, true);
	}
	
	/**
	 * Shifting by 8 converts between whole pixels and the 8-bit fraction format.
	 */
	private static int intToFixed(int k) { return k << 8; }
	private static int fixedToInt(int k) {return k >> 8;}
	
	
}
