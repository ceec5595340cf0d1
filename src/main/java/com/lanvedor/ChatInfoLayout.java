package com.lanvedor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The layout of a chat's card: a bar with the chat's name (its verified mark and push name under
 * it) over the card's list, whose header and footers the screen attaches. The bar casts its shadow
 * once the list has scrolled under it.
 */
public class ChatInfoLayout extends LinearLayout {
    public TextView titleView;
    public View verifiedView;
    public TextView pushNameView;
    public ListView listView;
    public View header;
    public View end;
    public View last;
    public ListAdapter adapter;
    /** Left of the title, and the room the verified mark takes after it. */
    public int titleOffset;
    public int verifiedWidth;

    public ChatInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        this.titleView = (TextView) findViewById(R.id.chat_info_title);
        this.verifiedView = findViewById(R.id.chat_info_verified);
        this.pushNameView = (TextView) findViewById(R.id.chat_info_push_name);
        this.listView = (ListView) findViewById(android.R.id.list);
    }

    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    public void setTitleVerified(boolean verified) {
        this.verifiedView.setVisibility(verified ? VISIBLE : GONE);
        updateTitleWidth();
    }

    public void setPushName(String pushName) {
        this.pushNameView.setText(pushName);
        this.pushNameView.setVisibility(pushName == null ? GONE : VISIBLE);
    }

    public void setWidths(int titleOffset, int verifiedWidth) {
        this.titleOffset = titleOffset;
        this.verifiedWidth = verifiedWidth;
        updateTitleWidth();
    }

    /** The title leaves room for the verified mark when it shows. */
    public void updateTitleWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int room = width - this.titleOffset - (this.verifiedView.getVisibility() == VISIBLE ? this.verifiedWidth : 0);
        this.titleView.setMaxWidth(Math.max(0, room));
    }

    public void attachHeaders(View header, View end, View last, ListAdapter adapter) {
        this.header = header;
        this.end = end;
        this.last = last;
        this.adapter = adapter;
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateBarShadow();
            }
        });
        updateBarShadow();
    }

    public void updateBarShadow() {
        boolean scrolled = this.listView.getFirstVisiblePosition() > 0 || this.header.getTop() < 0;
        findViewById(R.id.toolbar).setElevation(scrolled ? getResources().getDisplayMetrics().density * 4 : 0);
    }
}
