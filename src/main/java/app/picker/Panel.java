package app.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.locale.AppResources;

/**
 * A picker of sections paged side by side in the pager of its parent. Turning to a page selects
 * its section and tells the page listener, the picker's tab strip.
 */
public abstract class Panel {

    /**
     * Follows the panel's pages, e.g. to mark the tab of the page shown.
     */
    public interface PageListener {
        void setPanel(Panel panel);

        void onPageSelected(int sectionIndex);
    }

    public final Activity activity;
    public final AppResources resources;
    public final View container;
    public final RecyclerView.RecycledViewPool viewPool;
    public PageListener pageListener;
    public SectionAdapter adapter;

    public Panel(Activity activity, AppResources resources, ViewGroup parent, int pagerId, RecyclerView.RecycledViewPool viewPool) {
        this.activity = activity;
        this.resources = resources;
        this.viewPool = viewPool;
        ViewPager pager = parent.findViewById(pagerId);
        this.container = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                int index = Panel.this.adapter.getPosition(page);
                selectSection(index);
                if (Panel.this.pageListener != null) {
                    Panel.this.pageListener.onPageSelected(index);
                }
            }
        });
    }

    public abstract void selectSection(int sectionIndex);

    public abstract void onPause();

    public abstract void onResume();

    public void setAdapter(SectionAdapter adapter) {
        this.adapter = adapter;
        adapter.viewPool = this.viewPool;
        ((ViewPager) this.container).setAdapter(adapter);
    }

    public int getCurrentItem() {
        return this.adapter.getPosition(((ViewPager) this.container).getCurrentItem());
    }

    /**
     * Shows the section; ViewPager reports no change for the page already shown, so the section
     * is selected here too.
     */
    public void setCurrentItem(int sectionIndex, boolean smoothScroll) {
        ((ViewPager) this.container).setCurrentItem(this.adapter.getPosition(sectionIndex), smoothScroll);
        selectSection(sectionIndex);
        if (this.pageListener != null) {
            this.pageListener.onPageSelected(sectionIndex);
        }
    }
}
