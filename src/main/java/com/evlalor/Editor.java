package com.evlalor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.VallaTor.ExitDialog;
import com.VallaTor.HorizontalListView;
import com.VallaTor.MessageDialog;
import com.VallaTor.StickerView;
import com.VallaTor.TutorialPagerAdapter;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.kaya.cute.photo.booth.stickers.pack.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/* In this activity user can add stickers to photo */
public class Editor extends Activity implements SensorEventListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/* STATIC VARIABLES */

	// All buttons that are on the screen
	private static ImageView decoButton;
	private static ImageView textButton;
	private static ImageView fxButton;

	private static ImageView twitterButton;
	private static ImageView facebookButton;
	private static ImageView instagramButton;

	private static ImageView deletePictureButton;

	private static ImageView categoryAnimButton;
	private static ImageView categoryHeartsButton;
	private static ImageView categoryMiscButton;
	private static ImageView categoryRibbonButton;
	private static ImageView categoryCakeButton;
	private static ImageView categoryStarsButton;
	private static ImageView categoryFlowersButton;
    private static ImageView bringToFrontButton;
    
	private static ListView listView; // ListView contains horiziontal list of stickers from selected category
	private static HorizontalListView horizontalListView;

	private static LinearLayout categoriesLayout; // LinearLayout contains all category buttons
	private static RelativeLayout stickerLayout; // Layout, contains all stickers
	private static RelativeLayout tutorialLayout;
	static Editor instance; // Object of this class
	public static ArrayList<StickerView> stickers = new ArrayList<>(); // Contains all stickers in current project
	private static int screenHeight = 0;
	private static int screenWidth = 0;
	public static boolean saved = true; // TRUE when the picture has no unsaved changes
	public static int pendingRequest = 0; // Request code of the pending share intent
	private static int stickerCount = 0; // If you add sticker, increase this value.
	private static int selectedIndex = 0; // Index of selected Sticker
	private static int bitmapOrientation = 0; // Picture orientation, pass 0  if is it portrait, on the other case pass 1
	public static int pendingIndex = 0;
	public static boolean isOpen = true;
	public static boolean categoriesOpen = false;
	/* END static variables */
	
	
	/* NON STATIC VARIABLES*/
	public int photoOrientation; // Photo orientaton, portrait = 0, landscape = 1

	// All imageviews that are on the screen
	private ImageView savePictureButton; // Button which save the picture to storage
	private ImageView sharePictureButton; // Button which shows or hides the share buttons
	private ImageView photoView; // Imageview which contains our photo

	// Layouts
	private RelativeLayout stickersPhotoLayout;

	// Animations
	private Animation facebookPopIn;
	private Animation twitterPopIn;
	private Animation instagramPopIn;
	private Animation facebookPopDown;
	private Animation twitterPopDown;
	private Animation instagramPopDown;
	private SensorManager sensorManager; // SensorManager object used for detect shake sensor
	private Editor shakeListener; // Shake listener used to catch shake event
	private Bitmap photoBitmap;
	private long lastShakeTime; // Last shake time for detect shake event
	private ConfirmCallback onShakeListener;
	String currentCategory; // This is used when user clicks on category button
	public int bitmapWidth;
	public int bitmapHeight;
	AnimationDrawable deleteButtonAnimation; // Animation for delete sticker button
	ViewPager pager;
	CirclePageIndicator pageIndicator;
	private TutorialPagerAdapter tutorialPagerAdapter;
	com.google.android.gms.ads.InterstitialAd admobInterstitial;
	InterstitialAd facebookInterstitial;
	InterstitialAd facebookInterstitialBackup;

	
	private String photoPath; // Path to photo that user want to process
	private int fitMode; // Mode used by fitScale, chosen from the size of the rotated photo

	private Matrix drawMatrix = new Matrix();
	private Matrix baseMatrix = new Matrix();
	/*END non static variables*/

	/* DRAWING PREFERENCES */
	Point touchStart = new Point();
	int touchState = 0;

	/* SHARING PREFERENCES */
	public boolean shareMenuOpen = false; // If share menu is open (three buttons for twitter, facebook and instagram)

	/* FLAGS FOR DETECT USER SHAKE */
	private long shakeStartTime = 0;
	private int shakeCount = 0;
	private float lastShakeX = 0.0f;
	private float lastShakeY = 0.0f;
	private float lastShakeZ = 0.0f;
  
	boolean adRequested = false; // Flag which is TRUE, if the backup facebook ad was requested
	boolean leaving = false;
	
	// This method returns the scale which fits bitmap to screen, based on fitMode
	private float fitScale(int fitMode, Bitmap croppedPhoto) {
		// Modes 3 and 5 keep scale 1. Modes 1 and 4 scale by height and mode 2 by width, so in
		// those modes the other side can end up larger than the screen.
		float returnScale = 1.0f;
		switch (fitMode) {
		case 1:
			returnScale = ((float) getScreenHeight() / croppedPhoto.getHeight());
			break;
		case 2:
			returnScale = (float) getScreenWidth() / croppedPhoto.getWidth();
			break;
		case 3:
			break;
		case 4:
			returnScale = (float) getScreenHeight() / croppedPhoto.getHeight();
			break;
		case 5:
			break;
		default:
			// Non-square photos take the smaller ratio so both sides fit. Example: 2000x1000 on a
			// 1080x1920 screen gives min(0.54, 1.92) = 0.54, so the result is 1080x540. A square
			// photo in this branch keeps scale 1.
			if (croppedPhoto.getWidth() > croppedPhoto.getHeight()) {
				returnScale = Math.min((float) getScreenWidth() / croppedPhoto.getWidth(), (float) getScreenHeight() / croppedPhoto.getHeight());
			} else if (croppedPhoto.getWidth() < croppedPhoto.getHeight()) {
				returnScale = Math.min((float) getScreenWidth() / croppedPhoto.getWidth(), (float) getScreenHeight() / croppedPhoto.getHeight());
			}
			break;
		}
		return returnScale;
	}
	
	// This methods calculates sample size, it is used for loading large bitmaps
	@SuppressLint("NewApi")
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth; 

	    int inSampleSize = 1;

	    // No downsampling unless a side exceeds the request. Both branches take the larger
	    // rounded-up ratio so both sides fit. Example: 4000 wide and 3000 high against 1080x1920
	    // gives max(ceil(1.56), ceil(3.70)) = 4.
	    if (height > reqHeight || width > reqWidth) {

	        // Calculate ratios of height and width to requested height and width
	        int heightRatio = 0;
	        int widthRatio = 0;
	        
	        if (height > width) {
	            heightRatio = (int)Math.ceil((float) height / reqHeight);
	            widthRatio = (int)Math.ceil((float) width / reqWidth);
	            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
	        } else {
	            // Width is higher
	            heightRatio = (int)Math.ceil((float) height / reqHeight);
	            widthRatio = (int)Math.ceil((float) width / reqWidth);
	            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
	        }
	    }
	    
	    return inSampleSize;  
	}
	
	// This method is used for decoding a downsampled bitmap from URI
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private Bitmap decodeBitmap(Uri selectedImage) {
		// Decode image size
		Bitmap bm = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// This pass only fills outWidth and outHeight; no pixels are decoded. The stream is
			// opened again below because this one has been read.
			InputStream in = getContentResolver().openInputStream(selectedImage);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			o.inSampleSize = calculateInSampleSize(o,getScreenWidth(), getScreenHeight()); 
			int scaleFactor = calculateInSampleSize(o,getScreenWidth(), getScreenHeight()); 
			// Decode with inSampleSize rounded up to a power of two
			
			if(o.outHeight >= getScreenHeight() || o.outWidth >= getScreenWidth())
			{
			// Rounds the factor up to a power of two, e.g. 3 becomes 2^ceil(log2 3) = 4. This
			// applies only when a side reaches the screen size.
			if(!isPowerOfTwo(scaleFactor)) {
				o.inSampleSize = (int) Math.pow(2, (Math.ceil(Math.log(scaleFactor) / Math.log(2))));
			}
			}
			o.inJustDecodeBounds = false;
			// Any exception during either pass leaves bm null, so this method returns null on
			// failure.
			in = getContentResolver().openInputStream(selectedImage);
			bm = BitmapFactory.decodeStream(in, null, o);
			in.close();
		} catch (Exception e) {
			Log.v("ERROR", e.toString());
		}
		return bm;
	}

	// Getters for screen width and height
	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	// Removes all stickers from the screen.
	public static void clearStickers() {
		saved = false;
		// Emptying also clears the selection. saved is set false even when there is nothing to
		// remove.
		if (stickers.size() > 0) {
			stickerLayout.removeAllViews();
			stickers.clear();
			stickerCount = 0;
			selectedIndex = -1;
		} else
			Log.i("DELETE", "You dont have items for delete");
	}

	/*
	 * This method changes isSelected boolean of individual StickerView in ArrayList. When we select one sticker, we
	 * don't want to have other stickers selected, because if you rotate one sticker, you don't want to have other
	 * stickers rotated
	 */
	public static void deselectStickers(int index) {
		// Every sticker but the one at index is cleared; an index past the end clears them all.
		for (int i = stickers.size() - 1; i >= 0; i--) {
			if (i == index) continue;
			stickers.get(i).set_Selected(false);
			stickers.get(i).invalidate();
		}
	}

	public static void hideTutorial() {
		tutorialLayout.setVisibility(View.GONE);
	}
	
	public static void setOrientation(int orientation) {
		bitmapOrientation = orientation;
	}
	
	public static int getOrientation() {
		return bitmapOrientation;
	}
	
	// Resets category buttons. When we selected FX, all other button from categories are unselected. 
	public static void resetCategoryButtons() {
		
		// Only one of the two list fields is set, depending on which layout was inflated.
		if(listView != null) {
			listView.setVisibility(View.GONE);
		}
		else if(horizontalListView != null) {
			horizontalListView.setVisibility(View.GONE);
		}
				decoButton.setSelected(false);
				fxButton.setSelected(false);
				textButton.setSelected(false);
				
				fxButton.setImageResource(R.drawable.btn_fx);
				decoButton.setImageResource(R.drawable.btn_deco);
				textButton.setImageResource(R.drawable.btn_txt);
		
	}
	
	// Init all views, layouts and adapters...
	private void initViews() {
		
		// Load all animation
		facebookPopIn = AnimationUtils.loadAnimation(this, R.anim.animation_pop_from_zero);
		twitterPopIn = AnimationUtils.loadAnimation(this, R.anim.animation_pop_from_zero);
		instagramPopIn = AnimationUtils.loadAnimation(this, R.anim.animation_pop_from_zero);

		facebookPopDown = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);
		twitterPopDown = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);
		instagramPopDown = AnimationUtils.loadAnimation(this, R.anim.animation_pop_down);
				
		// Setup relative layout
		tutorialLayout = findViewById(R.id.tutorial_LinearLayout);
		
		// Setup image view which contains our photo
		photoView = findViewById(R.id.imageView_photo);

		
		// Setup listview
		if(findViewById(R.id.listViewEffects) instanceof ListView) {
			listView = findViewById(R.id.listViewEffects);
			listView.setOnItemClickListener(this);
		}
		else {
			horizontalListView = findViewById(R.id.listViewEffects);
			horizontalListView.setOnItemClickListener(this);
		}
				
		
		// Setup buttons
		savePictureButton = findViewById(R.id.button_savePicture);
		sharePictureButton = findViewById(R.id.button_sharePicture);
		decoButton = findViewById(R.id.button_deco);
		textButton = findViewById(R.id.button_txt);
		fxButton = findViewById(R.id.button_fx);
		twitterButton = findViewById(R.id.button_shareTwitter);
		facebookButton = findViewById(R.id.button_shareFacebook);
		instagramButton = findViewById(R.id.button_shareInstagram);
		deletePictureButton = findViewById(R.id.button_deletePicture);
		categoryAnimButton = findViewById(R.id.button_categoryAnim);
		categoryHeartsButton = findViewById(R.id.button_categoryHearts);
		categoryMiscButton = findViewById(R.id.button_categoryMisc);
		categoryCakeButton = findViewById(R.id.button_categoryCake);
		categoryRibbonButton = findViewById(R.id.button_categoryRibbon);
		categoryFlowersButton = findViewById(R.id.button_categoryFlowers);
		categoryStarsButton = findViewById(R.id.button_categoryStars);
		bringToFrontButton = findViewById(R.id.button_bringToFront);
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		int appStarts = prefs.getInt("first-start", 0);
		
		// 0 means no editor has started before; onCreate stores 1 after this check.
		if(appStarts == 0) {
			pager = findViewById(R.id.pager);
			pageIndicator = findViewById(R.id.circle);
			tutorialPagerAdapter = new TutorialPagerAdapter(Editor.this);
			pager.setAdapter(tutorialPagerAdapter);
			
			final float density = getResources().getDisplayMetrics().density;
			pageIndicator.setRadius(3 * density);
			pageIndicator.setFillColor(0xFFFFFFFF);
			pageIndicator.setPageColor(0x00FFFFFF);
			pageIndicator.setStrokeColor(0xFFFFFFFF);
			pageIndicator.setStrokeWidth(1 *density);
			pageIndicator.setViewPager(pager);
		}
		
		categoriesLayout = findViewById(R.id.categories_linearLayout);
		deleteButtonAnimation = (AnimationDrawable) deletePictureButton.getDrawable();
		
		/* ON CLICK LISTENERS */savePictureButton.setOnClickListener(this);
		sharePictureButton.setOnClickListener(this);
		decoButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		fxButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		deletePictureButton.setOnClickListener(this);
		categoryAnimButton.setOnClickListener(this);
		categoryCakeButton.setOnClickListener(this);
		categoryHeartsButton.setOnClickListener(this);
		categoryMiscButton.setOnClickListener(this);
		categoryStarsButton.setOnClickListener(this);
		categoryFlowersButton.setOnClickListener(this);
		categoryRibbonButton.setOnClickListener(this);
		bringToFrontButton.setOnClickListener(this);
		
		stickersPhotoLayout = findViewById(R.id.relative_layout_for_stickersAndPhoto);
		stickersPhotoLayout.setOnTouchListener(this);
	}


    // Show share buttons
    private void showShareButtons() {
        facebookButton.setVisibility(View.VISIBLE);
        twitterButton.setVisibility(View.VISIBLE);
        instagramButton.setVisibility(View.VISIBLE);

        // Pop-ins are staggered at 0, 150 and 300 ms. Hiding reverses this, with Instagram first
        // and Facebook last.
        facebookButton.startAnimation(facebookPopIn);
        twitterPopIn.setStartOffset(150);
        twitterButton.startAnimation(twitterPopIn);

        instagramPopIn.setStartOffset(300);
        instagramButton.startAnimation(instagramPopIn);

        shareMenuOpen = true;
    }

    // Hide share buttons
    private void hideShareButtons() {
        facebookPopDown.setStartOffset(300);
        facebookButton.startAnimation(facebookPopDown);

        twitterPopDown.setStartOffset(150);
        twitterButton.startAnimation(twitterPopDown);

        instagramButton.startAnimation(instagramPopDown);

        shareMenuOpen = false;
        facebookButton.setVisibility(View.INVISIBLE);
        twitterButton.setVisibility(View.INVISIBLE);
        instagramButton.setVisibility(View.INVISIBLE);
    }
	// This method is used for reseting shake gesture, it is used in method onSensorChanged
	private void resetShake() {
		lastShakeTime = 0;
		shakeCount = 0;
		shakeStartTime = 0;
		lastShakeX = 0.0f;
		lastShakeY = 0.0f;
		lastShakeZ = 0.0f;
	}
	
	// Returns the rotation in degrees stored in the EXIF data of the image
	protected int getExifRotation(String imgPath){
       int orientation = 0;
	    try {
	        ExifInterface exif = new ExifInterface(imgPath);
	        String rotationAmount =
	        exif.getAttribute(ExifInterface.TAG_ORIENTATION);
	        int ori =
	        rotationAmount != null ? Integer.parseInt(rotationAmount) : ExifInterface.ORIENTATION_NORMAL;
	        // Mirrored values and a missing tag give 0.
	        if (ori == ExifInterface.ORIENTATION_ROTATE_90) orientation = 90;
	        if (ori == ExifInterface.ORIENTATION_ROTATE_180) orientation = 180;
	        if (ori == ExifInterface.ORIENTATION_ROTATE_270) orientation = 270;
	        Log.v("WIDHH", "ImageWidth");
	        Log.v("Lenght", "ImageLength");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        return orientation;
    }
	
	// This methods initializes ads
	void initAds() {
		// Init admob interstitial
		admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		admobInterstitial.setAdUnitId(getString(R.string.interestialAdMob));
		admobInterstitial.loadAd(new AdRequest.Builder().build());


		// Init FB interstitial
		facebookInterstitial = new InterstitialAd(this, getString(R.string.fbInterstitial));
		facebookInterstitial.loadAd();

		// Init FB inteprstitial backup
		facebookInterstitialBackup = new InterstitialAd(this, getString(R.string.fbInterstitial));
		facebookInterstitialBackup.loadAd();
	}
	
	public void setSelectedIndex(int selectedIndex) {
		Editor.selectedIndex = selectedIndex;
	}
	
	@SuppressLint("NewApi")
	void readOrientation(Uri selectedImage) {
		int orientation = 1;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// EXIF is read from photoPath while the bounds come from the Uri. If the EXIF read throws,
		// photoOrientation keeps its prior value, 0 on a fresh activity, i.e. portrait.
		try {
			ExifInterface exif = new ExifInterface(photoPath);
			String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			if (orientString != null) {
				orientation = Integer.parseInt(orientString);
			}
			
			try {
				InputStream in = getContentResolver().openInputStream(selectedImage);
				BitmapFactory.decodeStream(in, null, o);
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// A landscape image tagged as rotated by 90 or 270 degrees is displayed portrait.
			// Squares count as portrait. Only a wider image without such a tag becomes landscape
			// (1).
			if (o.outHeight <= o.outWidth && (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270)) {
				// Landscape photo rotated by 90 or 270 degrees is shown as portrait
				photoOrientation = 0;
			} else if (o.outHeight >= o.outWidth) {
				// Portrait or square photo
				photoOrientation = 0;
			} else {
				// Landscape photo
				photoOrientation = 1;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setOnShakeListener(ConfirmCallback onShakeListener) {
		this.onShakeListener = onShakeListener;
	}
	
	@SuppressLint("DefaultLocale")
	public void shareToApp(String app, String photo, String caption) {
		final List<Intent> targetedShareIntents = new ArrayList<>();
		final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");

		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
				targetedShareIntent.setType("image/jpeg");

				// The candidate names are lower-cased and app is not, so callers must pass
				// lowercase text. "twi" matches any package or activity name containing it.
				if (info.activityInfo.packageName.toLowerCase().contains(app) ||
						info.activityInfo.name.toLowerCase().contains(app)) {
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, caption);
					targetedShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photo)));
					targetedShareIntent.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(targetedShareIntent);
				}
			}

			// The first match becomes the chooser's main intent and the rest are offered as extra
			// choices. Callers check the app is installed first, since remove(0) needs at least
			// one match.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
			// onResume looks for 3 when the user returns from the chooser, counts the share, shows
			// an ad and clears the value.
			pendingRequest = 3;
			startActivityForResult(chooserIntent, pendingRequest);
		}
	}
	
	
	void showAd() {
		/* WE HAVE NEVER REQUESTED AD BEFORE */
		if (!adRequested && facebookInterstitialBackup != null && facebookInterstitialBackup.isAdLoaded()) {
			facebookInterstitialBackup.show();
		} else if (!adRequested) {
			// adRequested is only ever set here, so after the first load request neither branch
			// runs again for this activity.
			adRequested = true;
			/* LOAD AD */
			facebookInterstitialBackup.loadAd();
			facebookInterstitialBackup.setAdListener(new EditorAdListener(this));
		}
	}
	
	void prepareBitmap(Uri selectedImage) {
		Bitmap photo = decodeBitmap(selectedImage);
		int rotation = getExifRotation(photoPath);
		// baseMatrix is never changed in this class, so this starts from the identity.
		drawMatrix.set(baseMatrix);
		float h = photo.getHeight(), w = photo.getWidth(), sw = getScreenWidth(), sh = getScreenHeight();
		// Bitmap.createBitmap places the transformed result at its own origin, so this pivot does
		// not change the pixels produced; only the angle matters.
		float px = sw / 2, py = sh / 2;
		px = px - Math.abs((sw - w) / 2);
		py = py - Math.abs((sh - h) / 2);

		// Rotate bitmap
		if (rotation != 0)
			drawMatrix.postRotate(rotation, px, py);
		
		Bitmap croppedPhoto = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), drawMatrix, true);
		// These checks run in order and a later match overwrites an earlier one. If none matches,
		// fitMode keeps its last value, 0 on a fresh activity, which takes the default branch of
		// fitScale.
		if (croppedPhoto.getWidth() == croppedPhoto.getHeight())
			fitMode = 1;
		if (croppedPhoto.getWidth() > getScreenWidth() && croppedPhoto.getHeight() == getScreenHeight())
			fitMode = 2;
		if (croppedPhoto.getWidth() <= getScreenWidth() && croppedPhoto.getHeight() == getScreenHeight())
			fitMode = 3;
		if (croppedPhoto.getWidth() == getScreenWidth() && croppedPhoto.getHeight() > getScreenHeight())
			fitMode = 4;
		if (croppedPhoto.getWidth() == getScreenWidth() && croppedPhoto.getHeight() <= getScreenHeight())
			fitMode = 5;

		float fit = fitScale(fitMode, croppedPhoto);
		drawMatrix.reset();
		drawMatrix.postScale(fit, fit);

		// Get new bitmap, with fit scale
		croppedPhoto = Bitmap.createBitmap(croppedPhoto, 0, 0, croppedPhoto.getWidth(), croppedPhoto.getHeight(), drawMatrix, true);
		photoBitmap = croppedPhoto;
		bitmapWidth = croppedPhoto.getWidth();
		bitmapHeight = croppedPhoto.getHeight();
		// A square result counts as portrait (0).
		if(bitmapWidth > bitmapHeight) {
			setOrientation(1);
			Log.v("ORIENTATION", String.valueOf(getOrientation()));
		}
		else
			setOrientation(0);
		
		drawMatrix.reset();
	}
	
	public boolean isPowerOfTwo(int n) {
		  // Halves while even. 8 reaches 1 and is true; 12 stops at 3 and is false. Zero and
		  // negative values return false.
		  while (n % 2 == 0 && n > 1)
		    n /= 2; return (n == 1);
	}
	
	public void loadPhotoFromPath() {
		ExifInterface exif;
		int rotation = 0;
		try {
			exif = new ExifInterface(photoPath);
			String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
			rotation =
					orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 :
					orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : 0;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Uri photoUri = Uri.fromFile(new File(photoPath));
		Bitmap photo = decodeBitmap(photoUri);		
		drawMatrix.set(baseMatrix);
		float w = getScreenWidth(), h = getScreenHeight();
		// As in prepareBitmap, the pivot does not affect what createBitmap produces; only the
		// rotation angle does.
		float px = w / 2, py = h / 2;
		px = px - Math.abs((w - photo.getWidth()) / 2);
		py = py - Math.abs((h - photo.getHeight()) / 2);

		// Rotate bitmap
		if (rotation != 0) {
			drawMatrix.postRotate(rotation, px, py);
		}
		Bitmap croppedPhoto = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), drawMatrix, true);
		if (croppedPhoto.getWidth() == croppedPhoto.getHeight())
			fitMode = 1;

		if (croppedPhoto.getWidth() > getScreenWidth() && croppedPhoto.getHeight() == getScreenHeight())
			fitMode = 2;
		if (croppedPhoto.getWidth() <= getScreenWidth() && croppedPhoto.getHeight() == getScreenHeight())
			fitMode = 3;
		if (croppedPhoto.getWidth() == getScreenWidth() && croppedPhoto.getHeight() > getScreenHeight())
			fitMode = 4;
		if (croppedPhoto.getWidth() == getScreenWidth() && croppedPhoto.getHeight() <= getScreenHeight())
			fitMode = 5;

		float fit = fitScale(fitMode, croppedPhoto);
		drawMatrix.reset(); drawMatrix.postScale(fit, fit);
		// Get new bitmap, with fit scale
		croppedPhoto = Bitmap.createBitmap(croppedPhoto, 0, 0, croppedPhoto.getWidth(), croppedPhoto.getHeight(), drawMatrix, true);
		photoBitmap = croppedPhoto;
		
		bitmapWidth = croppedPhoto.getWidth();
		bitmapHeight = croppedPhoto.getHeight();
		if(bitmapWidth > bitmapHeight) {
			setOrientation(1);
			Log.v("ORIENTATION", String.valueOf(getOrientation()));
		}
		else
			setOrientation(0);
		drawMatrix.reset();
	}
	
	// Setters for screen width and height
	public void setScreenHeight(int height) {
		screenHeight = height;
	}

	public void setScreenWidth(int width) {
		screenWidth = width;
	}
	
	// Set correct position of all stickers in ArrayList after removing sticker
	public void renumberStickers(int startIndex) {
		for (int i = startIndex; i < stickers.size(); i++) {
			StickerView view = stickers.get(i);
			view.set_NumberView(i);
		}
	}

	// Remove selected sticker from photo
	public void removeSelectedSticker() {
		if (stickers.size() > 0 && selectedIndex != -1) {
			Log.i("DELETE", "Should remove this view");
			stickerLayout.removeView(stickers.get(selectedIndex));
			stickers.remove(selectedIndex);
			// Keeps each sticker's number equal to its list index. Example: removing index 1 from
			// four stickers renumbers the old 2 and 3 to 1 and 2.
			renumberStickers(selectedIndex);
			// stickerCount tracks stickers.size(); -1 means no sticker is selected.
			stickerCount--;
			selectedIndex = -1;
		}
	}
	
	// Display correct messages based on passed error-code
	void showMessage(int whatMessageToShow) { 		
		MessageDialog messageDialog = null;
		// Codes: 1 Instagram missing, 2 Twitter missing, 3 no selection for delete, 4 no stickers,
		// 5 Facebook missing, 6 no selection for bring to front.
		if(whatMessageToShow == 1) {
			messageDialog = new MessageDialog(Editor.this, getString(R.string.instagram_not_installed));
		}
		else if(whatMessageToShow == 2) {
			messageDialog = new MessageDialog(Editor.this, getString(R.string.twitter_not_installed));
		}
		else if(whatMessageToShow == 3) {
			messageDialog = new MessageDialog(Editor.this, getString(R.string.sticker_not_selected));
		}
		else if(whatMessageToShow == 4) {
			messageDialog = new MessageDialog(Editor.this, getString(R.string.no_stickers));
		}		
		else if(whatMessageToShow == 5) {
			messageDialog = new MessageDialog(Editor.this, getString(R.string.fb_not_installed));
		} 
		else if(whatMessageToShow == 6) {
			messageDialog = new MessageDialog(Editor.this, getString(R.string.sticker_not_selected_for_bringfront));
		} 

		messageDialog.show();
	}
	
	// This method loads stickes from selected category
	void loadStickers(int numberOfStickers) {
		// The layout contains either a ListView or a HorizontalListView
		if(findViewById(R.id.listViewEffects) instanceof ListView){
			// The layout holds either a ListView or a HorizontalListView, and initViews sets only
			// the matching field. The sticker count comes from a string resource that must parse
			// as an integer.
			listView.setAdapter(new StickerAdapter(Editor.this, numberOfStickers, currentCategory));
			listView.setVisibility(View.VISIBLE);
		}
		else {
			horizontalListView.setAdapter(new StickerAdapter(Editor.this, numberOfStickers, currentCategory));
			horizontalListView.setVisibility(View.VISIBLE);
		}		
	}

	// Sensor accuracy changes are ignored
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	// Handle back button press
	@Override
	public void onBackPressed() 
	{
		leaving = true;
		// Unregistered even when the exit dialog keeps the editor open; registration happens again
		// only in onResume.
		sensorManager.unregisterListener(shakeListener);
		if (categoriesOpen) {
			categoriesLayout.setVisibility(View.VISIBLE);
			resetCategoryButtons();
			categoriesOpen = false;
		}
		else if(saved == false) {
			// saved is false after any edit and true after a save, so leaving with unsaved
			// edits asks first.
			new ExitDialog(Editor.this).show();
			
		} else {
			Home.counter++;
			if(facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
				facebookInterstitial.show();
			}
			else if(admobInterstitial != null && admobInterstitial.isLoaded())
				admobInterstitial.show();

			// The closing window may still draw, so the view lets go of the bitmap first.
			photoView.setImageBitmap(null);
			photoBitmap.recycle();
			System.gc();
			finish();
		}
			
	}

	// Handle button click
	@Override
	public void onClick(View v) {
		
		File folder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				: Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		
		switch (v.getId()) {
        	case R.id.button_deco:
        		// If decoButton already selected, when we click on it, should close drawer with categories
        		if(decoButton.isSelected()) {
        			decoButton.setSelected(false);
        			categoriesOpen = false;
        			categoriesLayout.setVisibility(View.GONE);
        			resetCategoryButtons();
        			decoButton.setImageResource(R.drawable.btn_deco);
        		}
        		else {
        			categoriesOpen = true;
	        		categoriesLayout.setVisibility(View.VISIBLE);
	        		resetCategoryButtons();
	        		decoButton.setImageResource(R.drawable.btn_deco_selected);
	        		decoButton.setSelected(true);
	        		textButton.setImageResource(R.drawable.btn_txt);
	        		textButton.setSelected(false);
	        		fxButton.setImageResource(R.drawable.btn_fx);
	        		fxButton.setSelected(false);
        		}
        		break;
        	
        	case R.id.button_txt:
        		if(textButton.isSelected()) {
        			textButton.setSelected(false);
            		resetCategoryButtons();
        			categoriesLayout.setVisibility(View.GONE);
        			textButton.setImageResource(R.drawable.btn_txt);
        		}
        		else {
        			currentCategory = getString(R.string.categoryOne);
        			categoriesLayout.setVisibility(View.GONE);
        			loadStickers(Integer.parseInt(getString(R.string.categoryOneNumberOfStickers)));
        			textButton.setImageResource(R.drawable.btn_txt_selected);
        			textButton.setSelected(true);
        			fxButton.setImageResource(R.drawable.btn_fx);
        			fxButton.setSelected(false);
        			decoButton.setImageResource(R.drawable.btn_deco);
        			decoButton.setSelected(false);
        		}
        		break;
        		
        	case R.id.button_fx:
        		if(fxButton.isSelected()) {
        			fxButton.setSelected(false);
        			resetCategoryButtons();
        			categoriesLayout.setVisibility(View.GONE);
        			fxButton.setImageResource(R.drawable.btn_fx);
        		}
        		else {
        			currentCategory = getString(R.string.categoryTwo);
        			loadStickers(Integer.parseInt(getString(R.string.categoryTwoNumberOfStickers)));
        			categoriesLayout.setVisibility(View.GONE);
                    fxButton.setImageResource(R.drawable.btn_fx_selected);
                    fxButton.setSelected(true);
                    textButton.setImageResource(R.drawable.btn_txt);
        			textButton.setSelected(false);
        			decoButton.setImageResource(R.drawable.btn_deco);
        			decoButton.setSelected(false);
        		}
        		break;
        		 
        	case R.id.button_sharePicture:
                    // Toggle share buttons
                    if(shareMenuOpen == false) {
                        showShareButtons();
                    }
                    else {
                        hideShareButtons();
                    }
                break;
				
			case R.id.button_shareFacebook:
				if(ImageFileUtils.isFacebookInstalled(getApplicationContext())) {
					
					String filePath = ImageFileUtils.saveLayoutAsImage(ImageFileUtils.getPictureDirectory().getAbsolutePath() + "/" + getString(R.string.albumName), stickersPhotoLayout, getApplicationContext());
					
					String shareCaption = " ";

					shareToApp("facebook", filePath, shareCaption);
				}
				else {
					showMessage(5);
				}
				
				hideShareButtons();
				break;
				
			case R.id.button_shareTwitter:
				if(ImageFileUtils.hasTwitterApp(getApplicationContext())) {
					String filePath = ImageFileUtils.saveLayoutAsImage(ImageFileUtils.getPictureDirectory().getAbsolutePath() + "/" + getString(R.string.albumName), stickersPhotoLayout, getApplicationContext());
					
					String shareCaption = " ";
					
					shareToApp("twi", filePath, shareCaption);
					}
				else {
					showMessage(2);
				}
				
				hideShareButtons();
				break;
				
			case R.id.button_shareInstagram:
				 // If instagram is installed
				if(ImageFileUtils.isInstagramInstalled(getApplicationContext())) {
					String imagePath = ImageFileUtils.saveLayoutAsImage(ImageFileUtils.getPictureDirectory().getAbsolutePath() + "/" + getString(R.string.albumName), stickersPhotoLayout, getApplicationContext());
					ImageFileUtils.shareToInstagram(Uri.fromFile(new File(imagePath)), getApplicationContext());
				}
				else
					showMessage(1);
				
				hideShareButtons();
				break;
        		
			case R.id.button_bringToFront:
				saved = false;
				if (stickerCount == 0) {
					showMessage(4);
				}
				else if(selectedIndex == -1){
					showMessage(6);
				}
				else {
					// bringToFront reorders children inside stickerLayout only. The stickers list
					// and each sticker's number keep their positions, so selectedIndex still
					// points to the same sticker.
					View stickerView = stickers.get(selectedIndex);
					stickerView.bringToFront();
					stickerView.invalidate();
					stickerLayout.invalidate();
				}
				break;
        	
        	case R.id.button_deletePicture:
        		saved = false;
				if (stickerCount == 0) {
					showMessage(4);
				} else if (selectedIndex == -1) {
					showMessage(3);
				}else {
					removeSelectedSticker(); deleteButtonAnimation.stop(); deleteButtonAnimation.start();
				} 
				break;
        		
			case R.id.button_savePicture:
        		ImageFileUtils.saveLayoutAsImage(folder.getAbsolutePath() + "/" + getString(R.string.albumName), stickersPhotoLayout, this);
				// The saved file goes to the public Pictures folder under the album name. Saving
				// marks the photo unmodified and counts toward ads.
				Toast.makeText(this, getString(R.string.messageSaved), Toast.LENGTH_SHORT).show();

        		/* WE HAVE SAVED YOUR IMAGE, MEANWHILE PHOTO IS NOT MODIFIED */
				saved = true;

        		/* INCREASE COUNTER */
				Home.counter++;

				showAd();
        										 
				break;
        		
        	case R.id.button_categoryAnim:
	    		// categoriesOpen stays true after a category is picked, so the next back press
	    		// takes the category branch instead of leaving.
	    		categoriesOpen = true;
	    		categoriesLayout.setVisibility(View.GONE);
				currentCategory = getString(R.string.categoryThree);
	    		loadStickers(Integer.parseInt(getString(R.string.categoryThreeNumberOfStickers)));
	    		break;
	    		
        case R.id.button_categoryHearts:
    		categoriesOpen = true;
    		categoriesLayout.setVisibility(View.GONE);
			currentCategory = getString(R.string.categoryFour);
    		loadStickers(Integer.parseInt(getString(R.string.categoryFourNumberOfStickers)));
    		break;
    		
        case R.id.button_categoryFlowers:
    		categoriesOpen = true;
    		categoriesLayout.setVisibility(View.GONE);
			currentCategory = getString(R.string.categoryFive);
    		loadStickers(Integer.parseInt(getString(R.string.categoryFiveNumberOfStickers)));
    		break;
    		
        case R.id.button_categoryRibbon:
    		categoriesOpen = true;
    		categoriesLayout.setVisibility(View.GONE);
			currentCategory = getString(R.string.categorySix);
    		loadStickers(Integer.parseInt(getString(R.string.categorySixNumberOfStickers)));
    		break;
    		
        case R.id.button_categoryCake:
    		categoriesOpen = true;
    		categoriesLayout.setVisibility(View.GONE);
			currentCategory = getString(R.string.categorySeven);
    		loadStickers(Integer.parseInt(getString(R.string.categorySevenNumberOfStickers)));
    		break;
    		
        case R.id.button_categoryStars:
    		categoriesOpen = true;
    		categoriesLayout.setVisibility(View.GONE);
			currentCategory = getString(R.string.categoryEight);
    		loadStickers(Integer.parseInt(getString(R.string.categoryEightNumberOfStickers)));
    		break;
    		
        case R.id.button_categoryMisc:
    		categoriesOpen = true;
    		categoriesLayout.setVisibility(View.GONE);
			currentCategory = getString(R.string.categoryNine);
    		loadStickers(Integer.parseInt(getString(R.string.categoryNineNumberOfStickers)));
    		break;
    		
    		
		}
	}
	
	// Handle screen orientation change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
        
	// When activity starts
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get the intent that started this activity.
		Intent getIntent = getIntent();
		// A missing extra counts as 1. With 1 the pixels come from the imageUri extra; with 0 they
		// are decoded from the path. Both read EXIF from the path.
		int requestCode = getIntent.getIntExtra("requestCode", 1);
		
		// Init ads
		initAds();
		
		if (requestCode == 1) {
			photoPath = getIntent.getStringExtra("selectedImagePath");
			Uri uri = getIntent.getParcelableExtra("imageUri");
			
			readOrientation(Uri.fromFile(new File(photoPath)));
			
			if (photoOrientation == 0) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setContentView(R.layout.activity_editor_layout);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				setScreenHeight(dm.heightPixels);
				setScreenWidth(dm.widthPixels);
				
				// Forces width <= height so the stored size matches the portrait layout, whatever
				// orientation the display metrics reported. The landscape branch forces the
				// reverse.
				if (getScreenWidth() > getScreenHeight()){
					  int old = getScreenWidth();
					  setScreenWidth(getScreenHeight());
					  setScreenHeight(old);
				}
			} else if (photoOrientation == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_editor_layout_landscape);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				setScreenHeight(dm.heightPixels);
				setScreenWidth(dm.widthPixels);
				
				if (getScreenWidth() < getScreenHeight()){
					  int old = getScreenWidth();
					  setScreenWidth(getScreenHeight());
					  setScreenHeight(old);
				}
			}
			
			// The screen size must be stored before this call, because fitScale and the fitMode
			// checks read it.
			prepareBitmap(uri);
		} else if (requestCode == 0) {			
			photoPath = getIntent.getStringExtra("selectedImagePath");
			readOrientation(Uri.fromFile(new File(photoPath)));
			
			if (photoOrientation == 0) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setContentView(R.layout.activity_editor_layout);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				setScreenHeight(dm.heightPixels);
				setScreenWidth(dm.widthPixels);
				
				if (getScreenWidth() > getScreenHeight()){
					  int old = getScreenWidth();
					  setScreenWidth(getScreenHeight());
					  setScreenHeight(old);
				}
			} else if (photoOrientation == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				setContentView(R.layout.activity_editor_layout_landscape);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				setScreenHeight(dm.heightPixels);
				setScreenWidth(dm.widthPixels);
				
				if (getScreenWidth() < getScreenHeight()){
					  int old = getScreenWidth();
					  setScreenWidth(getScreenHeight());
					  setScreenHeight(old);
				}
			}
			
			loadPhotoFromPath();
		}

		instance = this;
		// The project is static: a new photo starts with no stickers, nothing unsaved, and only
		// the sticker list of its own layout.
		stickers.clear(); stickerCount = 0; selectedIndex = 0; saved = true; listView = null; horizontalListView = null;
		// initViews needs the content view set above. instance is assigned first because
		// onItemClick passes it to each new sticker.
		initViews();
		
		// Remember that the tutorial was already shown
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Written after initViews has read it, so the tutorial pager is set up only on the first
		// run with these preferences.
		editor.putInt("first-start", 1);
		editor.commit();
		
		// Setup sensor manager and shake listener.
		sensorManager =  (SensorManager) getSystemService(Context.SENSOR_SERVICE);		
        // The listener registered with the sensor manager is this separate Editor, so
        // onSensorChanged runs on that object and calls the ClearAllCallback set on it, not on
        // this activity's onShakeListener.
        this.shakeListener = new Editor();
        this.shakeListener.setOnShakeListener(new ClearAllCallback(this));
        photoView.setImageBitmap(photoBitmap);
     	
		// The sticker layer is raised above the photo so stickers draw and receive touches on top.
		stickerLayout = findViewById(R.id.relative_layout_for_stickers);
		stickerLayout.bringToFront();
	}
	
	// This method handles user adding sticker to project.
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		saved = false;
		// The new sticker's number is the count before the increment, which equals its index in
		// stickers. Item pos 0 loads the resource named "<category>_1".
		StickerView newSticker = new StickerView(this, currentCategory + "_" + String.valueOf(pos + 1), stickerCount, instance);
		stickerLayout.addView(newSticker);
		stickers.add(newSticker);
		stickerCount++;
		
		newSticker.invalidate();
		
		// Reset category buttons
		resetCategoryButtons();
		
		// Bring sticker to front.
		newSticker.bringToFront();
	}

	// Stop listening for shakes when the activity is paused.
	@Override
	protected void onPause() {
		// Unregistered before the activity leaves the foreground so shakes are not handled while
		// paused.
		sensorManager.unregisterListener(shakeListener);
		super.onPause();
		
		System.gc();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// When user returns back to activity from another activity
	@Override
	protected void onResume() {
		super.onResume();
		
		leaving = false;

		// Paired with the unregister in onPause, so exactly one registration exists while resumed.
		sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		
		if (pendingRequest == 3) {
			// User returned from the share chooser
			// Counter+1
			Home.counter++;
			showAd();
			pendingRequest = 0;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// This method is used for detecting shake gesture
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// This is the summed difference of the three axes from the last accepted reading. On the
		// first reading the stored values are 0, so it is just x + y + z.
		float axesChange = x + y + z - lastShakeX - lastShakeY - lastShakeZ;

		// A reading counts only when the summed change exceeds 10. A phone lying flat reads about
		// 0 + 0 + 9.8 = 9.8 against the zeroed start, so resting still does not start a shake.
		if (Math.abs(axesChange) > 10.0) {
			long time = System.currentTimeMillis();
			if (shakeStartTime == 0) {
				shakeStartTime = time;
				lastShakeTime = time;
			}

			// Each counted reading must come less than 200 ms after the previous one. A longer gap
			// clears the count, the start time and the stored axes.
			if (time - lastShakeTime < 200) {
				lastShakeTime = time;
				shakeCount++;

				// The stored axes move only on counted readings, so the next difference is
				// measured from the last counted reading.
				lastShakeX = x;
				lastShakeY = y;
				lastShakeZ = z;

				// The callback fires on the third counted reading if it lands within 400 ms of the
				// first. Example: readings at 0, 150 and 300 ms give count 3 at 300 < 400, so it
				// fires and the state resets.
				if (shakeCount >= 3) {
					if ((time - shakeStartTime) < 400) {
						onShakeListener.onConfirm(); resetShake();
					}
				}
			} else {
				resetShake();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the photo layout close the category drawer and clear the sticker selection.
		if(v instanceof RelativeLayout) {
			// Close menu with categories if user click somewhere on relative layout
			categoriesOpen = false;
			categoriesLayout.setVisibility(View.GONE);
			resetCategoryButtons();
			selectedIndex = -1;
		}
		else {
			saved = false;
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Views with ids 1 to 100 start touchState 3, and any other id starts 5.
					// Returning true below consumes every touch.
					if(view.getId() > 0 && view.getId() <= 100 ) {
						Log.d("KLIKNUTI FERJM", String.valueOf(view.getId()));
						touchState = 3;
					}
					else
						touchState = 5;
					
					touchStart.set((int) event.getX(), (int) event.getY());
					break;
	
				case MotionEvent.ACTION_MOVE:
					// 3 becomes 4 only after the finger moves more than 10 px right and 5 px down
					// from the press point.
					if (touchState == 3 && event.getX() - touchStart.x > 10 && event.getY() - touchStart.y > 5)
						touchState = 4;
					break;
	
				case MotionEvent.ACTION_UP:
					// User touched photo and didn't move finger
					if (touchState == 3) {
					} 
					touchState = 0;
					break;
			}
		}
		return true;
	}
}
