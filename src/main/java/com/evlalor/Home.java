/*
 * Home screen activity that locks to portrait, pops in the logo, title and three buttons, then
 * opens the camera or gallery and hands the chosen image to Editor. A camera capture writes to a
 * timestamped file whose path stays in selectedImagePath, which also survives recreation through
 * the saved state. onActivityResult passes that path, the URI and the request code (0 camera, 1
 * gallery) to Editor. A Facebook banner shows first, and HomeBannerAdListener switches to the
 * AdMob banner if it errors. Two Facebook interstitials load at start: the start ad shows once
 * loaded, and the exit ad shows on back only after interstitialPending has been cleared.
 */
package com.evlalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kaya.cute.photo.booth.stickers.pack.R;

import java.io.File;

public class Home extends Activity implements View.OnClickListener {
	private ImageView cameraButton;
	private ImageView galleryButton;
	private ImageView moreAppsButton;
	private ImageView logoImage;
	private ImageView appTitleImage;

	private Animation clickAnimation;
	private Animation galleryAnimation;
	private Animation cameraAnimation;
	private Animation logoAnimation;
	private Animation titleAnimation;
	private String selectedImagePath;
	private Uri imageUri;
	InterstitialAd fbStartInterstitialAd;
	InterstitialAd fbExitInterstitialAd;

	public static int counter = 0;

	/**
	 * Estimates the diagonal in inches from pixel counts and densityDpi, which is a density bucket
	 * and not the panel's exact dpi. For example, 1080x1920 at 480 dpi gives 2.25 by 4.0 inches
	 * and a diagonal near 4.59. loadBannerAd compares the result with 6.
	 */
	public static double getScreenSizeInches(Context activityContext) {
		WindowManager windowManager = (WindowManager) activityContext
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		int densityDpi = displayMetrics.densityDpi;

		// calculate physical width and height by from number of pixels and dpi
		// of the device
		// (px/inch = dpi)
		double widthInch = width / (double) densityDpi;
		double heightInch = height / (double) densityDpi;

		// calculate diagonal by Pythagoras theorem
		// diagonal^2 = width^2 + height^2
		return Math.sqrt(Math.pow(widthInch, 2) + Math.pow(heightInch, 2));
	}

	/**
	 * Maps AdMob error codes 0 to 3 to short text, so 3 gives "No fill". Any other code falls
	 * through the switch and returns an empty message.
	 */
	public static String getAdErrorMessage(int error) {
		String msg = "";
		switch (error) {
		case 0:
			msg = "Internal error";
			break;

		case 1:
			msg = "Invalid request";
			break;

		case 2:
			msg = "Network Error";
			break;

		// The mediation adapter could not find a valid ad from the ad network.
		case 3:
			msg = "No fill";
			break;

		}
		return msg;
	}

