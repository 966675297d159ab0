/*
 * Holds a ViewPager whose pages are built from a BannerAdapter when notifiDataHasChanged runs.
 * Each page is one center-cropped ImageView filled by the adapter's bindImage. A Runnable that
 * posts itself again moves one page on every 4 seconds, wrapping to the first, while the view is
 * attached. Attaching, detaching and data changes each remove it before posting, so only one is
 * queued. setBannerAdapter alone shows nothing until notifiDataHasChanged is called.
 */
package com.lorvotia.MusicMate.ui.widget.sivin;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A banner that pages through its adapter's images and moves on to the next page every few
 * seconds while it is shown. Without a fixed height it is 2/5 as high as it is wide.
 */
public class Banner extends FrameLayout {

    /**
     * Delay in milliseconds between page moves.
     */
    private static final long PAGE_MS = 4000;

    private final ViewPager pager;
    private BannerAdapter adapter;
    /**
     * Keeps posting itself even with one page or no adapter, so the timer runs until the view is
     * detached.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter pages = pager.getAdapter();
            if (pages != null && pages.getCount() > 1) {
                // Wraps after the last page, for example with 3 pages: 0, 1, 2, then 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.getCount());
            }
            postDelayed(this, PAGE_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
    }

    /** Rebuilds the pages from the adapter and restarts paging from the first. */
    public void notifiDataHasChanged() {
        // Copied into a final local so the pages keep using the adapter set at this call, even if
        // setBannerAdapter is called again later.
        final BannerAdapter items = adapter;
        // A new PagerAdapter replaces the old one, and the pager starts again from page 0.
        pager.setAdapter(items == null ? null : new PagerAdapter() {
            @Override
            public int getCount() {
                return items.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView, so identity decides which view belongs to it.
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                items.bindImage(image, items.getItem(position));
                // The view must be added to the container here, because the pager only keeps the
                // returned object.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing first leaves at most one callback queued and restarts the 4-second wait. While
        // detached, onAttachedToWindow starts it instead.
        removeCallbacks(next);
        if (isAttachedToWindow()) postDelayed(next, PAGE_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a re-attach from queueing a second copy.
        removeCallbacks(next);
        postDelayed(next, PAGE_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the runnable would keep reposting itself after the view is gone.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY, such as wrap_content, is replaced by an exact height of two
        // fifths of the width. For example, a width of 1080 gives 432.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
