package com.evlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.VallaTor.HorizontalListView;
import com.kaya.cute.photo.booth.stickers.pack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	private static Bitmap photo(Editor editor) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView_photo)).getDrawable()).getBitmap();
	}

	@Test
	public void galleryPhotoIsTurnedByItsExifAndFitted() throws Exception {
		// 200x100 turned by 90 degrees is 100x200, fitted to the 320x470 screen: 235x470.
		Editor editor = Photos.openEditor(1, Photos.jpeg("g.jpg", 200, 100, ExifInterface_ROTATE_90));
		assertTrue(editor.findViewById(R.id.listViewEffects) instanceof HorizontalListView);
		assertEquals(235, photo(editor).getWidth());
		assertEquals(470, photo(editor).getHeight());
	}

	private static final int ExifInterface_ROTATE_90 = 6;

	@Test
	public void landscapeCameraPhotoOpensTheLandscapeLayout() throws Exception {
		Editor editor = Photos.openEditor(0, Photos.jpeg("c.jpg", 400, 200, 0));
		assertTrue(editor.findViewById(R.id.listViewEffects) instanceof ListView);
		assertEquals(470, photo(editor).getWidth());
		assertEquals(235, photo(editor).getHeight());
	}
}
