package com.evlalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Test helpers: photos as a camera writes them, the gallery's provider, and opening the editor. */
public class Photos {

	/** A grey JPEG of that size in Pictures, with an EXIF orientation when it is not 0. */
	public static File jpeg(String name, int width, int height, int exifOrientation) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		if (exifOrientation != 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
			exif.saveAttributes();
		}
		return file;
	}

	/** The gallery's media provider: one picture, at the path that a test sets. */
	public static class Gallery extends ContentProvider {
		static final Uri PICTURE = Uri.parse("content://test.gallery/images/1");
		static String path;

		static void serve(String picturePath) {
			path = picturePath;
			Robolectric.setupContentProvider(Gallery.class, PICTURE.getAuthority());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the editor as Home does: request code 0 for the camera's file, 1 for the gallery's Uri. */
	public static Editor openEditor(int requestCode, File photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor.class)
				.putExtra("selectedImagePath", photo.getPath()).putExtra("requestCode", requestCode);
		if (requestCode == 1) {
			Gallery.serve(photo.getPath());
			intent.putExtra("imageUri", Gallery.PICTURE);
		}
		// As the last editor left them: drawer closed, no share pending.
		Editor.categoriesOpen = false;
		Editor.pendingRequest = 0;
		Editor editor = Robolectric.buildActivity(Editor.class, intent).setup().get();
		idle();
		return editor;
	}

	public static void click(Editor editor, int id) {
		editor.findViewById(id).performClick();
		idle();
	}

	/** The message of the dialog shown last. */
	public static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
