/*
 * Shows a full-width popup beside an anchor view, in which a CircularRevealView opens and closes
 * around a set of action items. The constructor builds a content FrameLayout that reacts to
 * display rotation, swaps the compose item for an alternate view item when payment support is
 * found, and configures the window. show() picks one of three placements, sizes the reveal area,
 * starts the reveal on the first layout pass and staggers the item animations. dismiss() collapses
 * the reveal and defers the real close by 300 ms, while rotation re-shows go through
 * AnchorLayoutListener.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvedor.CircularRevealView;
import com.lanvedor.R;

import app.fieldstats.JidUtils;
import app.ui.image.loader.AvatarLoader;
import app.ui.jid.ChatRef;
import app.ui.jid.ContactJid;
import app.ui.jid.GroupJid;
import app.ui.jid.UserJid;
import app.locale.AppResources;
import app.velrevo.ContactStore2;
import app.velrevo.group.GroupParticipant;
import app.payments.PaymentManager;
import app.ui.payments.ProfileInfoStore;
import app.ui.util.AnimationTool;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class RevealPopupWindow extends PopupWindow {
    public final AnimationTool animationTool;
    /**
     * Supplies the handler on which dismiss() posts the delayed window close.
     */
    public final AppGlobals handlerHost;
    public final AccountInfo chatFilter;
    public final PaymentManager capabilities;
    public final AvatarLoader avatarLoader;
    public final ProfileInfoStore profileInfo;
    public final GroupParticipantsStore groupMembers;
    public final ContactStore2 contactStore;

    public final FrameLayout contentLayout;
    public final CircularRevealView revealView;
    public final FrameLayout.LayoutParams layoutParams;
    /**
     * Original bottom padding of the reveal view, restored by the drop-down placement after a
     * panel placement has zeroed it.
     */
    public final int bottomPadding;

    /**
     * Held weakly so the popup does not keep the activity alive. A re-show after rotation is
     * skipped once it has been cleared.
     */
    public final WeakReference<Activity> activityRef;

    public View anchorView;
    /**
     * Anchor screen x recorded by show(). AnchorLayoutListener re-shows the popup when the
     * anchor's current x no longer matches it.
     */
    public int anchorX;
    public int yOffset;
    public int xOffset;

    public boolean anchorBelow;
    /**
     * useDropDown selects a panel placement instead of showAsDropDown. showingAtLocation is set
     * only for the centered sideways panel, and it then overrides the reveal center.
     */
    public boolean useDropDown;
    public boolean showingAtLocation;
    public boolean showsAltText;
    public boolean showsFirstOption;
    public boolean showsSecondOption;
    /**
     * True while layoutListener is registered on contentLayout. It prevents a second registration
     * and makes a further rotation close the popup at once.
     */
    public boolean layoutListening;

    public OnGlobalLayoutListener layoutListener = new AnchorLayoutListener(this);

    public static boolean isMultiWindow(Activity activity) {
        if (Build.VERSION.SDK_INT < 24 || !activity.isInMultiWindowMode()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true and dismisses on ACTION_OUTSIDE, or on ACTION_DOWN with y outside
     * contentLayout's top-to-bottom range or x outside the reveal view's left-to-right range. Any
     * other event is left unconsumed.
     */
    public static boolean handleTouch(RevealPopupWindow popup, Activity activity, View v, MotionEvent event) {
        if (event.getAction() != 4) {
            if (event.getAction() != 0 || !((event.getY() < ((float) popup.contentLayout.getTop()) ? true : event.getY() > ((float) popup.contentLayout.getBottom())) || (event.getX() < ((float) ((FrameLayout) popup.revealView).getLeft()) ? true : event.getX() > ((float) ((FrameLayout) popup.revealView).getRight())))) {
                return false;
            }
        }
        popup.dismiss();
        return true;
    }

    public RevealPopupWindow(Activity activity, AppGlobals handlerHost, AnimationTool animationTool, AccountInfo chatFilter, ContactStore2 contactStore, AppResources resources, PaymentManager capabilities, AvatarLoader avatarLoader, ProfileInfoStore profileInfo, GroupParticipantsStore groupMembers, ContactJid contactJid, boolean showCryptoButton) {
        super(activity);
        this.handlerHost = handlerHost;
        this.animationTool = animationTool;
        this.chatFilter = chatFilter;
        this.contactStore = contactStore;
        this.capabilities = capabilities;
        this.avatarLoader = avatarLoader;
        this.profileInfo = profileInfo;
        this.groupMembers = groupMembers;
        // This flag only decides whether show() animates the crypto item.
        this.showsSecondOption = showCryptoButton;

        this.activityRef = new WeakReference<>(activity);

        this.contentLayout = new FrameLayout(activity) {
            // Starts at -1, so the first layout is never taken as a rotation.
            public int lastRotation = -1;

            public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                // On a rotation change, panel placements or an already pending re-show close the
                // popup at once. Otherwise layoutListener is registered so the next layout pass
                // can re-show the popup at the anchor's new position.
                if (this.lastRotation != -1 && this.lastRotation != rotation) {
                    if (useDropDown || layoutListening) {
                        RevealPopupWindow.dismissReveal(RevealPopupWindow.this);
                    } else {
                        layoutListening = true;
                        RevealPopupWindow.this.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(RevealPopupWindow.this.layoutListener);
                    }
                }
                this.lastRotation = rotation;
                super.onLayout(changed, left, top, right, bottom);
            }
        };
        this.contentLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        BannerInflater.inflate(resources, activity.getLayoutInflater(), R.layout.reveal_popup, this.contentLayout, true);

        this.revealView = (CircularRevealView) this.contentLayout.findViewById(R.id.circular_reveal);
        this.layoutParams = (FrameLayout.LayoutParams) ((FrameLayout) this.revealView).getLayoutParams();
        this.bottomPadding = ((FrameLayout) this.revealView).getPaddingBottom();
        ((FrameLayout) this.revealView).setVisibility(View.VISIBLE);

        // The alternate item is considered only when payments are enabled and the chat is neither
        // filtered by chatFilter nor a broadcast.
        if (this.capabilities.isEnabled() && !this.chatFilter.isFiltered(contactJid) && !JidUtils.isBroadcast(contactJid)) {
            boolean partialVisible;
            this.showsAltText = false;
            if (JidUtils.isGroup(contactJid)) {
                // For a group, showsAltText becomes true at the first member that is unfiltered
                // and supported. An empty member list leaves it false.
                Iterator i = this.groupMembers.getGroup((ChatRef) (GroupJid) contactJid).getMembers().iterator();
                while (true) {
                    if (!i.hasNext()) {
                        partialVisible = false;
                        break;
                    }
                    GroupParticipant next = (GroupParticipant) i.next();
                    if (!this.chatFilter.isFiltered(next.jid) && this.capabilities.isSupported(UserJid.of(next.jid))) {
                        partialVisible = true;
                        break;
                    }
                }
                this.showsAltText = partialVisible;
            } else {
                this.showsAltText = this.capabilities.isSupported(UserJid.of(contactJid));
            }

            String str = this.profileInfo.getProfile().displayText;
            // The swap also needs a non-empty profile display text; without one the compose item
            // stays visible.
            if (this.showsAltText && !TextUtils.isEmpty(str)) {
                ((TextView) this.contentLayout.findViewById(R.id.reveal_popup_item_view_alt)).setText(str);
                this.contentLayout.findViewById(R.id.reveal_popup_item_compose).setVisibility(View.GONE);
                this.contentLayout.findViewById(R.id.reveal_popup_item_view).setVisibility(View.VISIBLE);
            }
        }

        setContentView(this.contentLayout);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(-1);
        setHeight(-2);
        // Style 0 turns off the window's own enter and exit animations, leaving only the reveal
        // and item animations.
        setAnimationStyle(0);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // Mode 2 is INPUT_METHOD_NOT_NEEDED, so the focusable popup does not interact with the
        // soft keyboard.
        setInputMethodMode(2);
        setTouchInterceptor(new RevealTouchInterceptor(this, activity));
    }

    /**
     * Builds the fallback reveal used below API 18: a scale between 0 and 1 pivoting at absolute x
     * and at the bottom or top edge per anchorBelow, plus a matching fade. Both run 300 ms on one
     * shared interpolator, and show() overrides the duration.
     */
    public final AnimationSet createAnimation(int x, boolean anchorBelow, boolean expand) {
        float toY = 0.0f;
        float fromX = expand ? 0.0f : 1.0f;
        float toX = expand ? 1.0f : 0.0f;
        float fromY = expand ? 0.0f : 1.0f;
        if (expand) {
            toY = 1.0f;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.ABSOLUTE, (float) x, Animation.RELATIVE_TO_SELF, anchorBelow ? 1.0f : 0.0f);
        float start = expand ? 0.0f : 1.0f;

        AlphaAnimation alphaAnimation = new AlphaAnimation(start, 1.0f - start);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(300);
        return set;
    }

    /**
     * Immediate close that hides the reveal view and closes the window with no collapse and no
     * delay.
     */
    public static void dismissReveal(RevealPopupWindow popup) {
        popup.dismissNow();
    }

    // Closes the window without touching the reveal view.
    public static void finishDismiss(RevealPopupWindow popup) {
        popup.dismissWindow();
    }

    /**
     * Calls PopupWindow.dismiss directly, so no listener is removed and no delayed close is
     * posted.
     */
    public final void dismissNow() {
        this.revealView.hide();
        super.dismiss();
    }

    /**
     * duration drives both the reveal and the item delays, and 0 disables the item animations.
     */
    public final void show(Activity activity, View parent, boolean anchorBelow, boolean useDropDown, int duration, int yOffset) {
        this.anchorView = parent;
        this.anchorBelow = anchorBelow;
        this.useDropDown = useDropDown;
        this.yOffset = yOffset;

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        this.showingAtLocation = false;

        int[] anchorLocation = new int[2];
        parent.getLocationOnScreen(anchorLocation);
        int anchorTop = anchorLocation[1];
        int anchorHeight = parent.getHeight();
        this.anchorX = anchorLocation[0];

        View actionButtonContainer = ((FrameLayout) this.revealView).findViewById(R.id.reveal_popup_buttons);

        // Stays 0 below API 28 or without a cutout. Otherwise the top safe inset lengthens the
        // full-height panel.
        int cutoutHeight = 0;
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets windowInsets = parent.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();

                if (displayCutout != null) {
                    cutoutHeight = displayCutout.getSafeInsetTop();
                }
            }
        }

        if (useDropDown) {
            ((FrameLayout) this.revealView).setPadding(((FrameLayout) this.revealView).getPaddingLeft(), ((FrameLayout) this.revealView).getPaddingTop(), ((FrameLayout) this.revealView).getPaddingRight(), 0);
            // Rotations 1 and 3 are sideways. There the content is measured unconstrained and
            // centered vertically, for example a display 1080 high with content 400 high gives y =
            // 540 - 200 = 340.
            if (display.getRotation() != 0 && display.getRotation() != 2) {
                this.contentLayout.measure(0, 0);

                actionButtonContainer.getLayoutParams().height = -2;
                this.layoutParams.height = -2;

                showAtLocation(parent, Gravity.TOP | Gravity.END, 0, (point.y / 2) - (this.contentLayout.getMeasuredHeight() / 2));
                this.showingAtLocation = true;
            } else {
                View actionButtonsLeft = actionButtonContainer.findViewById(R.id.reveal_popup_buttons_left);
                View actionButtonsRight = actionButtonContainer.findViewById(R.id.reveal_popup_buttons_right);

                actionButtonsLeft.setPadding(actionButtonsLeft.getPaddingLeft(), 0, actionButtonsLeft.getPaddingRight(), actionButtonsLeft.getPaddingBottom());
                actionButtonsRight.setPadding(actionButtonsRight.getPaddingLeft(), actionButtonsRight.getPaddingTop(), actionButtonsRight.getPaddingRight(), 0);
                this.layoutParams.height = -1;

                // The buttons fill from the anchor bottom plus yOffset to the display bottom plus
                // the cutout inset. For example, height 2000, cutout 80, anchor top 200, height
                // 150 and yOffset 10 give 2080 - 360 = 1720, shown at y = 360.
                actionButtonContainer.getLayoutParams().height = (point.y + cutoutHeight) - (anchorTop + anchorHeight + yOffset);
                showAtLocation(parent, Gravity.TOP | Gravity.END, 0, anchorTop + anchorHeight + yOffset);
            }
        } else {
            ((FrameLayout) this.revealView).setPadding(((FrameLayout) this.revealView).getPaddingLeft(), ((FrameLayout) this.revealView).getPaddingTop(), ((FrameLayout) this.revealView).getPaddingRight(), this.bottomPadding);
            actionButtonContainer.getLayoutParams().height = -2;
            this.layoutParams.height = -2;
            // The gravity overload of showAsDropDown exists only from API 19.
            if (Build.VERSION.SDK_INT >= 19) {
                showAsDropDown(parent, 0, yOffset, Gravity.TOP | Gravity.END);
            } else {
                showAsDropDown(parent, 0, yOffset);
            }
        }

        ((FrameLayout) this.revealView).forceLayout();
        this.revealView.setDuration(duration);

        if (!useDropDown || showingAtLocation) {
            actionButtonContainer.measure(0, 0);

            int measuredWidth = actionButtonContainer.getMeasuredWidth();
            int displayWidth = point.x;

            int itemSize = activity.getResources().getDimensionPixelSize(2131165566);
            int itemMargin = activity.getResources().getDimensionPixelSize(2131165568);
            // itemSpan is three dimension resources plus 4 dp, taken off both sides of the display
            // width. For example, width 2000 and span 150 give landscapeWidth 1700.
            float itemSpan = (itemSize + itemMargin + activity.getResources().getDimensionPixelSize(2131165567)) + (ScreenMetrics.instance.density * 4.0f);
            int landscapeWidth = (int)((float)displayWidth - (2.0f * itemSpan));

            // The narrowed width with zero margins applies only sideways and only while it exceeds
            // the buttons' measured width. Otherwise the reveal matches the parent with equal side
            // margins.
            if ((display.getRotation() == 1 || display.getRotation() == 3) && landscapeWidth > measuredWidth) {
                FrameLayout.LayoutParams layoutParams = this.layoutParams;
                layoutParams.width = landscapeWidth;
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
            } else {
                this.layoutParams.width = -1;

                int horizontalPadding = activity.getResources().getDimensionPixelSize(2131165263);

                FrameLayout.LayoutParams layoutParams = this.layoutParams;
                layoutParams.rightMargin = horizontalPadding;
                layoutParams.leftMargin = horizontalPadding;
            }

            actionButtonContainer.setBackgroundDrawable(ContextCompat.getDrawable(activity, 2131231157));
        } else {
            this.layoutParams.width = -1;
            ((FrameLayout) this.revealView).setBackgroundColor(ContextCompat.getColor(activity, 17170443));
            this.revealView.setColor(ContextCompat.getColor(activity, 2131099689));
        }

        ((FrameLayout) this.revealView).setVisibility(View.VISIBLE);
        ((FrameLayout) this.revealView).getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            // One-shot listener that removes itself first, so later layouts don't restart the
            // reveal, and then runs once the views have screen positions.
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    ((FrameLayout) revealView).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    ((FrameLayout) revealView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                RevealPopupWindow.this.updateRevealCenter();

                // Below API 18, drop-down and centered placements use the scale-and-fade from the
                // anchor x. Otherwise the reveal view's own show() runs.
                if ((!useDropDown || RevealPopupWindow.this.showingAtLocation) && Build.VERSION.SDK_INT < 18) {
                    AnimationSet animation = RevealPopupWindow.this.createAnimation(RevealPopupWindow.this.getAnchorScreenX(), anchorBelow, true);
                    animation.setDuration(duration);
                    RevealPopupWindow.this.revealView.playAnimation(animation);
                } else {
                    RevealPopupWindow.this.revealView.show();
                }
            }
        });

        // Row 0 feeds profile, compose or view, search and the first option, and row 1 feeds
        // media, docs, mute and crypto. The rows swap with anchorBelow.
        int[][] animationDelays;
        if (anchorBelow) {
            animationDelays = new int[][]{{2, 3, 6, 8}, {3, 6, 0, 0}};
        } else {
            animationDelays = new int[][]{{3, 6, 0, 0}, {2, 3, 6, 8}};
        }

        if (duration > 0) {
            animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_profile), duration, animationDelays[0][0], anchorBelow);

            if (!this.showsAltText) {
                animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_compose), duration, animationDelays[0][1], anchorBelow);
            } else {
                animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_view), duration, animationDelays[0][1], anchorBelow);
            }

            animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_search), duration, animationDelays[0][2], anchorBelow);
            if (this.showsFirstOption) {
                animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_boomerang), duration, animationDelays[0][3], anchorBelow);
            }

            animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_media), duration, animationDelays[1][0], anchorBelow);
            animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_docs), duration, animationDelays[1][1], anchorBelow);
            animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_mute), duration, animationDelays[1][2], anchorBelow);
            if (this.showsSecondOption) {
                animateItem(this.contentLayout.findViewById(R.id.reveal_popup_item_crypto), duration, animationDelays[1][3], anchorBelow);
            }
        }
    }

    /**
     * Pops one item in with a scale from 0 to 1 about its horizontal center and its bottom or top
     * edge, with an overshoot, over 300 ms.
     */
    public final void animateItem(View view, int duration, int animationDelay, boolean anchorBelow) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, anchorBelow ? 1.0f : 0.0f));
        set.setInterpolator(new OvershootInterpolator(1.0f));
        set.setDuration(300);
        // The delay is a divisor of duration, and 0 means no offset. For duration 600, divisors 2,
        // 3, 6 and 8 give 300, 200, 100 and 75 ms, so larger divisors start earlier.
        set.setStartOffset(animationDelay == 0 ? 0 : duration / animationDelay);
        view.startAnimation(set);
    }

    public final int getAnchorScreenX() {
        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        return this.xOffset + location[0];
    }

    /**
     * Does nothing unless layoutListening is set, so repeated calls remove the listener only once.
     */
    public final void stopLayoutListening() {
        if (!this.layoutListening) {
            return;
        }

        this.layoutListening = false;
        if (Build.VERSION.SDK_INT < 16) {
            this.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
        } else {
            this.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
    }

    /**
     * Puts the reveal origin at the anchor x in the reveal view's coordinates, for example anchor
     * 900 and reveal 40 give 860. The y is the content height when anchorBelow and 0 otherwise.
     * The centered placement replaces both with the content midpoint.
     */
    public final void updateRevealCenter() {
        int[] anchorLocation = new int[2];
        this.anchorView.getLocationOnScreen(anchorLocation);
        int[] revealLocation = new int[2];

        ((FrameLayout) this.revealView).getLocationOnScreen(revealLocation);

        int xOffset = (anchorLocation[0] + this.xOffset) - revealLocation[0];

        if (this.anchorBelow) {
            this.revealView.setCenter(xOffset, this.contentLayout.getMeasuredHeight());
        } else {
            this.revealView.setCenter(xOffset, 0);
        }

        if (this.showingAtLocation) {
            this.revealView.setCenter(this.contentLayout.getMeasuredWidth() / 2, this.contentLayout.getMeasuredHeight() / 2);
        }
    }

    /**
     * Collapses toward the anchor while showing, then always removes the layout listener and posts
     * a DismissRunnable 300 ms later, matching the collapse length, instead of closing at once.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            updateRevealCenter();
            this.revealView.setDuration(300);

            View actionButtonContainer = getContentView().findViewById(R.id.reveal_popup_buttons);

            AnimationSet collapseAnimation = createAnimation(getAnchorScreenX(), this.anchorBelow, false);

            this.revealView.setDuration(300);

            // This is the same version split as in show(). Below API 21 the full-height panel's
            // buttons also run the collapse.
            if ((!this.useDropDown || this.showingAtLocation) && Build.VERSION.SDK_INT < 18) {
                this.revealView.playAnimation(collapseAnimation);
            } else {
                this.revealView.hide();

                if (Build.VERSION.SDK_INT < 21 && this.useDropDown && !this.showingAtLocation) {
                    actionButtonContainer.startAnimation(collapseAnimation);
                }
            }
        }

        stopLayoutListening();

        this.handlerHost.handler.postDelayed(new DismissRunnable(this), 300);
    }

    /**
     * Reached through finishDismiss, and it skips the animated override.
     */
    private void dismissWindow() {
        super.dismiss();
    }
}
