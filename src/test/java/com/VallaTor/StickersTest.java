/*
 * Robolectric tests of sticker editing in an Editor opened on a 320 by 470 JPEG. They cover
 * placing stickers from the sideways strip, dragging and pinching them, selection frames, delete,
 * bring to front, shake to clear, saving, and starting the next photo. The helpers build raw
 * MotionEvents and dispatch them to the photo layout, then call Photos.idle after each event.
 * Editor.stickers is a static list, and each test reads it as the full set of placed stickers.
 */
package com.VallaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evlalor.Editor;
import com.evlalor.Photos;
import com.kaya.cute.photo.booth.stickers.pack.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

	private static Editor open() throws Exception {
		Editor editor = Photos.openEditor(1, Photos.jpeg("photo.jpg", 320, 470, 0));
		// A first open shows the tutorial pages, as EditorTest checks; hiding them leaves the
		// editing screen to the touches that follow.
		Editor.hideTutorial();
		return editor;
	}

	// The photo layout, which routes touches to the stickers and the photo as the screen does.
	private static ViewGroup photo(Editor editor) {
		return (ViewGroup) editor.findViewById(R.id.relative_layout_for_stickersAndPhoto);
	}

	// Picks Text and taps a sticker of its strip.
	private static StickerView place(Editor editor, int position) {
		editor.findViewById(R.id.button_txt).performClick();
		HorizontalListView strip = (HorizontalListView) editor.findViewById(R.id.listViewEffects);
		Photos.idle();
		// The position itself is passed as the item id.
		strip.performItemClick(strip.getChildAt(position), position, position);
		Photos.idle();
		// The new sticker is expected to be appended, so it is taken from the end of the list.
		return Editor.stickers.get(Editor.stickers.size() - 1);
	}

	private static MotionEvent event(int action, float... xy) {
		// xy holds one x, y pair per pointer, with ids 0, 1 and so on. For example, (10, 20, 50,
		// 20) gives two fingers at y 20.
		int pointers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private static void touch(View view, int action, float... xy) {
		view.dispatchTouchEvent(event(action, xy));
		Photos.idle();
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	private static void drag(View view, float x, float y, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// The drag is split into two moves, halfway and then to the end. StickerView adds each
		// step's difference to its pan, so the steps sum to the whole drag.
		touch(view, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	@Test
	public void theRowScrollsToItsLastStickerAndATapPutsThatStickerOnThePhoto() throws Exception {
		Editor editor = open();
		editor.findViewById(R.id.button_txt).performClick();
		Photos.idle();
		HorizontalListView strip = (HorizontalListView) editor.findViewById(R.id.listViewEffects);
		View last = strip.getChildAt(5);
		// The sixth view reaches past the strip's right edge, so the row overflows and can scroll.
		assertTrue(last.getRight() > strip.getWidth());
		drag(strip, 300, 30, 10, 30);
		// The assertion needs the 290 pixel drag to the left to reach the clamp's upper bound: the
		// last view's right edge less the strip's width.
		assertEquals(last.getRight() - strip.getWidth(), strip.getScrollX());

		// Ten pixels inside the third view, turned from content x into screen x; the strip adds
		// the scroll back when the tap arrives.
		float third = strip.getChildAt(2).getLeft() + 10 - strip.getScrollX();
		tap(strip, third, 30);
		assertEquals(1, Editor.stickers.size());
		StickerView sticker = Editor.stickers.get(0);
		assertSame(sticker, ((ViewGroup) editor.findViewById(R.id.relative_layout_for_stickers)).getChildAt(0));
		// text_3, a triangle: filled at its base's middle, clear at its top corners.
		Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
		sticker.draw(new android.graphics.Canvas(drawn));
		// Nine points of the drawable are compared, by opacity above half, with the same points
		// offset by the pan. At scale 1 the image is drawn unscaled at panX, panY.
		Bitmap text3 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.text_3);
		for (int x : new int[] { 2, 32, 61 })
			for (int y : new int[] { 2, 32, 55 })
				assertEquals(Color.alpha(text3.getPixel(x, y)) > 128,
						Color.alpha(drawn.getPixel((int) sticker.panX + x, (int) sticker.panY + y)) > 128);
	}

	@Test
	public void aStickerFollowsTheFingerAndAPinchScalesItWithinItsLimits() throws Exception {
		Editor editor = open();
		StickerView sticker = place(editor, 0);
		// Offsets of 32 from the pan lie inside the image, so the down selects this sticker rather
		// than passing through to the photo.
		float x = sticker.panX + 32, y = sticker.panY + 32;
		drag(photo(editor), x, y, x - 60, y + 40);
		// The pan must move by exactly the drag, -60 and +40, to within half a pixel.
		assertEquals(x - 32 - 60, sticker.panX, 0.5f);
		assertEquals(y - 32 + 40, sticker.panY, 0.5f);

		x -= 60;
		y += 40;
		// Spreading the fingers from 180 to 500 asks for about 2.8 times, but the scale is
		// expected to stop at 2.0. One shrink from 500 to 180 (about 0.36 times) would give 0.72,
		// so a second shrink is needed to hit the 0.6 floor.
		pinch(photo(editor), x, y, 180, 500);
		assertEquals(2.0f, sticker.scale, 0f);
		pinch(photo(editor), x, y, 500, 180);
		pinch(photo(editor), x, y, 500, 180);
		assertEquals(0.6f, sticker.scale, 0.0001f);
	}

	// Two fingers, the first on (x, y), the second moved from fromSpread to toSpread to its right.
	private static void pinch(View view, float x, float y, int fromSpread, int toSpread) {
		// The loop stops only when spread lands exactly on toSpread plus one step. The two spreads
		// must therefore differ by a multiple of 20; for example, 180 to 500 takes 16 steps.
		int step = toSpread > fromSpread ? 20 : -20;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// The pointer index 1 is shifted into the action, so the second finger joins here.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + fromSpread, y);
		for (int spread = fromSpread + step; spread != toSpread + step; spread += step)
			touch(view, MotionEvent.ACTION_MOVE, x, y, x + spread, y);
		// Lifting pointer index 1 leaves the first finger down, and StickerView then follows that
		// finger.
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + toSpread, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	// Places three stickers side by side: left, middle, right.
	private static StickerView[] three(Editor editor) {
		StickerView[] stickers = new StickerView[3];
		for (int i = 0; i < 3; i++) {
			// Each new sticker starts in the middle of the layer. Each one is therefore moved by
			// (i - 1) * 100, that is -100, 0 and +100, before the next sticker lands in the
			// middle.
			stickers[i] = place(editor, 0);
			float x = stickers[i].panX + 32, y = stickers[i].panY + 32;
			drag(photo(editor), x, y, x + (i - 1) * 100, y);
		}
		return stickers;
	}

	private static void select(Editor editor, StickerView sticker) {
		tap(photo(editor), sticker.panX + 32, sticker.panY + 32);
	}

	// Whether the sticker draws its yellow frame, on the left side of its image.
	private static boolean framed(StickerView sticker) {
		Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
		sticker.draw(new android.graphics.Canvas(drawn));
		// At scale 1 the frame's left edge is at panX. A pixel 20 below panY on that edge is
		// yellow only while the frame is drawn.
		return drawn.getPixel(Math.round(sticker.panX), Math.round(sticker.panY) + 20) == Color.YELLOW;
	}

	@Test
	public void selectingAStickerClearsTheFramesOfTheOthers() throws Exception {
		Editor editor = open();
		StickerView first = place(editor, 0), second = place(editor, 0);
		first.set_Selected(true);
		second.set_Selected(true);
		// deselectStickers(0) is expected to clear the frame of every sticker except the one at
		// index 0.
		Editor.deselectStickers(0);
		assertTrue(framed(first));
		assertFalse(framed(second));
	}

	@Test
	public void deleteRemovesTheSelectedStickerAndRenumbersTheRest() throws Exception {
		Editor editor = open();
		Photos.click(editor, R.id.button_deletePicture);
		assertEquals(editor.getString(R.string.no_stickers), Photos.latestMessage());

		StickerView[] stickers = three(editor);
		// After index 0 is deleted, stickers[2] sits at index 1. The second delete hits it only if
		// its number was updated to match.
		select(editor, stickers[0]);
		Photos.click(editor, R.id.button_deletePicture);
		assertEquals(2, Editor.stickers.size());
		select(editor, stickers[2]);
		Photos.click(editor, R.id.button_deletePicture);
		assertEquals(1, Editor.stickers.size());
		assertSame(stickers[1], Editor.stickers.get(0));
		assertEquals(1, ((ViewGroup) editor.findViewById(R.id.relative_layout_for_stickers)).getChildCount());
		Photos.click(editor, R.id.button_deletePicture);
		// After the last delete nothing is selected, so delete must report this rather than remove
		// stickers[1].
		assertEquals(editor.getString(R.string.sticker_not_selected), Photos.latestMessage());
	}

	@Test
	public void bringToFrontRaisesTheSelectedSticker() throws Exception {
		Editor editor = open();
		Photos.click(editor, R.id.button_bringToFront);
		assertEquals(editor.getString(R.string.no_stickers), Photos.latestMessage());

		StickerView[] stickers = three(editor);
		ViewGroup layer = (ViewGroup) editor.findViewById(R.id.relative_layout_for_stickers);
		select(editor, stickers[0]);
		Photos.click(editor, R.id.button_bringToFront);
		// Index 2 is the top of the three-child layer, because later children draw over earlier
		// ones.
		assertSame(stickers[0], layer.getChildAt(2));
		// A touch on the photo, away from the stickers, clears the selection.
		tap(photo(editor), 10, 10);
		Photos.click(editor, R.id.button_bringToFront);
		assertEquals(editor.getString(R.string.sticker_not_selected_for_bringfront), Photos.latestMessage());
		// With nothing selected, the order stays as it was.
		assertSame(stickers[0], layer.getChildAt(2));
	}

	@Test
	public void aShakeAsksToClearAllStickers() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before the editor opens, so the editor finds one to listen
		// to.
		shadowOf(sensors).addSensor(accelerometer);
		Editor editor = open();
		place(editor, 0);
		// No comes first: it keeps the sticker, and the dialog's dismiss sets Editor.isOpen so a
		// second shake can ask again. Yes comes next and clears.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			for (float x : new float[] { 15, 0, 15 })
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
						.setValues(new float[] { x, 0, 0 }).setTimestamp(0).build());
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(ask.isShowing());
			assertEquals(editor.getString(R.string.clearAll), Photos.latestMessage());
			// While the dialog is up the sticker is still there, because a shake only asks.
			assertEquals(1, Editor.stickers.size());
			ask.getButton(button).performClick();
			Photos.idle();
		}
		// Yes must empty both the list and the layer's views.
		assertEquals(0, Editor.stickers.size());
		assertEquals(0, ((ViewGroup) editor.findViewById(R.id.relative_layout_for_stickers)).getChildCount());
	}

	@Test
	public void theSavedJpegShowsTheStickersWhereTheyWerePlaced() throws Exception {
		Editor editor = open();
		StickerView sticker = place(editor, 1);
		float x = sticker.panX + 32, y = sticker.panY + 32;
		// The point 32 pixels into the image moves to (60, 80), where the saved picture is
		// expected to show the sticker's dark pixels. The point at (250, 400) is far from the
		// sticker and keeps the photo's colour.
		drag(photo(editor), x, y, 60, 80);
		Photos.click(editor, R.id.button_savePicture);
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				editor.getString(R.string.albumName));
		// The album is expected to hold only this save.
		File saved = album.listFiles()[0];
		Bitmap picture = BitmapFactory.decodeStream(new BufferedInputStream(new FileInputStream(saved)));
		int stickerPixel = picture.getPixel(60, 80), photoPixel = picture.getPixel(250, 400);
		assertTrue(Color.red(stickerPixel) < 80 && Color.green(stickerPixel) < 80);
		assertTrue(Math.abs(Color.red(photoPixel) - Color.GRAY & 0xFF) < 20);
	}

	@Test
	public void theNextPhotoStartsWithoutTheLastOnesStickers() throws Exception {
		Editor first = open();
		place(first, 0);
		first.finish();
		Editor next = open();
		// The static list outlives the finished editor, and the test expects it to be empty once
		// the next editor has opened.
		assertEquals(0, Editor.stickers.size());
		Photos.click(next, R.id.button_deletePicture);
		assertEquals(next.getString(R.string.no_stickers), Photos.latestMessage());
	}
}
