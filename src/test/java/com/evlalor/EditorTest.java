/*
 * Robolectric tests of the Editor activity: fitting and turning the photo, the first-start
 * tutorial, the category drawer and sticker strip, the share buttons and share intents, saving to
 * the album, back handling, and interstitial ads. Each test opens an editor through
 * Photos.openEditor with a JPEG of a given size and EXIF orientation. Some tests set the fill
 * flags of the two ad packages' AdServer classes before opening, and noFill resets both flags
 * after every test so a filled ad never carries into the next test.
 */
package com.evlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.VallaTor.HorizontalListView;
import com.kaya.cute.photo.booth.stickers.pack.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	@After
	public void noFill() {
		com.facebook.ads.AdServer.fill = false;
		com.google.android.gms.ads.AdServer.fill = false;
	}

	private static Editor open() throws Exception {
		return Photos.openEditor(1, Photos.jpeg("photo.jpg", 300, 400, 0));
	}

	private static Bitmap shown(ImageView view) {
		// This cast throws if the drawable is not a BitmapDrawable; the tests read decoded sizes
		// through it.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void galleryPhotoIsTurnedByItsExifAndFitted() throws Exception {
		// 200x100 turned by 90 degrees is 100x200; fitted to the 320x470 screen it is 235x470.
		Editor editor = Photos.openEditor(1, Photos.jpeg("gallery.jpg", 200, 100, 6));
		assertTrue(editor.findViewById(R.id.listViewEffects) instanceof HorizontalListView);
		Bitmap photo = shown((ImageView) editor.findViewById(R.id.imageView_photo));
		assertEquals(235, photo.getWidth());
		assertEquals(470, photo.getHeight());
	}

	@Test
	public void landscapeCameraPhotoOpensTheLandscapeLayoutAndTutorial() throws Exception {
		Editor editor = Photos.openEditor(0, Photos.jpeg("camera.jpg", 400, 200, 0));
		// With this first argument and a JPEG wider than tall, the editor is expected to use the
		// landscape layout, where the strip is a plain ListView.
		assertTrue(editor.findViewById(R.id.listViewEffects) instanceof ListView);
		Bitmap photo = shown((ImageView) editor.findViewById(R.id.imageView_photo));
		// 400x200 fitted to 470 wide is scaled by 1.175, which gives 470x235.
		assertEquals(470, photo.getWidth());
		assertEquals(235, photo.getHeight());
		Bitmap page = shown((ImageView) editor.pager.getChildAt(0).findViewById(R.id.tutorialPage));
		assertTrue(page.getWidth() > page.getHeight());
	}

	private static View currentPage(ViewPager pager) {
		// Pages are laid side by side, so the page whose left edge equals the pager's scroll x is
		// the one on screen.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		throw new AssertionError("no page in view");
	}

	private static int indicatorPage(CirclePageIndicator indicator) throws Exception {
		// The page indicator keeps its current page in a private field, which is read by
		// reflection and so depends on that field's name.
		Field page = CirclePageIndicator.class.getDeclaredField("mCurrentPage");
		page.setAccessible(true);
		return page.getInt(indicator);
	}

	private static void swipeLeft(View view) {
		long start = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// Down at x 300, five moves of 50 pixels 20 ms apart, then up at 50: a leftward swipe of
		// 250 pixels, most of the 320 pixel width.
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int step = 1; step <= 5; step++)
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * step, MotionEvent.ACTION_MOVE, 300 - 50 * step, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 120, MotionEvent.ACTION_UP, 50, y, 0));
		// Idling the main looper for a second lets the page finish settling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.computeScroll(); // the frame that a device draws once the page has settled
	}

	@Test
	public void firstStartShowsSevenSwipeablePagesUntilTheLastIsTapped() throws Exception {
		Editor editor = open();
		View tutorial = editor.findViewById(R.id.tutorial_LinearLayout);
		ViewPager pager = editor.pager;
		assertEquals(7, pager.getAdapter().getCount());
		// tutorial_1, 320x480, downsampled by 2 to fit the 320x470 screen.
		Bitmap first = shown((ImageView) currentPage(pager).findViewById(R.id.tutorialPage));
		assertEquals(160, first.getWidth());
		assertEquals(240, first.getHeight());

		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		// Both the pager and its indicator must move to page 1.
		assertEquals(1, indicatorPage(editor.pageIndicator));

		pager.setCurrentItem(5, false);
		Photos.idle();
		// Index 5 is the sixth of seven pages, and tapping it leaves the tutorial showing; only a
		// tap on the last page closes it.
		currentPage(pager).performClick();
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		pager.setCurrentItem(6, false);
		Photos.idle();
		assertEquals(6, indicatorPage(editor.pageIndicator));
		currentPage(pager).performClick();
		assertEquals(View.GONE, tutorial.getVisibility());

		Editor again = open();
		// A second open is not a first start, so no tutorial pager is built.
		assertNull(again.pager);
	}

	@Test
	public void decoOpensAndClosesTheCategoryDrawer() throws Exception {
		Editor editor = open();
		View drawer = editor.findViewById(R.id.categories_linearLayout);
		assertEquals(View.GONE, drawer.getVisibility());
		Photos.click(editor, R.id.button_deco);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		Photos.click(editor, R.id.button_deco);
		assertEquals(View.GONE, drawer.getVisibility());
	}

	@Test
	public void eachCategoryFillsTheStickerStripWithItsStickers() throws Exception {
		Editor editor = open();
		// The strip is typed as an AdapterView so the test fits either layout's strip.
		AdapterView<?> strip = (AdapterView<?>) editor.findViewById(R.id.listViewEffects);
		int[] buttons = { R.id.button_txt, R.id.button_fx, R.id.button_categoryAnim, R.id.button_categoryHearts,
				R.id.button_categoryFlowers, R.id.button_categoryRibbon, R.id.button_categoryCake,
				R.id.button_categoryStars, R.id.button_categoryMisc };
		String[] prefixes = { "text", "fx", "anim", "hearts", "flowers", "ribbon", "cake", "stars", "misc" };
		for (int i = 0; i < buttons.length; i++) {
			Photos.click(editor, buttons[i]);
			assertEquals(prefixes[i], editor.currentCategory);
			assertEquals(View.VISIBLE, strip.getVisibility());
			// Each category has six items, and position 5 must show the drawable named with its
			// prefix and _6.
			assertEquals(6, strip.getAdapter().getCount());
			ImageView last = (ImageView) strip.getAdapter().getView(5, null, strip);
			int id = editor.getResources().getIdentifier(prefixes[i] + "_6", "drawable", editor.getPackageName());
			assertEquals(id, shadowOf(last.getDrawable()).getCreatedFromResId());
			// Resetting before the next category means each click starts from the same button
			// state.
			editor.resetCategoryButtons();
		}
	}

	@Test
	public void shareShowsAndHidesTheThreeShareButtons() throws Exception {
		Editor editor = open();
		int[] shares = { R.id.button_shareFacebook, R.id.button_shareTwitter, R.id.button_shareInstagram };
		// The first click shows the three share buttons; the second hides them as INVISIBLE, not
		// GONE.
		for (int visibility : new int[] { View.VISIBLE, View.INVISIBLE }) {
			Photos.click(editor, R.id.button_sharePicture);
			for (int id : shares)
				assertEquals(visibility, editor.findViewById(id).getVisibility());
		}
	}

	private static File[] album(Editor editor) {
		File[] files = new File(ImageFileUtils.getPictureDirectory(), editor.getString(R.string.albumName)).listFiles();
		// listFiles gives null when the album directory does not exist, as before any save, so
		// album returns an empty array instead.
		return files == null ? new File[0] : files;
	}

	@Test
	public void saveWritesTheJpegIntoTheAlbumAndBackThenLeavesAtOnce() throws Exception {
		Editor editor = open();
		Photos.click(editor, R.id.button_txt);
		// Calling onItemClick directly places a sticker without touching the strip.
		editor.onItemClick(null, null, 0, 0);
		Photos.click(editor, R.id.button_savePicture);
		assertEquals(editor.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
		File[] saved = album(editor);
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeStream(new java.io.BufferedInputStream(new java.io.FileInputStream(saved[0])));
		View photo = editor.findViewById(R.id.relative_layout_for_stickersAndPhoto);
		// The saved picture is as wide as the photo layout on screen.
		assertEquals(photo.getWidth(), picture.getWidth());

		// After a save, back is expected to finish at once with no dialog.
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		// The closing window may still draw a frame.
		View window = editor.getWindow().getDecorView();
		window.draw(new android.graphics.Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static void install(String packageName, boolean shareTarget) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Installing makes the app look present. The resolve info also makes it answer an
		// image/jpeg ACTION_SEND, which Instagram is set up without here.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		if (shareTarget) {
			ResolveInfo target = new ResolveInfo();
			target.activityInfo = new ActivityInfo();
			target.activityInfo.packageName = packageName;
			target.activityInfo.name = packageName + ".Share";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), target);
		}
	}

	private static void assertHandsOverTheSavedPicture(Intent share, String packageName) {
		assertEquals(packageName, share.getPackage());
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream extra must point at a non-empty file, so sharing saves the picture first.
		assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void shareHandsTheSavedPictureToTheInstalledApp() throws Exception {
		install("com.facebook.katana", true);
		install("com.twitter.android", true);
		install("com.instagram.android", false);
		Editor editor = open();
		String[] apps = { "com.facebook.katana", "com.twitter.android" };
		int[] buttons = { R.id.button_shareFacebook, R.id.button_shareTwitter };
		for (int i = 0; i < buttons.length; i++) {
			Photos.click(editor, R.id.button_sharePicture);
			Photos.click(editor, buttons[i]);
			IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
			assertHandsOverTheSavedPicture(chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT), apps[i]);
			// The pressed share button is hidden again after sharing.
			assertEquals(View.INVISIBLE, editor.findViewById(buttons[i]).getVisibility());
		}
		Photos.click(editor, R.id.button_sharePicture);
		Photos.click(editor, R.id.button_shareInstagram);
		// Instagram gets a direct activity start instead of a chooser.
		assertHandsOverTheSavedPicture(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
				"com.instagram.android");
	}

	@Test
	public void shareToAnAppThatIsNotInstalledSaysSo() throws Exception {
		Editor editor = open();
		int[] buttons = { R.id.button_shareFacebook, R.id.button_shareTwitter, R.id.button_shareInstagram };
		int[] messages = { R.string.fb_not_installed, R.string.twitter_not_installed, R.string.instagram_not_installed };
		for (int i = 0; i < buttons.length; i++) {
			Photos.click(editor, buttons[i]);
			assertEquals(editor.getString(messages[i]), Photos.latestMessage());
		}
		// Nothing is saved when the target app is missing.
		assertEquals(0, album(editor).length);
	}

	@Test
	public void backWhileACategoryShowsReturnsToTheCategoryDrawer() throws Exception {
		Editor editor = open();
		Photos.click(editor, R.id.button_deco);
		Photos.click(editor, R.id.button_categoryCake);
		editor.onBackPressed();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.categories_linearLayout).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.listViewEffects).getVisibility());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void backWithUnsavedStickersAsksBeforeLeaving() throws Exception {
		Editor editor = open();
		Photos.click(editor, R.id.button_txt);
		editor.onItemClick(null, null, 0, 0);
		editor.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.exitWithoutSaving), Photos.latestMessage());
		// No closes the dialog and keeps the editor open; only yes finishes it.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Photos.idle();
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Photos.idle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void afterSaveTheFailedBackupAdFallsBackToAdMob() throws Exception {
		// Only the AdMob side is filled; the Facebook side stays unfilled.
		com.google.android.gms.ads.AdServer.fill = true;
		Editor editor = open();
		assertTrue(editor.admobInterstitial.isLoaded());
		Photos.click(editor, R.id.button_savePicture);
		// The save is expected to use up the loaded AdMob interstitial and leave adRequested
		// false.
		assertFalse(editor.admobInterstitial.isLoaded());
		assertFalse(editor.adRequested);
	}

	@Test
	public void backOutOfTheEditorShowsTheLoadedInterstitial() throws Exception {
		com.facebook.ads.AdServer.fill = true;
		Editor editor = open();
		assertTrue(editor.facebookInterstitial.isAdLoaded());
		editor.onBackPressed();
		// Showing uses up the loaded interstitial, and back still finishes the editor.
		assertFalse(editor.facebookInterstitial.isAdLoaded());
		assertTrue(editor.isFinishing());
	}
}
