/*
 * Drives the Home activity under Robolectric and checks what it shows and what it starts: the
 * views and banners after launch, the exit interstitial on back, the gallery and camera flows into
 * Editor with their extras, the more-apps link and its failure toasts, and the logo and title
 * animations. Ad results come from the stub AdServer classes, which post their answers to the main
 * looper, so start() idles that looper after setup to let the load listeners run before anything
 * is checked. Gallery picks resolve through Photos.Gallery, a provider that returns whatever path
 * serve last set.
 */
package com.evlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.kaya.cute.photo.booth.stickers.pack.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The Facebook stub's fill flag is static and outlives a test in the same JVM, so it is reset
	 * after each one to keep every later test at no fill.
	 */
	@After
	public void noFill() {
		com.facebook.ads.AdServer.fill = false;
	}

	/**
	 * setup() takes Home through create, start and resume; the ad answers are only posted then, so
	 * idling afterwards runs the listeners before the caller reads any view or ad state.
	 */
	private static Home start() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Photos.idle();
		return home;
	}

	/**
	 * Takes the next activity that Home started and fails the test unless it targets Editor.
	 */
	private static Intent editorIntent(Home home) {
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Editor.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void startShowsHomeWithTheAdMobBannerInPlaceOfTheFailedFacebookOne() {
		Home home = start();
		for (int id : new int[] { R.id.image_logo, R.id.image_app_title, R.id.button_camera, R.id.button_gallery, R.id.button_more_apps })
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		// With both stub servers at no fill, the Facebook banner's error hides it and the AdMob
		// view stays visible; the AdMob load fails with code 3, which Home logs as "No fill".
		assertEquals(View.GONE, home.fbBannerAd.getVisibility());
		assertEquals(View.VISIBLE, home.adView.getVisibility());
		assertEquals("banner not loaded - No fill", ShadowLog.getLogsForTag("ADMOB_BANNER_ERROR").get(0).msg);
	}

	@Test
	public void loadedStartAdShowsAndBackShowsTheLoadedExitAd() {
		com.facebook.ads.AdServer.fill = true;
		Home home = start();
		// The start interstitial loaded during the idle, and show() clears the stub's loaded flag,
		// so false here shows that Home displayed it.
		assertFalse(home.fbStartInterstitialAd.isAdLoaded());
		home.onBackPressed();
		assertTrue(home.exitAdShown);
		assertTrue(home.isFinishing());
	}

	@Test
	public void backWhileAnAdIsPendingOrMissingShowsNoneAndFinishes() {
		com.facebook.ads.AdServer.fill = true;
		// create() alone neither resumes nor idles, so the posted ad answers have not run and the
		// exit ad is still pending at back; the second Home idles with fill off, so its load has
		// already failed.
		Home pending = Robolectric.buildActivity(Home.class).create().get();
		pending.onBackPressed();
		com.facebook.ads.AdServer.fill = false;
		Home failed = start();
		failed.onBackPressed();
		for (Home home : new Home[] { pending, failed }) {
			assertFalse(home.exitAdShown);
			assertTrue(home.isFinishing());
		}
	}

	@Test
	public void galleryPhotoOpensTheEditor() throws Exception {
		File photo = Photos.jpeg("gallery.jpg", 40, 30, 0);
		Home home = start();
		home.findViewById(R.id.button_gallery).performClick();
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);

		// Registers the provider at PICTURE's authority, so Home resolves the picked Uri to this
		// file's path through the DATA column.
		Photos.Gallery.serve(photo.getPath());
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Photos.Gallery.PICTURE));
		Intent editor = editorIntent(home);
		assertEquals(photo.getPath(), editor.getStringExtra("selectedImagePath"));
		assertEquals(Photos.Gallery.PICTURE, editor.getParcelableExtra("imageUri"));
		assertEquals(1, editor.getIntExtra("requestCode", -1));
	}

	@Test
	public void galleryRefusesARemotePhotoAndAStorageThatIsNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Home home = start();
		home.findViewById(R.id.button_gallery).performClick();
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		Photos.Gallery.serve("https://example.org/photo.jpg");
		// Clears the start queue so the null check below sees only what the gallery result
		// started.
		shadowOf(home).clearNextStartedActivities();
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Photos.Gallery.PICTURE));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());

		// With storage unmounted, the click starts no picker and shows a dialog whose message ends
		// with the storage state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		home.findViewById(R.id.button_gallery).performClick();
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		assertEquals(home.getString(R.string.external_storage_message) + Environment.MEDIA_UNMOUNTED,
				Photos.latestMessage());
	}

	@Test
	public void cameraPhotoOpensTheEditorOnItsFile() {
		Context context = RuntimeEnvironment.getApplication();
		// Camera feature and mounted storage are both needed for Home to start the capture;
		// without the feature it only toasts, as the next test shows.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
		Home home = controller.get();
		home.findViewById(R.id.button_camera).performClick();
		IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(0, capture.requestCode);
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				new File(output.getPath()).getParentFile());

		// The result carries no data, as a camera that writes to EXTRA_OUTPUT returns, so Home
		// must open the editor on the path it chose itself.
		shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent editor = editorIntent(home);
		assertEquals(output.getPath(), editor.getStringExtra("selectedImagePath"));
		assertEquals(0, editor.getIntExtra("requestCode", -1));

		// Home is recreated while the camera app runs.
		home.findViewById(R.id.button_camera).performClick();
		output = shadowOf(home).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The rebuilt instance never saw the click, so it can only find the path if Home kept it
		// across recreation; request code 0 picks the camera branch.
		home = controller.recreate().get();
		home.onActivityResult(0, Activity.RESULT_OK, null);
		assertEquals(output.getPath(), editorIntent(home).getStringExtra("selectedImagePath"));
	}

	@Test
	public void cameraButtonWithoutACameraSaysSo() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		Home home = start();
		home.findViewById(R.id.button_camera).performClick();
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		assertEquals(home.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreAppsOpensItsLinkWhenThereIsANetworkAndAnAppForIt() {
		// By default the shadow has an active network and starts any intent, so the first click
		// goes through.
		Home home = start();
		home.findViewById(R.id.button_more_apps).performClick();
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse(home.getString(R.string.moreAppsLink)), link.getData());

		// With activity checking on, an intent that no activity resolves makes startActivity
		// throw, which Home reports with the errorMoreApps toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.findViewById(R.id.button_more_apps).performClick();
		assertEquals(home.getString(R.string.errorMoreApps), ShadowToast.getTextOfLatestToast());

		// A null active network makes Home stop before starting anything and toast noNetwork.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home.findViewById(R.id.button_more_apps).performClick();
		assertEquals(home.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheLogoReplaysTheIntroAndTheTitlePops() {
		Home home = start();
		View logo = home.findViewById(R.id.image_logo);
		View title = home.findViewById(R.id.image_app_title);
		View camera = home.findViewById(R.id.button_camera);
		// The intro starts the logo after a 100 ms offset; the replay uses 0, and the camera
		// button gets a new Animation object, which shows that the whole intro restarted.
		assertEquals(100, logo.getAnimation().getStartOffset());
		android.view.animation.Animation cameraIntro = camera.getAnimation();

		logo.performClick();
		assertEquals(0, logo.getAnimation().getStartOffset());
		assertTrue(camera.getAnimation() != cameraIntro);

		title.performClick();
		// A repeat count of 1 plays the title's pop twice.
		assertEquals(1, title.getAnimation().getRepeatCount());
	}
}
