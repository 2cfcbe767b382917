package ralbebex.sdk;

import javax.microedition.lcdui.Image;

/**
 * Loads images, unscrambling the encoded ones.
 */
public final class ImageLoader 
	{
	public static Image loadImage(String fullName)
	{
		MainCanvas.collectGarbage();
		return loadImageInternal(fullName);
	}

	private static Image loadImageInternal(String fullName) 
	{
		Image im;
		try 
		{
			// JPEG and PNG names load directly. Any other resource is read whole and descrambled
			// first.
			if (fullName.indexOf(".jpg") != -1) return Image.createImage(fullName);
			if (fullName.indexOf(".png") != -1) return Image.createImage(fullName);
			if (fullName.indexOf(".PNG") != -1) return Image.createImage(fullName);


			// Read whole; a missing resource leaves data null, and createImage below throws.
			ByteCursor file = new ByteCursor(fullName);
			byte[] data = file.data;
			int len = file.length;
		
			int pos = 1;
		
			// Unscramble the first 100 bytes
			for( int i=1; i<=100; i++)
			{
				if(pos - 1 == len)
				{
					break;
				}
			
				int byteVal = data[pos-1];
				if (byteVal <0)
				{
					byteVal+=256;
				}

				// Byte k, counting from 0, is XORed with 100 - k, so byte 0 uses 100 and byte 99
				// uses 1. Data shorter than 100 bytes stops at its end.
				data[pos-1] = (byte)(byteVal ^ ((101 - i)));
				pos++;
					
			}
			im = Image.createImage(data, 0, len);  			
		} 
		catch (Exception e) 
		{
			return null;
		}
		return im;
	}

}
