/*
 * Puts an IronSource smart-size banner at the bottom of a full-screen overlay on an activity,
 * starts loading it, and keeps it hidden until asked. The banner and activity are kept in static
 * fields, so setVisible has an effect only after init has run, and each init call adds another
 * overlay and banner.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

public class IronSourceBanner {
    private static IronSourceBannerLayout banner;
    private static Activity context;

    public static void init(Activity _context) {
        context = _context;
        RelativeLayout relativeLayout = new RelativeLayout(_context);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The container fills the width but wraps its height and sits at the bottom edge.
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The overlay covers the whole activity so the banner can be placed relative to the screen
        // bottom.
        _context.addContentView(relativeLayout, new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        banner = IronSource.createBanner(_context, ISBannerSize.SMART);
        relativeLayout.addView(banner, relativeParams);
        // Keeps the overlay from taking focus away from the game view.
        relativeLayout.setFocusable(false);
        IronSource.loadBanner(banner);
        // The banner starts hidden even while its load is in progress.
        setVisible(false);
    }


    public static void setVisible(final boolean visible) {
        if (null != IronSourceBanner.banner) {
            try {
                // View changes must happen on the UI thread, so the change is posted to the
                // activity.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // GONE rather than INVISIBLE, so a hidden banner takes no space in the
                        // layout.
                        banner.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
            } catch (Exception ex) {
                Log.e("BannerVisible", ex.getMessage() + " ||visible:" + visible);
            }
        }
    }


}
