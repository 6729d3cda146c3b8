/*
 * Sets up process-wide state once per app start: three system typefaces kept in static fields, and
 * the shared ImageLoader singleton, which must be initialised here before PageViewerImageAdapter
 * calls displayImage.
 */
package co.uk.ralnora;

import android.app.Application;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Photo_Application extends Application {

	public static Typeface font_Light, font_Regular, font_SemiBold;

	@Override
	public void onCreate() {
		super.onCreate();
		font_Light = Typeface.create("sans-serif-light", Typeface.NORMAL);
		font_Regular = Typeface.create("sans-serif", Typeface.NORMAL);
		font_SemiBold = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}
}
