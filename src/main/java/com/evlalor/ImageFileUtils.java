/*
 * Static helpers for images. They build timestamped file names and camera target files, save a
 * layout's drawing as a JPEG followed by a media scan, check for Instagram, Facebook or
 * Twitter-like apps, and send an image to Instagram.
 */
package com.evlalor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "FloatMath", "DefaultLocale" })
public class ImageFileUtils {

	// Only creates missing folders and the File object; the camera app writes the file itself. The
	// result of mkdirs is ignored.
	public static File createImageFile() {

		File dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String imageFileName = ImageFileUtils.createImageFileName();
		dir.mkdirs();
		return new File(dir, imageFileName);
	}

	// Compresses the layout's drawing cache to a JPEG at quality 100 in imageFileFolder, then asks
	// the media scanner to index it. mkdir creates only the last folder level. Returns the
	// absolute path, or an empty string if writing throws.
	public static String saveLayoutAsImage(String imageFileFolder,
			RelativeLayout relativeLayout, Context mActivity) {
		relativeLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = relativeLayout.getDrawingCache();
		String imageFilename = createImageFileName();
		File imageFileFolderPath = new File(imageFileFolder);
		imageFileFolderPath.mkdir();


		File file = new File(imageFileFolderPath, imageFilename);

		String path = "";
		try {
			FileOutputStream out = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			MediaScannerConnection.scanFile(mActivity, new String[] { file
					.toString() }, null,
					new EmptyScanListener());

			path = file.getAbsolutePath();
			relativeLayout.setDrawingCacheEnabled(false);
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	// Sets Editor.pendingRequest to 3 before launching. NEW_TASK lets a non-activity context start
	// the share.
	protected static void shareToInstagram(Uri imagaUri, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, imagaUri);
		intent.setPackage("com.instagram.android");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Editor.pendingRequest = 3;
		context.startActivity(intent);
	}

	@SuppressLint("DefaultLocale")
	static boolean hasTwitterApp(Context c) {
		List<Intent> targettedShareIntents = new ArrayList<Intent>();
		boolean app_installed = false;
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");
		android.content.pm.PackageManager pm = c.getPackageManager();
		List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);

		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
				targetedShare.setType("image/jpeg"); // put here your mime type
				if (info.activityInfo.packageName.toLowerCase().contains("twi")
						|| info.activityInfo.name.toLowerCase().contains("twi")) {
					targetedShare.putExtra(Intent.EXTRA_TEXT,
							"Checkout my new photo! :) ");

					targetedShare
							.setPackage(info.activityInfo.packageName);
					targettedShareIntents.add(targetedShare);
					app_installed = true;
				}
			}
		} else {
			app_installed = false;
		}

		return app_installed;
	}

	// Pattern IMG_yyyyMMdd_HHmmss.jpg in the default locale. Two calls within the same second give
	// the same name, so a second save in that folder overwrites the first.
	public static String createImageFileName() {

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		return "IMG_" + timeStamp + ".jpg";
	}

	protected static boolean isInstagramInstalled(Context mContext) {
		boolean isInstalled;
		PackageManager pm = mContext.getPackageManager();
		try {
			// A missing package throws NameNotFoundException, which is turned into false.
			pm.getApplicationInfo("com.instagram.android", 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}

	public static File getPictureDirectory() {
		// Pictures on FROYO and later, DCIM below.
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO ? Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				: Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	}

	protected static boolean isFacebookInstalled(Context mContext) {
		boolean isInstalled;
		PackageManager pm = mContext.getPackageManager();
		try {
			// Same check as isInstagramInstalled, for the Facebook app package.
			pm.getApplicationInfo("com.facebook.katana", 0);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return isInstalled;
	}
}
