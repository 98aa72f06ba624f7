/*
 * Checks that IronSourceBanner.init adds a layer to the activity's content view holding a
 * bottom-aligned IronSource banner, hidden at first and shown after setVisible(true).
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IronSourceBannerTest {
    @Test
    public void bannerLiesHiddenAtTheBottomUntilShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        IronSourceBanner.init(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner's layer is expected to be the last child added to the content view.
        RelativeLayout layer = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        View banner = layer.getChildAt(0);
        assertTrue(banner instanceof IronSourceBannerLayout);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Runs queued main-thread work until idle, so any posted visibility change has taken
        // effect before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
        IronSourceBanner.setVisible(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
