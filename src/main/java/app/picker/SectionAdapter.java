package app.picker;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.locale.AppResources;
import app.stickers.tray.reaction.ReactionInfo;

/**
 * Pages a picker's sections. In a right-to-left language the first section is the rightmost
 * page.
 */
public class SectionAdapter extends PagerAdapter {
    public final AppResources resources;
    public ReactionInfo[] sections;
    public RecyclerView.RecycledViewPool viewPool;

    public SectionAdapter(AppResources resources, ReactionInfo[] sections) {
        this.resources = resources;
        this.sections = sections;
    }

    public void setSections(ReactionInfo[] sections) {
        this.sections = sections;
    }

    /**
     * Turns a page into a section index and back; the mapping is its own inverse.
     */
    public int getPosition(int index) {
        return this.resources.isRtl() ? this.sections.length - 1 - index : index;
    }

    @Override
    public int getCount() {
        return this.sections.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        ReactionInfo section = this.sections[getPosition(page)];
        View view = section.getView(container, this.viewPool);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return section;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        container.removeView(((ReactionInfo) object).contentView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ReactionInfo) object).contentView == view;
    }

    /**
     * Sections move when the packs change, so every page is placed anew.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
