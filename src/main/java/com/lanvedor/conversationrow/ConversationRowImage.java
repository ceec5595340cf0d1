package com.lanvedor.conversationrow;

import android.content.Context;
import android.widget.ImageView;

import com.lanvedor.MediaView;
import com.lanvedor.R;

import app.call.signal.content.ImageMessage;

/** A photo, with its caption; its picture shows above them once it is made. */
public class ConversationRowImage extends ConversationRow {
    public final ImageView imageView;

    public ConversationRowImage(Context context, ImageMessage message) {
        super(context, message);
        this.imageView = new ImageView(context);
        this.imageView.setAdjustViewBounds(true);
        this.imageView.setMaxHeight((int) (240 * getResources().getDisplayMetrics().density));
        this.imageView.setVisibility(GONE);
        addView(this.imageView, indexOfChild(this.textView));
        // A tap opens the chat's photos and videos on this one.
        setOnClickListener(view -> MediaView.open(getContext(), (ImageMessage) this.message, this, 1));
    }

    @Override
    public CharSequence getRowText() {
        ImageMessage m = (ImageMessage) this.message;
        return withCaption(getContext().getString(R.string.row_photo), m.caption);
    }
}
