/*
 * A swipeable full-screen photo viewer that subclasses fill by passing a PhotoSource to
 * setPhotoSource; PhotoPagerAdapter wraps that source, tags each page view with its key object and
 * releases PhotoViews when pages are destroyed. onCreate checks permissions and inflates the
 * layout, storing an OutOfMemoryError in loadError and stopping early if one is thrown. It then
 * builds the toolbar and pager and adds a vertical swipe-to-dismiss behavior whose drag progress
 * fades the backdrop, toolbar and media views. Window insets are stored in systemInsets and pushed
 * into each page by applyNavigationPadding. While uiController reports transitioning,
 * setChromeVisible does nothing and whenReady queues its callback until onReady.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvedor.PhotoView;
import com.lanvedor.PhotoViewPager;
import com.lanvedor.R;
import com.lanvedor.RequestPermissionActivity;
import com.lanvedor.TextEmojiLabel;
import com.lanvedor.VerticalSwipeDismissBehavior;

import app.util.LogUtil;
import app.ui.system.PermissionChecker;

/**
 * 基础照片预览 Activity，子类需要继承
 */
public abstract class BasePhotoActivity extends BaseActivity implements UiController.UiCallback {
    /**
     * True on API 21 and later; it gates inset handling, navigation padding, bar colours and the
     * hide-navigation flags.
     */
    public static final boolean isLollipop = Build.VERSION.SDK_INT >= 21;

    public SwipePhotoViewPager pager;
    public Toolbar toolbar;
    public View footerView;
    public View overlayView;

    public TextView subtitleView;
    public TextEmojiLabel titleLabel;

    public PhotoPagerAdapter pagerAdapter;
    /**
     * Set only when setContentView throws in onCreate; onCreate then returns early, so pager,
     * toolbar and footerView stay null.
     */
    public OutOfMemoryError loadError;

    /**
     * Starts true, so a first setChromeVisible(true) is a no-op; setChromeVisible compares against
     * it to skip repeat fades.
     */
    public boolean chromeVisible = true;
    public UiController uiController;
    /**
     * Null until the first insets callback, and applyNavigationPadding does nothing while it is
     * null.
     */
    public Rect systemInsets;

    /**
     * Holds at most one callback queued by whenReady during a transition; a later whenReady call
     * replaces it.
     */
    public UiController.UiCallback pendingCallback;
    /**
     * Keeps the permission check in onCreate and onResume from calling finish a second time.
     */
    public boolean permissionDenied = false;

    public final PermissionChecker permissionChecker = PermissionChecker.getInstance();

