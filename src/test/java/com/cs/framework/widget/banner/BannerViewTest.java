/*
 * Robolectric test that builds a banner of two one-pixel bitmaps in a real activity, moves its
 * ViewPager to the second page and checks that the pages on both sides of it are laid out with a
 * picture.
 */
package com.cs.framework.widget.banner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cs.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Test
    public void withTwoImagesBothNeighbourPagesShowAPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap img = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        BannerView banner = new BannerView(activity, new String[] { "a", "b" }, new Bitmap[] { img, img });
        activity.setContentView(banner);
        banner.initBannerView();
        // onStop is called before the pager is moved by hand, so the test steps the pages itself.
        banner.onStop();
        ViewPager pager = (ViewPager) banner.findViewById(R.id.banner_vwp);
        pager.setCurrentItem(1, false);
        // Idling the main looper runs the pending layout and posted work, so the pager has placed
        // its neighbour children before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        for (int side : new int[] { -1, 1 }) {
            boolean shown = false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // A child counts as the neighbour on a side when its left edge, relative to the
                // pager's scroll offset, lies exactly one pager width that way; with a 480 px
                // pager on item 1 (scrollX 480), page 0 sits at 0 - 480 = -480 = -1 × 480.
                shown |= child.getLeft() - pager.getScrollX() == side * pager.getWidth() && ((ImageView) child).getDrawable() != null;
            }
            // side -1 reports page 0 and side 1 reports page 2.
            assertTrue("page " + (1 + side) + " is blank", shown);
        }
    }
}
