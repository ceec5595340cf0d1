package com.lanvedor;

import android.app.Activity;
import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvedor.emoji.EmojiDescriptor;

import app.emoji.ChatAnalytics;
import app.emoji.MessageEvent;
import app.locale.AppResources;
import app.ui.BannerInflater;
import app.ui.EmojiClickListener;
import app.ui.OwnerActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The emoji picker: a page of emoji per category, a tab per category below the pages, and a
 * backspace key. A tap hands the emoji to the listener; a long press on an emoji that takes a
 * skin tone offers its tones first. In a right-to-left locale the pages run from right to left.
 */
public class EmojiPicker {

    public interface Listener {
        void onEmojiSelected(int[] emoji);

        void onBackspace();
    }

    /**
     * One category's tab; position is the category's place in categories.
     */
    public static class CategoryTab {
        public final int position;
        public final ImageView view;

        public CategoryTab(int position, ImageView view) {
            this.position = position;
            this.view = view;
        }
    }

    public static class Category {
        public final int nameId;
        public final int[][] emoji;

        public Category(int nameId, int[][] emoji) {
            this.nameId = nameId;
            this.emoji = emoji;
        }
    }

    /**
     * The Unicode ranges of each category; of them, the code points shown as emoji by default.
     */
    static final int[][] RANGES = {
            {0x1F600, 0x1F64F, 0x1F910, 0x1F92F, 0x1F970, 0x1F97A, 0x1F9D0, 0x1F9DF, 0x1F446, 0x1F450, 0x1F466, 0x1F487},
            {0x1F400, 0x1F43F, 0x1F980, 0x1F9AE, 0x1F330, 0x1F344, 0x1F490, 0x1F490},
            {0x1F345, 0x1F37F, 0x1F950, 0x1F96F},
            {0x1F380, 0x1F3D3},
            {0x1F680, 0x1F6FF, 0x1F3D4, 0x1F3F0, 0x1F5FB, 0x1F5FF},
            {0x1F4A0, 0x1F4FF, 0x1F507, 0x1F533},
            {0x2600, 0x27BF, 0x2B00, 0x2BFF, 0x1F534, 0x1F53D},
    };

    static final int[] NAMES = {R.string.emoji_category_people, R.string.emoji_category_nature, R.string.emoji_category_food,
            R.string.emoji_category_activity, R.string.emoji_category_travel, R.string.emoji_category_objects,
            R.string.emoji_category_symbols, R.string.emoji_category_flags};

    public static volatile Category[] allCategories;

    /**
     * The categories in tab order; the last holds the flags of the countries Java knows.
     */
    public static Category[] getCategories() {
        if (allCategories == null) {
            synchronized (EmojiPicker.class) {
                if (allCategories == null) {
                    Category[] categories = new Category[NAMES.length];
                    for (int i = 0; i < RANGES.length; i++) {
                        List<int[]> emoji = new ArrayList<>();
                        for (int r = 0; r < RANGES[i].length; r += 2) {
                            for (int codePoint = RANGES[i][r]; codePoint <= RANGES[i][r + 1]; codePoint++) {
                                if (UCharacter.hasBinaryProperty(codePoint, UProperty.EMOJI_PRESENTATION)) {
                                    emoji.add(new int[]{codePoint});
                                }
                            }
                        }
                        categories[i] = new Category(NAMES[i], emoji.toArray(new int[0][]));
                    }
                    List<int[]> flags = new ArrayList<>();
                    for (String country : Locale.getISOCountries()) {
                        flags.add(new int[]{0x1F1E6 + country.charAt(0) - 'A', 0x1F1E6 + country.charAt(1) - 'A'});
                    }
                    categories[RANGES.length] = new Category(NAMES[RANGES.length], flags.toArray(new int[0][]));
                    allCategories = categories;
                }
            }
        }
        return allCategories;
    }

    public final Activity activity;
    public final ChatAnalytics emojis;
    public final AppResources resources;
    public final Category[] categories;
    public final View view;
    public final ViewPager pager;
    public final CategoryTab[] tabs;
    public final View searchButton;
    public final int emojiSize;
    public final int cellSize;
    public Listener listener;

