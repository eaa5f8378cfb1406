/*
 * Feeds a ViewPager seven full-screen tutorial pages, each an ImageView inflated from pager_item
 * and filled with a drawable chosen by page number and the editor's orientation. The pager calls
 * instantiateItem and destroyItem as pages come and go, and isViewFromObject treats the inflated
 * view itself as the page key. Tapping the last page hides the tutorial through Editor.
 */
package com.VallaTor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kaya.cute.photo.booth.stickers.pack.R;
import com.evlalor.Editor;

public class TutorialPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    public View pageView;
    public LayoutInflater inflater;
    public int currentPosition = 0;
    public ImageView tutorialImage;

    public TutorialPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed count; positions 0 to 6 look up drawables tutorial_1 to tutorial_7, or the
        // tutorial_land_ ones.
        return 7;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pageView  = inflater.inflate(R.layout.pager_item, null);

        currentPosition = position;
        tutorialImage = pageView.findViewById(R.id.tutorialPage);
        // Orientation 0 selects the portrait images; any other value selects the tutorial_land_
        // set.
        if (Editor.getOrientation() == 0) {
            // Positions start at zero but drawable names start at one, so position 2 resolves to
            // tutorial_3, loaded at Editor's screen size.
            tutorialImage.setImageBitmap(BitmapLoader.load(context,
                    context.getResources().getIdentifier("tutorial_" + String.valueOf(position + 1), "drawable", context.getPackageName()),
                    Editor.getScreenWidth(), Editor.getScreenHeight()));
        }
        else
        {
            tutorialImage.setImageBitmap(BitmapLoader.load(context,
                    context.getResources().getIdentifier("tutorial_land_" + String.valueOf(position + 1), "drawable", context.getPackageName()),
                    Editor.getScreenWidth(), Editor.getScreenHeight()));
        }
        pageView.setOnClickListener(this);
        // The page is added to the container here, and destroyItem later removes that same view
        // object.
        container.addView(pageView, 0);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View)view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Position 6 is the seventh and final page counted by getCount. The tapped page is the one in
        // view; currentPosition is only the page instantiated last, one past it while swiping on.
        if (((ViewPager) v.getParent()).getCurrentItem() == 6)
        {
            Editor.hideTutorial();
        }
    }
}