    public BasePhotoActivity() {
        // The controller type is picked once per instance from a static flag, and both kinds
        // receive this activity.
        this.uiController = UiController.sharedElementsSupported ? new SharedElementUiController(this) : new FallbackUiController(this);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public abstract Object getItems();

    public abstract Object getSelectedItem();

    public abstract void loadContent();

    public OutOfMemoryError getLoadError() {
        return loadError;
    }

    public SwipePhotoViewPager getPager() {
        return pager;
    }

    public View getFooterView() {
        return footerView;
    }

    public void hideOverlay() {
        overlayView.setVisibility(View.GONE);
    }

    public void enableLowProfile() {
        // Acts only when the hide-navigation bit is clear, so repeated calls leave the flags as
        // they are.
        if (isLollipop && 0 == (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Must run after setContentView because it looks up toolbar2; until it runs, titleLabel,
     * subtitleView and overlayView are null and setTitleText, setSubtitle and hideOverlay would
     * throw a NullPointerException.
     */
    public final void setupToolbar() {
        toolbar = findViewById(R.id.toolbar2);
        //偏移量左右为 0
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.primary)));
        // The built-in title is turned off because the custom view inflated below shows the title
        // and status labels.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inflated with the action bar's themed context so the custom title matches the toolbar
        // theme.
        ViewGroup v = (ViewGroup) BannerInflater.inflate(this.appResources, LayoutInflater.from(getSupportActionBar().getThemedContext()), R.layout.photos_title, null, false);
        ViewGroup labelLayout = (ViewGroup) v.findViewById(R.id.labelLayout);
        labelLayout.setClickable(true);
        labelLayout.setOnClickListener(new ClickListener(this));
        titleLabel = labelLayout.findViewById(R.id.titleLabel);
        subtitleView = labelLayout.findViewById(R.id.statusLabel);
        overlayView = v.findViewById(R.id.overlay);
        // Custom view display has to be enabled, or the view passed to setCustomView is not shown.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(v);
    }

    /**
     * Returns the same controller flag that makes setChromeVisible ignore calls and whenReady
     * queue its callback.
     */
    public boolean isUiHidden() {
        return uiController.transitioning;
    }

    public boolean isChromeVisible() {
        return chromeVisible;
    }

    /**
     * Sets the flag only, with no fade and no change to system UI flags, unlike setChromeVisible.
     */
    public void setChromeVisibleFlag(boolean visible) {
        this.chromeVisible = visible;
    }

    public void refreshPager() {
        // The pager then calls getItemPosition for each page, which maps the page's tag through
        // PhotoSource.getPosition.
        pagerAdapter.notifyDataSetChanged();
    }

    public abstract Object getItemKey(int position);

    public abstract void onPageSelected(int position);

    public abstract void setupContent();

    public void onDismissProgress(int state) {

    }

    public void onAfterLayout() {

    }

    public void onBeforeLayout() {

    }


    @Override
    public void onBackPressed() {
        // The back key runs the controller's prepareEnterTransition; the superclass handler is not
        // called here.
        showSystemUi();
    }

    /**
     * Each page object handed to ViewPager is the page View itself, tagged with the source's key,
     * so isViewFromObject is an identity test and getItemPosition works from the tag.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        public PhotoSource source;

        public PhotoPagerAdapter(PhotoSource source) {
            this.source = source;
        }

        @Override
        public int getCount() {
            return source.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Pair<View, Object> pair = source.getPageContent(position);
            // A null pair from the source gives the pager a null page object.
            if (pair == null) {
                return null;
            } else {
                View v = pair.first;
                Object obj = pair.second;
                if (isLollipop) {
                    // New pages are padded before they are attached; pages already in the pager
                    // are re-padded by applyWindowInsets.
                    applyNavigationPadding(v);
                }

                // findPhotoViewByTag and getItemPosition both find this page later through this
                // tag.
                v.setTag(obj);
                // Index 0 places the new page behind the children already in the container.
                container.addView(v, 0);
                return v;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The source is told of the removal before the PhotoView inside the page is released.
            this.source.removePage(position);
            PhotoView.releaseView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // A null object gives -2; otherwise the source decides the index for the page's tag,
            // so a changed index moves the page after notifyDataSetChanged.
            return object == null ? -2 : this.source.getPosition(((View) object).getTag());
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            this.source.finishUpdate();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }


    /**
     * getPageContent returns a page view with its key, or null; getPosition maps that key back to
     * an index, and removePage and finishUpdate follow the adapter's destroyItem and finishUpdate.
     */
    public interface PhotoSource {
        int getCount();

        Pair<View, Object> getPageContent(int position);

        void removePage(int pos);

        void finishUpdate();

        int getPosition(Object tag);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (isLollipop) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
            // Orientation 1 takes a colour from a numeric resource id and orientation 2 the app's
            // navigation_bar colour; any other value leaves the navigation bar colour unchanged.
            switch(configuration.orientation) {
                case 1:
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, 17170445));
                    break;
                case 2:
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.navigation_bar));
            }

            getWindow().addFlags(Integer.MIN_VALUE);
        }
    }



    /**
     * Each call replaces systemInsets with a new Rect, then re-pads every page currently attached
     * to the pager; the insets are returned unchanged.
     */
    public static WindowInsets applyWindowInsets(BasePhotoActivity activity, View view, WindowInsets insets) {
        activity.systemInsets = new Rect();
        activity.systemInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        // The pager may still be null if insets arrive before onCreate creates it; systemInsets is
        // still stored for later pages.
        if (activity.pager != null) {

            for(int i = 0; i < activity.pager.getChildCount(); ++i) {
                activity.applyNavigationPadding(activity.pager.getChildAt(i));
            }
        }
        return insets;
    }

    public void disableLowProfile() {
        if (isLollipop) {
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            // Clears only the hide-navigation bit and keeps the other flags.
            getWindow().getDecorView().setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Depth-first search in child order: each child is tested itself before its subtree, and the
     * first PhotoView found is returned, or null.
     */
    public PhotoView findPhotoView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof PhotoView) {
                return (PhotoView) v;
            }

            if (v instanceof ViewGroup) {
                PhotoView pv = findPhotoView((ViewGroup) v);
                if (pv != null) {
                    return pv;
                }
            }
        }

        return null;
    }

    public PhotoView findPhotoViewByTag(Object obj) {
        if (obj == null) {
            return null;
        } else {
            // Tags are matched with equals, so an equal key object finds the page; a page that is
            // not a ViewGroup gives null.
            View v = pager.findViewWithTag(obj);
            if (v instanceof ViewGroup) {
                return findPhotoView((ViewGroup) v);
            } else {
                return null;
            }
        }
    }

    @TargetApi(21)
    public void applyNavigationPadding(View view) {
        // Pages are left untouched until insets are known; instantiateItem and applyWindowInsets
        // both call this.
        if (this.systemInsets != null) {
            LinearLayout photoContainer = (LinearLayout) view.findViewById(R.id.photoContainer);
            LinearLayout contentLayout = photoContainer;
            if (photoContainer == null) {
                // Falls back to mediaView when there is no photoContainer; pages with neither are
                // skipped.
                contentLayout = (LinearLayout) view.findViewById(R.id.mediaView);
            }

            if (contentLayout != null) {
                View actionMenuView = contentLayout.findViewById(R.id.actionMenuContainer);
                // The content layout's parameters are cast to FrameLayout.LayoutParams, so it must
                // sit directly inside a FrameLayout.
                FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                int orientation = this.getResources().getConfiguration().orientation;
                if (actionMenuView != null) {
                    // With an action menu, orientation 1 pads the bottom by the inset, e.g. a 126
                    // px bottom inset gives 126 px bottom padding with zero side padding;
                    // orientation 2 clears all padding.
                    if (orientation == 1) {
                        contentLayout.setPadding(0, contentLayout.getPaddingTop(), 0, this.systemInsets.bottom);
                    } else if (orientation == 2) {
                        contentLayout.setPadding(0, 0, 0, 0);
                    }
                } else {
                    // Without an action menu, bottom padding is zeroed and a coloured spacer
                    // covers the navigation bar instead.
                    contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), 0);

                    // Finding the spacer by tag lets repeated inset passes reuse one spacer
                    // instead of adding another each time.
                    View existing = contentLayout.findViewWithTag("navigation_protection");
                    if (orientation == 1) {
                        View v;
                        if (existing == null) {
                            v = new View(this);
                        } else {
                            v = existing;
                        }
                        v.setBackgroundColor(ContextCompat.getColor(this, R.color.navigation_bar));
                        v.setTag("navigation_protection");
                        // The spacer's height equals the bottom inset, so it grows or shrinks when
                        // the insets change.
                        v.setLayoutParams(new LinearLayout.LayoutParams(-1, this.systemInsets.bottom));
                        if (existing == null) {
                            contentLayout.addView(v);
                        }
                    } else if (existing != null) {
                        // In any orientation other than 1, an existing spacer is removed.
                        contentLayout.removeViewInLayout(existing);
                    }

                    View footerView = contentLayout.findViewById(R.id.footerView);
                    if (footerView != null) {
                        // The page's own footer is hidden in this branch.
                        footerView.setVisibility(View.GONE);
                    }
                }

                // Side margins follow the side insets in both branches, e.g. a 126 px right inset
                // in landscape gives rightMargin 126.
                layoutParams.leftMargin = this.systemInsets.left;
                layoutParams.rightMargin = this.systemInsets.right;
                contentLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before finish so the same check in onResume does not finish again.
        if (!permissionDenied && !RequestPermissionActivity.hasPermissions(this, permissionChecker)) {
            permissionDenied = true;
            finish();
        }

        // Window features have to be requested before super.onCreate and setContentView, or the
        // framework rejects the request.
        if (UiController.sharedElementsSupported) {
            Window win = getWindow();
            win.requestFeature(12);
            win.requestFeature(13);
        }

        super.onCreate(savedInstanceState);
        this.windowHelper.apply(getWindow());

        this.onBeforeLayout();
        // The finally block runs onAfterLayout even when inflation fails, before the early return.
        try {
            setContentView(R.layout.photoview);
        } catch (OutOfMemoryError e) {
            loadError = e;
            return;
        } finally {
            this.onAfterLayout();
        }

        if (isLollipop) {
            // On API 21 and later the content is laid out behind the navigation bar too, and
            // insets are reported through the listener; older versions only lay out behind the
            // status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            findViewById(R.id.content).setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        this.setupToolbar();
        this.footerView = findViewById(R.id.footer);
        // The pager is built in code and added to the coordinator, whose layout parameters carry
        // the dismiss behavior.
        this.pager = new SwipePhotoViewPager(this, null);
        ((ViewGroup) findViewById(R.id.coordinator)).addView(pager);
        final View backdrop = findViewById(R.id.backdrop);
        backdrop.setBackgroundDrawable(new ColorDrawable(-16777216));
        VerticalSwipeDismissBehavior<View> behavior = new VerticalSwipeDismissBehavior<View>(this) {
            @Override
            public boolean onInterceptTouchEvent(CoordinatorLayout layout, View child, MotionEvent event) {
                // Dismiss dragging may start only for a single pointer on an unzoomed photo;
                // otherwise any drag in progress is cancelled and the touch is left to the pager,
                // so pinching or panning a zoomed photo never starts a dismiss.
                if (event.getPointerCount() <= 1 && !isPhotoZoomed(BasePhotoActivity.this)) {
                    return super.onInterceptTouchEvent(layout, child, event);
                } else {
                    if (dragHelper != null) {
                        dragHelper.cancel();
                    }

                    return false;
                }
            }
        };
        // A swipe has to pass half the distance before it dismisses.
        behavior.dismissThreshold = 0.5F;
        behavior.swipeEnabled = true;
        behavior.listener = new VerticalSwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDragStateChanged(int state) {
                BasePhotoActivity.this.onDismissProgress(state);
            }

            @Override
            public void onDismiss(View view) {
                // A finished swipe takes the same path as the back key.
                BasePhotoActivity.this.onBackPressed();
            }

            @Override
            public void onDragProgress(View view, float fraction) {
                fraction = 1.0F - fraction;
                // The drag fraction is inverted so 1 means not dragged, then alpha stays 0 until
                // that value passes 0.8 and rises linearly to 1: a drag of 0.1 gives (0.9 - 0.8) /
                // 0.2, about 0.5, and any drag of 0.2 or more gives 0.
                fraction = fraction < 0.8F ? 0.0F : (fraction - 0.8F) / 0.19999999F;
                backdrop.setAlpha(fraction);
                toolbar.setAlpha(fraction);

                for(int i = 0; i < pager.getChildCount(); ++i) {
                    // Media views fade faster using the square, e.g. 0.5 becomes 0.25; every page
                    // must contain a mediaView or this throws.
                    pager.getChildAt(i).findViewById(R.id.mediaView).setAlpha(fraction * fraction);
                }

                // The chrome is forced visible while dragging.
                fadeChrome(true);
            }
        };
        ((CoordinatorLayout.LayoutParams) this.findViewById(R.id.coordinator).getLayoutParams()).setBehavior(behavior);
        // Sets the bar colours for the current orientation once at startup.
        this.onConfigurationChanged(this.getResources().getConfiguration());
    }

    @Override
    public void onDestroy() {
        if (pager != null) {
            // Only PhotoViews that are direct children of FrameLayout pages are released here.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) child;
                    for (int j = 0; j < frameLayout.getChildCount(); j++) {
                        View innerChild = frameLayout.getChildAt(j);
                        if (innerChild instanceof PhotoView) {
                            PhotoView photoView = (PhotoView) innerChild;
                            photoView.release();
                        }
                    }
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check runs again on each resume, so permissions lost while paused still finish the
        // activity.
        if (!permissionDenied && !RequestPermissionActivity.hasPermissions(this, permissionChecker)) {
            permissionDenied = true;
            finish();
        }

        // The chrome is shown again on every resume, and onStop does the same.
        fadeChrome(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        fadeChrome(true);
    }

    public void hideSystemUi() {
        uiController.setTransitionCallback(this);
    }

    public void fadeChrome(boolean visible) {
        this.setChromeVisible(visible, true);
    }

    public void setPhotoSource(PhotoSource content) {
        // Replaces any previous adapter and jumps to the first page without animation; the pager
        // has to exist first.
        pagerAdapter = new PhotoPagerAdapter(content);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0, false);
    }

    public void setTitleText(String text) {
        titleLabel.setText(text);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setChromeVisible(boolean chromeVisible, boolean isAnimated) {
        // Ignored during a transition and when the state does not change; otherwise media views
        // fade over 400 ms while footer and toolbar share one 250 ms animation.
        if (!this.uiController.transitioning) {
            if (this.chromeVisible != chromeVisible) {
                this.chromeVisible = chromeVisible;
                this.fadeChildren(chromeVisible, 400);
                AlphaAnimation animation;
                if (chromeVisible) {
                    animation = LogUtil.createAlphaAnimation(0.0F, 1.0F, 250L);
                    // Views already in the target state are not restarted.
                    if (this.footerView.getVisibility() != 0) {
                        this.footerView.setVisibility(View.VISIBLE);
                        this.footerView.startAnimation(animation);
                    }

                    if (this.toolbar.getVisibility() != 0) {
                        this.toolbar.setVisibility(View.VISIBLE);
                        this.toolbar.startAnimation(animation);
                    }
                } else {
                    animation = LogUtil.createAlphaAnimation(1.0F, 0.0F, 250L);
                    if (this.footerView.getVisibility() != 4) {
                        this.footerView.setVisibility(View.INVISIBLE);
                        this.footerView.startAnimation(animation);
                    }

                    if (this.toolbar.getVisibility() != 4) {
                        this.toolbar.setVisibility(View.INVISIBLE);
                        this.toolbar.startAnimation(animation);
                    }
                }

                // isAnimated only decides whether the system UI flags are rewritten; the view
                // fades above run either way.
                if (isAnimated) {
                    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    // Hiding adds low profile, fullscreen on API 16 and later, and hide navigation
                    // on 21 and later; immersive is added on 19 and later in both states.
                    if (!chromeVisible) {
                        flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        if (Build.VERSION.SDK_INT >= 16) {
                            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                        }
                    }

                    if (Build.VERSION.SDK_INT >= 19) {
                        flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
                    }

                    if (isLollipop) {
                        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                        if (!chromeVisible) {
                            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                        }
                    }

                    getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            }
        }
    }

    public void showSystemUi() {
        uiController.prepareEnterTransition();
    }

    public void fadeChildren(boolean visible, int duration) {
        // Each page must contain a mediaView; a duration of 0 or less changes visibility without
        // animating.
        int childCount = pager.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View mediaView = pager.getChildAt(i).findViewById(R.id.mediaView);
            Animation animation = null;
            if (visible) {
                if (mediaView.getVisibility() != 0) {
                    animation = new AlphaAnimation(0.0F, 1.0F);
                    mediaView.setVisibility(View.VISIBLE);
                }
            } else if (mediaView.getVisibility() != 4) {
                animation = new AlphaAnimation(1.0F, 0.0F);
                mediaView.setVisibility(View.INVISIBLE);
            }

            if (animation != null && duration > 0) {
                animation.setDuration((long)duration);
                mediaView.startAnimation(animation);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The controller's finishTransition runs after the superclass finish.
        uiController.finishTransition();
    }

    @Override
    public void onReady() {
        // Runs and clears the queued callback once; with nothing queued it does nothing.
        if (pendingCallback != null) {
            pendingCallback.onReady();
            pendingCallback = null;
        }
    }

    public static boolean isPhotoZoomed(BasePhotoActivity activity) {
        // Looks up the key of the current page, then that page's PhotoView; no page or no
        // PhotoView counts as not zoomed.
        PhotoView photoView = activity.findPhotoViewByTag(activity.getItemKey(activity.pager.getCurrentItem()));
        return photoView != null && photoView.isZoomed();
    }

    public void whenReady(UiController.UiCallback callback) {
        // When no transition is running, the callback runs at once instead of being queued.
        if (!uiController.transitioning) {
            callback.onReady();
        } else {
            pendingCallback = callback;
        }

    }

    public class SwipePhotoViewPager extends PhotoViewPager {
        public SwipePhotoViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Page selection is passed to the activity's abstract onPageSelected; scroll events
            // are ignored.
            this.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    BasePhotoActivity.this.onPageSelected(position);
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            this.setOnInterceptTouchListener(new InterceptTouchListener(this));
        }

        public static int computeTouchMode(BasePhotoActivity.SwipePhotoViewPager pager, float x, float y) {
            // Returns 3 while the activity is not finishing and the current photo is zoomed, and 0
            // otherwise.
            return !((Activity)pager.outer()).isFinishing() && isPhotoZoomed(pager.outer()) ? 3 : 0;
        }

        private BasePhotoActivity outer() {
            return BasePhotoActivity.this;
        }
    }

}