    public EmojiPicker(Activity activity, ChatAnalytics emojis, AppResources resources) {
        this.activity = activity;
        this.emojis = emojis;
        this.resources = resources;
        this.categories = getCategories();
        this.emojiSize = activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_emoji_size);
        this.cellSize = activity.getResources().getDimensionPixelSize(R.dimen.emoji_picker_cell_size);
        this.view = BannerInflater.inflate(resources, LayoutInflater.from(activity), R.layout.emoji_picker, null, false);
        this.pager = (ViewPager) this.view.findViewById(R.id.emoji_pager);
        this.searchButton = this.view.findViewById(R.id.emoji_search_button);
        this.view.findViewById(R.id.emoji_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmojiPicker.this.listener != null) {
                    EmojiPicker.this.listener.onBackspace();
                }
            }
        });
        LinearLayout tabStrip = (LinearLayout) this.view.findViewById(R.id.emoji_tabs);
        this.tabs = new CategoryTab[this.categories.length];
        for (int i = 0; i < this.categories.length; i++) {
            ImageView tabView = new ImageView(activity);
            tabView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            tabView.setScaleType(ImageView.ScaleType.CENTER);
            tabView.setImageDrawable(emojis.getDrawable(activity, this.emojiSize, new EmojiDescriptor.Sequence(this.categories[i].emoji[0])));
            tabView.setContentDescription(resources.getString(this.categories[i].nameId));
            this.tabs[i] = new CategoryTab(i, tabView);
            tabView.setOnClickListener(new EmojiClickListener(this, resources, this.tabs[i]));
            tabStrip.addView(tabView);
        }
        this.pager.setAdapter(new PagesAdapter());
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                selectTab(getCategoryIndex(page));
            }
        });
        this.pager.setCurrentItem(getCategoryIndex(0), false);
        selectTab(0);
    }

    /**
     * The category shown on a page; the same mapping turns a category into its page.
     */
    public int getCategoryIndex(int page) {
        return this.resources.isLtr() ? page : this.categories.length - 1 - page;
    }

    public void selectTab(int position) {
        for (CategoryTab tab : this.tabs) {
            tab.view.setSelected(tab.position == position);
        }
    }

    public void onEmojiSelected(int[] emoji) {
        if (this.listener != null) {
            this.listener.onEmojiSelected(emoji);
        }
    }

    /**
     * Offers the skin tones of an emoji that takes one, above its cell; false for other emoji.
     */
    public boolean showSkinTones(View cell, int[] emoji) {
        if (emoji.length != 1 || !UCharacter.hasBinaryProperty(emoji[0], UProperty.EMOJI_MODIFIER_BASE)) {
            return false;
        }
        OwnerActions tones = new OwnerActions(this.emojis, cell, emoji);
        tones.mListener = new OwnerActions.OnEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(int[] codePoints) {
                EmojiPicker.this.onEmojiSelected(codePoints);
            }
        };
        tones.showAsDropDown(cell, 0, -cell.getHeight() - tones.getContentView().getMeasuredHeight());
        return true;
    }

    public class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return EmojiPicker.this.categories.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            GridView grid = new GridView(EmojiPicker.this.activity);
            grid.setColumnWidth(EmojiPicker.this.cellSize);
            grid.setNumColumns(GridView.AUTO_FIT);
            grid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
            grid.setAdapter(new EmojiAdapter(EmojiPicker.this.categories[getCategoryIndex(page)]));
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }
    }

    public class EmojiAdapter extends BaseAdapter {
        public final Category category;

        public EmojiAdapter(Category category) {
            this.category = category;
        }

        @Override
        public int getCount() {
            return this.category.emoji.length;
        }

        @Override
        public int[] getItem(int position) {
            return this.category.emoji[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = new ImageView(EmojiPicker.this.activity);
                cell.setLayoutParams(new AbsListView.LayoutParams(EmojiPicker.this.cellSize, EmojiPicker.this.cellSize));
                cell.setScaleType(ImageView.ScaleType.CENTER);
            }
            final int[] emoji = getItem(position);
            cell.setImageDrawable(EmojiPicker.this.emojis.getDrawable(EmojiPicker.this.activity, EmojiPicker.this.emojiSize, new EmojiDescriptor.Sequence(emoji)));
            cell.setContentDescription(MessageEvent.getDescription(emoji));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmojiSelected(emoji);
                }
            });
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return showSkinTones(v, emoji);
                }
            });
            return cell;
        }
    }
}