	/**
	 * Only the logo uses the given offset. The title, more-apps, gallery and camera views start at
	 * fixed offsets of 200, 250, 375 and 438 ms, so they pop in one after another. onCreate passes
	 * 100 and a logo tap passes 0. The method also replaces clickAnimation, but onClick reloads it
	 * on every click anyway.
	 */
	private void startIntroAnimations(int offset) {
		// loading of button animations
		clickAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation_pop);
		galleryAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation_pop);
		cameraAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation_pop);
		logoAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation_pop_logo);
		titleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation_pop_logo);

		// start beckground drawings with offsets
		logoAnimation.setStartOffset(offset);
		logoImage.startAnimation(logoAnimation);

		titleAnimation.setStartOffset(200);
		appTitleImage.startAnimation(titleAnimation);

		clickAnimation.setStartOffset(250);
		moreAppsButton.startAnimation(clickAnimation);

		galleryAnimation.setStartOffset(375);
		galleryButton.startAnimation(galleryAnimation);

		cameraAnimation.setStartOffset(438);
		cameraButton.startAnimation(cameraAnimation);

	}

	// dynamiqly find views by their ids`
	private void findViews() {
		// Must run after setContentView and before setClickListeners and startIntroAnimations,
		// which dereference these fields.
		cameraButton = findViewById(R.id.button_camera);
		galleryButton = findViewById(R.id.button_gallery);
		moreAppsButton = findViewById(R.id.button_more_apps);
		logoImage = findViewById(R.id.image_logo);
		appTitleImage = findViewById(R.id.image_app_title);
	}

	// help us to check if device has camera functionality
	public static boolean hasCamera(Context context) {
		// FEATURE_CAMERA refers to a rear-facing camera, so a device with only a front camera
		// returns false here and gets the no-camera toast.
		PackageManager pm = context.getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	private void setClickListeners() {
		// All five views share this activity as listener; onClick tells them apart by view id.
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		moreAppsButton.setOnClickListener(this);
		logoImage.setOnClickListener(this);
		appTitleImage.setOnClickListener(this);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when there is an active network and it reports connected; a null active
		// network gives false.
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	AdView adView;

	public String getPathFromUri(Uri contentUri) {
		// Reads the DATA column of the first row. An empty cursor makes moveToFirst fail and
		// getString throw, and the catch in onActivityResult turns that into a toast.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(index);
	}

	com.facebook.ads.AdView fbBannerAd;

	/**
	 * Hides the AdMob banner and adds a Facebook banner to rlAdViewHolder, 90 px tall on screens
	 * of 6 inches or more, 50 otherwise. For example, a 4.59-inch phone gets BANNER_HEIGHT_50. On
	 * error HomeBannerAdListener makes the AdMob banner visible.
	 */
	void loadBannerAd() {
		adView = findViewById(R.id.adView);
		adView.setVisibility(View.GONE);
		fbBannerAd = new com.facebook.ads.AdView(this, getString(R.string.fbBanner),
				Home.getScreenSizeInches(this.getApplicationContext()) >= 6 ? AdSize.BANNER_HEIGHT_90
						: AdSize.BANNER_HEIGHT_50);
		RelativeLayout adContainer = this
				.findViewById(R.id.rlAdViewHolder);
		adContainer.addView(fbBannerAd);

		fbBannerAd.loadAd();
		fbBannerAd.setAdListener(new HomeBannerAdListener(this));
	}

	protected boolean isRemoteUrl(String filePath) {
		// Matches "http" anywhere in the path, not only as a prefix.
		return filePath.contains("http");
	}

	/**
	 * Set while an interstitial load is outstanding. HomeStartInterstitialListener clears it on
	 * load or error, and onBackPressed shows the exit ad only once it is false.
	 */
	boolean interstitialPending = false;
	/**
	 * When true, the start ad is neither loaded nor shown; the exit ad still loads.
	 */
	boolean adsDisabled = false;

	/**
	 * Both ads use the same placement id. The start ad loads only when ads are enabled and nothing
	 * is pending. The exit ad always loads and sets interstitialPending again, so back stays
	 * blocked until a listener clears it.
	 */
	void loadInterstitialAds() {

		fbStartInterstitialAd = new InterstitialAd(this,
				getString(R.string.fbInterstitial));
		if (!adsDisabled) {

			if (!interstitialPending) {
				interstitialPending = true;
				fbStartInterstitialAd.loadAd();
				fbStartInterstitialAd.setAdListener(new HomeStartInterstitialListener(this));
			}
		}

		fbExitInterstitialAd = new InterstitialAd(this,
				getString(R.string.fbInterstitial));
		interstitialPending = true;
		fbExitInterstitialAd.loadAd();
		fbExitInterstitialAd.setAdListener(new HomeExitInterstitialListener(this));
	}

	/**
	 * Set by onBackPressed when it shows the exit ad.
	 */
	boolean exitAdShown = false;

	public void openGallery(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Request code 1 selects the gallery branch in onActivityResult.
		startActivityForResult(intent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Intent nextActivity;

		// Cancelled or failed results fall through and leave the user on this screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0: {
				// Camera branch: selectedImagePath was set in onClick before launch, or restored
				// in onCreate. The scan broadcast makes the new file visible to media apps before
				// Editor opens.
				Toast.makeText(this.getApplicationContext(),
						this.getResources().getString(R.string.messageSaved),
						Toast.LENGTH_LONG).show();

				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(new File(this.selectedImagePath));
				mediaScanIntent.setData(contentUri);
				this.sendBroadcast(mediaScanIntent);
				nextActivity = new Intent(this, Editor.class);
				nextActivity.putExtra("selectedImagePath",
						this.selectedImagePath);
				nextActivity.putExtra("imageUri", this.imageUri);
				nextActivity.putExtra("requestCode", requestCode);
				startActivity(nextActivity);
				break;
			}
			case 1: {

				// Any failure while reading the path is printed and told to the user, who stays on
				// this screen.
				imageUri = data.getData();

				try {
					selectedImagePath = getPathFromUri(imageUri);
					// A remote path is refused with a toast, and the user stays here instead of
					// opening Editor.
					if (isRemoteUrl(selectedImagePath)) {
						Toast.makeText(
								this,
								this.getString(R.string.read_from_gallery_failed),
								Toast.LENGTH_LONG).show();
					} else {
						nextActivity = new Intent(this, Editor.class);
						nextActivity.putExtra("selectedImagePath",
								this.selectedImagePath);
						nextActivity.putExtra("requestCode", requestCode);
						nextActivity.putExtra("imageUri", this.imageUri);
						startActivity(nextActivity);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Toast.makeText(this, this.getString(R.string.read_from_gallery_failed),
							Toast.LENGTH_LONG).show();
				}

				break;
			}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The exit ad is shown only when nothing is pending and fbExitInterstitialAd.isAdLoaded() is true.
		// finish() runs either way.
		if (!interstitialPending)

		{
			if (fbExitInterstitialAd != null && fbExitInterstitialAd.isAdLoaded()) {
				fbExitInterstitialAd.show();
				exitAdShown = true;
			}
		}
		// Runs after show(), so the activity closes whether or not the ad appeared.
		finish();
	}

	@Override
	public void onClick(View view) {
		// Loaded again on each click so the pop animation restarts for the tapped view.
		clickAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animation_click_pop);

		// Read once here, but only the gallery branch checks it.
		String state = Environment.getExternalStorageState();

		switch (view.getId()) {
		case R.id.image_logo: {
			startIntroAnimations(0);
			break;
		}
		case R.id.image_app_title: {
			appTitleImage.startAnimation(clickAnimation);
			break;
		}
		case R.id.button_gallery: {
			galleryButton.startAnimation(clickAnimation);
			// The gallery opens only when storage is mounted; otherwise the dialog appends the raw
			// state value to its message.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				openGallery(this);
			} else {
				AlertDialog dialog = new AlertDialog.Builder(this)
						.setMessage(
								this.getString(R.string.external_storage_message)
										+ state).setCancelable(true).create();
				dialog.show();
			}

			break;
		}

		case R.id.button_camera: {
			cameraButton.startAnimation(clickAnimation);

			if (hasCamera(this)) {
				Intent capture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The path is stored before launch because the camera result carries no path.
				// onSaveInstanceState keeps it in case this activity is recreated meanwhile.
				File photoFile = ImageFileUtils.createImageFile();
				this.selectedImagePath = photoFile.getAbsolutePath();
				Log.v("PUTANJA", selectedImagePath);
				capture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(capture, 0);
			} else {
				Toast.makeText(this, this.getString(R.string.noCamera), Toast.LENGTH_SHORT).show();
			}

			break;
		}
		case R.id.button_more_apps: {
			moreAppsButton.startAnimation(clickAnimation);
			if (isNetworkAvailable(this)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(this.getString(R.string.moreAppsLink)));
				// A launch failure, such as no app to handle the link, shows an error toast
				// instead of crashing.
				try {
					startActivity(browserIntent);
				} catch (Exception ex) {
					Toast.makeText(this.getApplicationContext(),
							this.getString(R.string.errorMoreApps),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this,
						this.getResources().getString(R.string.noNetwork),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera may outlive this instance; its photo's path comes back with the saved state.
		if (savedInstanceState != null)
			selectedImagePath = savedInstanceState.getString("selectedImagePath");

		// Closes this duplicate instance when an existing one was only brought to the front; no
		// layout or ads are set up then.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// if this app has been executed yet, but brought to front again
			// finish instance
			finish();

		} else {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Must come before loadBannerAd and findViews, which look up views in this layout.
			setContentView(R.layout.activity_home_layout);

			loadBannerAd();
			loadInterstitialAds();
			// find the views by id
			findViews();

			// set onClick listeners to image buttons
			setClickListeners();

			// start animations dynamic
			startIntroAnimations(100);
			// The AdMob banner loads here but stays hidden from loadBannerAd until the Facebook
			// banner errors.
			adView = this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_home_layout, menu);
		return true;
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// adView is only assigned in the branch that builds the layout, so it can be null after
		// the early finish.
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the AdMob banner along with the activity.
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore at the top of onCreate under the same key.
		outState.putString("selectedImagePath", selectedImagePath);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}
}
