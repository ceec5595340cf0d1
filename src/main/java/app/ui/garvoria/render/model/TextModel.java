package app.ui.garvoria.render.model;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;

import ui.action.ActionArgs;
import ui.data.ResponseData;
import ui.renderer.LinkClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text made of spans, each with its own text, size, color, style and click action.
 */
public class TextModel extends GarvoriaModel {
    public List<ResponseData> children;
    public CharSequence text;
    public int highlightColor;
    public Integer gravity;
    public Float lineSpacing;
    /**
     * True when a span has a click action; the renderer then lets the spans take taps.
     */
    public boolean linksEnabled;
    /**
     * Set by the renderer while links are enabled; a tapped span dispatches through it.
     */
    public TextLinkCallback linkCallback;

    /**
     * Joins the spans into the text.
     */
    @Override
    public void finish() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (children != null) {
            for (ResponseData span : children) {
                int start = builder.length();
                builder.append(span.getText());
                int end = builder.length();
                span.applyTo(builder, start, end);
                if (span.onClick != null) {
                    linksEnabled = true;
                    builder.setSpan(new LinkSpan(this, span), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        text = builder;
    }

    /**
     * What the rendered text dispatches a tapped span's action through.
     */
    public interface TextLinkCallback {
    }

    /**
     * Dispatches the span's action with the text model as its only argument.
     */
    public static class LinkSpan extends ClickableSpan {
        public final TextModel model;
        public final ResponseData span;

        public LinkSpan(TextModel model, ResponseData span) {
            this.model = model;
            this.span = span;
        }

        @Override
        public void onClick(View widget) {
            if (model.linkCallback instanceof LinkClickListener) {
                LinkClickListener listener = (LinkClickListener) model.linkCallback;
                List<Value> args = new ArrayList<>();
                args.add(ValueFactory.of(model));
                listener.garvoriaContext.runtime.dispatcher.dispatch(span.onClick, new ActionArgs(args));
            }
        }
    }
}
