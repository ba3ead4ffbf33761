/*
 * Reads picture files from a pic folder at the root of external storage, either decoded into a
 * Bitmap or as a raw stream; for example, the name a.png resolves to the storage root plus
 * /pic/a.png.
 */
package android.etong.com.etzs.ui.practice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PicGetUtil {

	/*-----------------------------------------------------------------------------------------------------------*/
	// 获取SD卡上的图片 pic文件夹的图片
	/*-----------------------------------------------------------------------------------------------------------*/
	public static Bitmap getPic(Context context, String picName) {
		String picc = Environment.getExternalStorageDirectory().toString()
				+ "/pic/" + picName;
		File mfile = new File(picc);

		Bitmap b = null;
		// A missing file gives null without any decoding, and a file BitmapFactory cannot decode
		// also gives null.
		if (mfile.exists()) {

			b = BitmapFactory.decodeFile(picc);
		}
		return b;

	}
	public static InputStream getInput(Context context,String picName){
		InputStream inputStream=null;
		try
		{
			String picc = Environment.getExternalStorageDirectory().toString()
					+ "/pic/" + picName;
			URL url=new URL("file://"+ picc);
			// Opening errors, including a malformed URL, are printed and become a null return; a
			// returned stream is the caller's to close.
			inputStream = url.openStream();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return  inputStream;
	}
}
