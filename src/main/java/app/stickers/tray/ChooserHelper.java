package app.stickers.tray;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import java.util.ArrayList;
import java.util.List;

import com.lanvedor.R;

import app.locale.AppResources;
import app.picker.Panel;
import app.stickers.tray.reaction.ReactionInfo;
import app.stickers.tray.section.CategorySection;

/**
 * The sticker picker's tab strip: one tab a section, except the four emoji category sections,
 * which share one tab with a button for each. A tap turns the panel to the section; the tab of
 * the section shown is marked.
 */
public class ChooserHelper implements Panel.PageListener {
    public final Activity activity;
    public final AppResources resources;
    public final View rootView;
    public final View tabContainer;
    public final ChooserAdapter adapter;
    public Panel panel;
    public ReactionInfo[] sections = new ReactionInfo[0];
    public int selectedIndex;

    public ChooserHelper(Activity activity, AppResources resources, ViewGroup parent) {
        this.activity = activity;
        this.resources = resources;
        this.rootView = parent.findViewById(R.id.sticker_tabs);
        RecyclerView tabs = this.rootView.findViewById(R.id.sticker_tab_list);
        tabs.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, resources.isRtl()));
        this.adapter = new ChooserAdapter(this);
        tabs.setAdapter(this.adapter);
        this.tabContainer = tabs;
    }

    public static void select(ChooserHelper chooser, int sectionIndex) {
        if (chooser.panel != null && sectionIndex >= 0 && sectionIndex < chooser.sections.length) {
            chooser.panel.setCurrentItem(sectionIndex, true);
        }
    }

    @Override
    public void setPanel(Panel panel) {
        this.panel = panel;
    }

    @Override
    public void onPageSelected(int sectionIndex) {
        this.selectedIndex = sectionIndex;
        this.adapter.notifyDataSetChanged();
        for (int i = 0; i < this.adapter.tabs.size(); i++) {
            if (this.adapter.tabs.get(i).matches(sectionIndex)) {
                ((RecyclerView) this.tabContainer).scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Category 1 starts the run of the four category sections that updatePacks adds together.
     */
    public void setSections(ReactionInfo[] sections) {
        this.sections = sections;
        List<ReactionSet> tabs = new ArrayList<>();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] instanceof CategorySection && ((CategorySection) sections[i]).category == 1) {
                tabs.add(new StickerReactions(i));
                i += 3;
            } else {
                tabs.add(new ReactionSet(i, sections[i]));
            }
        }
        this.adapter.tabs = tabs;
        this.adapter.notifyDataSetChanged();
    }

    public static class ChooserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ChooserHelper chooser;
        public List<ReactionSet> tabs = new ArrayList<>();

        public ChooserAdapter(ChooserHelper chooser) {
            this.chooser = chooser;
        }

        @Override
        public int getItemCount() {
            return this.tabs.size();
        }

        @Override
        public int getItemViewType(int position) {
            return this.tabs.get(position) instanceof StickerReactions ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new ReactionViewHolder(this.chooser.activity, this.chooser.resources, parent);
            }
            return new StickerPreviewViewHolder(this.chooser.activity, this.chooser.resources, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReactionSet tab = this.tabs.get(position);
            boolean selected = tab.matches(this.chooser.selectedIndex);
            if (holder instanceof ReactionViewHolder) {
                bindCategories((ReactionViewHolder) holder, (StickerReactions) tab, selected);
                return;
            }
            StickerPreviewViewHolder preview = (StickerPreviewViewHolder) holder;
            ((android.widget.TextView) preview.captionView).setText(this.chooser.sections[tab.reactionId].getTitle());
            preview.frameView.setSelected(selected);
            preview.itemView.setOnClickListener(new ReactionSelectDefaultListener(this, tab));
        }

        /**
         * The shared tab opens out, with the count and name of the category shown, while one of
         * its sections is shown.
         */
        private void bindCategories(ReactionViewHolder holder, StickerReactions tab, boolean selected) {
            holder.labelView.setOnClickListener(new ReactionSelectDefaultListener(this, tab));
            holder.topRow.getChildAt(0).setOnClickListener(new ReactionSelect1Listener(this, tab));
            holder.topRow.getChildAt(1).setOnClickListener(new ReactionSelect2Listener(this, tab));
            holder.bottomRow.getChildAt(0).setOnClickListener(new ReactionSelect4Listener(this, tab));
            holder.bottomRow.getChildAt(1).setOnClickListener(new ReactionSelect8Listener(this, tab));
            if (!selected) {
                holder.collapse();
                return;
            }
            ReactionInfo section = this.chooser.sections[this.chooser.selectedIndex];
            if (holder.collapsed) {
                TransitionManager.beginDelayedTransition((ViewGroup) holder.itemView, new AutoTransition());
                holder.background.setBackgroundResource(R.drawable.sticker_tab_selected);
                holder.counterView.setVisibility(View.VISIBLE);
                holder.selectedBadge.setVisibility(View.VISIBLE);
                holder.hintView.setVisibility(View.VISIBLE);
                holder.collapsed = false;
            }
            ((android.widget.TextView) holder.counterView).setText(String.valueOf(section.getAdapter().getItemCount()));
            ((android.widget.TextView) holder.hintView).setText(section.getTitle());
        }
    }
}
