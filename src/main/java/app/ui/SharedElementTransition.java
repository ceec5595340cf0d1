/*
 * Static helpers for starting an activity with a shared-element scene transition and for carrying
 * the source view's screen bounds in intent extras, plus abstract enter-side hooks for subclasses.
 * startSharedElementActivity names the animated view, an optional status bar and up to two bars,
 * records every transition name in the decor tree in the intent, starts the activity, and installs
 * a one-shot exit callback that recovers names the framework could not map.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import app.ui.common.util.ArrayUtils;
import app.settings.ChatSettingsStore;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SharedElementTransition {

  public boolean transitioning;

  /**
   * Scene transitions need API 21; below it the plain start path is taken.
   */
  public static final boolean sharedElementsSupported = (Build.VERSION.SDK_INT >= 21);

  /**
   * Writes the view's on-screen x and y, its width and height, and has_animation; the matching
   * readers return 0 or false when a key is absent.
   */
  public static Intent putAnimationExtras(Intent intent, View animationImage) {
    int[] arrayOfInt = new int[2];
    animationImage.getLocationOnScreen(arrayOfInt);
    intent.putExtra("x", arrayOfInt[0]);
    intent.putExtra("y", arrayOfInt[1]);
    intent.putExtra("width", animationImage.getWidth());
    intent.putExtra("height", animationImage.getHeight());
    intent.putExtra("has_animation", true);
    return intent;
  }

  /**
   * Depth-first and pre-order: the root is checked before its children and the first match wins;
   * returns null when no view carries the name, and name must not be null.
   */
  public static View findViewWithTransitionName(View root, String name) {
    if (name.equals(ViewCompat.getTransitionName(root)))
      return root; 
    if (root instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup)root;
      int i = viewGroup.getChildCount();
      for (int b = 0; b < i; b++) {
        View view = findViewWithTransitionName(viewGroup.getChildAt(b), name);
        if (view != null)
          return view; 
      } 
    } 
    return null;
  }

  public static int getHeightExtra(Intent intent) {
    return intent.getIntExtra("height", 0);
  }

  /**
   * Only an AppCompatActivity context gets a transition; any other Context just starts the intent.
   */
  public static void startSharedElementActivity(Context paramContext, ChatSettingsStore chatSettingsStore, Intent paramIntent, final View animationView, String paramString) {
    if (paramContext instanceof AppCompatActivity) {
      final AppCompatActivity activity = (AppCompatActivity)paramContext;
      if (sharedElementsSupported) {
        View view;
        ArrayList<Pair<View, String>> arrayList2 = new ArrayList<>();
        ViewCompat.setTransitionName(animationView, paramString);
        arrayList2.add(new Pair<View, String>(animationView, paramString));
        if ((view = activity.findViewById(16908335)) != null) {
          ViewCompat.setTransitionName(view, "statusBar");
          arrayList2.add(new Pair<View, String>(view, "statusBar"));
        } 
        // Bars come after the animated view and status bar, and collecting them may clip the
        // animated view.
        arrayList2.addAll(SharedElementTransition.collectSharedElements(activity, chatSettingsStore, animationView));
        ArrayList<String> arrayList = new ArrayList<>();
        // Walks the whole decor tree after the names above were set, so they are part of the
        // visible_shared_elements list.
        collectTransitionNames(activity.getWindow().getDecorView(), arrayList);
        paramIntent.putExtra("visible_shared_elements", arrayList);
        ContextCompat.startActivity(activity, paramIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, ArrayUtils.toArray(arrayList2, new Pair[arrayList2.size()])).toBundle());
        // Installed after the start call; onMapSharedElements fills any requested name missing
        // from the framework's map by searching the decor tree.
        activity.setExitSharedElementCallback(new SharedElementCallback() {
              @Override
              public void onMapSharedElements(List<String> param1List, Map<String, View> param1Map) {
                super.onMapSharedElements(param1List, param1Map);
                Iterator<String> iterator = param1List.iterator();
                while (iterator.hasNext()) {
                  String str = iterator.next();
                  if (!param1Map.containsKey(str)) {
                    View view = SharedElementTransition.findViewWithTransitionName(activity.getWindow().getDecorView(), str);
                    if (view != null)
                      param1Map.put(str, view); 
                  } 
                } 
              }

              @Override
              @TargetApi(value = 21)
              public void onSharedElementEnd(List<String> param1List, List<View> param1List1, List<View> param1List2) {
                super.onSharedElementEnd(param1List, param1List1, param1List2);
                // Removes itself once the shared elements end, so it affects this transition only.
                activity.setExitSharedElementCallback((SharedElementCallback) null);
              }
            });
      } else {
        // Starts the activity and replaces the default window animation with none.
        activity.startActivity(paramIntent);
        activity.overridePendingTransition(0, 0);
      } 
    } else {
      // Contexts other than AppCompatActivity get no extras and no animation options.
      paramContext.startActivity(paramIntent);
    } 
  }

  /**
   * Adds every non-empty transition name in pre-order; duplicates are kept if the collection
   * allows them.
   */
  public static void collectTransitionNames(View paramView, Collection<String> paramCollection) {
    if (!TextUtils.isEmpty(ViewCompat.getTransitionName(paramView)))
      paramCollection.add(ViewCompat.getTransitionName(paramView)); 
    if (paramView instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup)paramView;
      int i = viewGroup.getChildCount();
      for (int b = 0; b < i; b++)
        collectTransitionNames(viewGroup.getChildAt(b), paramCollection); 
    } 
  }

  public static int getWidthExtra(Intent intent) {
    return intent.getIntExtra("width", 0);
  }

  public static int getXExtra(Intent intent) {
    return intent.getIntExtra("x", 0);
  }

  public static int getYExtra(Intent intent) {
    return intent.getIntExtra("y", 0);
  }

  public static boolean hasAnimationExtra(Intent intent) {
    return intent.getBooleanExtra("has_animation", false);
  }

  public static ArrayList<String> getVisibleSharedElements(Intent intent) {
    return intent.getStringArrayListExtra("visible_shared_elements");
  }

  /**
   * Names each bar view that exists from the settings store and returns those pairs, clipping the
   * animated view to the part between the bars. Example: view at screen y 100, height 400; first
   * bar at y 0, height 450 gives bottom 400 − (500 − 450) = 350; second bar at y 150 gives top 50;
   * clip is (0, 50, width, 350).
   */
  public static ArrayList<Pair<View, String>> collectSharedElements(AppCompatActivity paramConversation, ChatSettingsStore chatSettingsStore, View animationView) {
    ArrayList<Pair<View, String>> arrayList = new ArrayList<>();
    int i = animationView.getHeight();
    int[] arrayOfInt = new int[2];
    animationView.getLocationOnScreen(arrayOfInt);
    View view = paramConversation.findViewById(2131298518);
    if (view != null) {
      String str = chatSettingsStore.getString(2131823540);
      ViewCompat.setTransitionName(view, str);
      arrayList.add(new Pair<View, String>(view, str));
      int[] arrayOfInt1 = new int[2];
      view.getLocationOnScreen(arrayOfInt1);
      // Clip the part of the animated view that reaches below the first bar.
      if (arrayOfInt[1] + animationView.getHeight() > arrayOfInt1[1] + view.getHeight())
        i = animationView.getHeight() - (arrayOfInt[1] + animationView.getHeight() - (arrayOfInt1[1] + view.getHeight())); 
    } 
    View view2 = paramConversation.findViewById(2131298519);
    int top;
    if (view2 != null) {
      String str = chatSettingsStore.getString(2131823541);
      ViewCompat.setTransitionName(view2, str);
      arrayList.add(new Pair<View, String>(view2, str));
      int[] arrayOfInt1 = new int[2];
      view2.getLocationOnScreen(arrayOfInt1);
      // Clip the part of the animated view that lies above the second bar.
      if (arrayOfInt[1] < arrayOfInt1[1]) {
        top = arrayOfInt1[1] - arrayOfInt[1];
      } else {
        top = 0;
      } 
    } else {
      top = 0;
    } 
    // Clips only when a bound changed, then posts a ViewRectRunnable for the animated view after a
    // delay read from an integer resource.
    if (top != 0 || i != animationView.getHeight()) {
      ViewCompat.setClipBounds(animationView, new Rect(0, top, animationView.getWidth(), i));
      animationView.postDelayed(new ViewRectRunnable(animationView), paramConversation.getResources().getInteger(17694721));
    } 
    return arrayList;
  }

  public abstract void finishTransition();

  public abstract void setTransitionCallback(TransitionReadyListener paramTransitionReadyListener);

  public abstract void prepareEnterTransition();

  public interface TransitionReadyListener {
    void onReady();
  }
}
