package app.doodle.annotation.text;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The strip of text styles in the text panel, each shown as a sample in the text's color; the
 * picked one is drawn full and the input takes its typeface.
 */
public class StylePanel {
    public final TextEditor editor;
    public final StyleProvider styleProvider;
    public final RecyclerView recyclerView;
    public final Adapter adapter;

    public StylePanel(TextEditor editor, StyleProvider styleProvider, RecyclerView recyclerView) {
        this.editor = editor;
        this.styleProvider = styleProvider;
        this.recyclerView = recyclerView;
        this.adapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /** Draws the samples again, as the text's color or style changed. */
        public void refresh() {
            editor.textInput.setTextColor(editor.color);
            editor.textInput.setTypeface(styleProvider.getTypeface(editor.fontProvider, editor.style));
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return styleProvider.getStyleCount(editor.fontProvider);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView sample = new TextView(parent.getContext());
            sample.setText("Aa");
            sample.setGravity(Gravity.CENTER);
            sample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            sample.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(sample) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView sample = (TextView) holder.itemView;
            sample.setTypeface(styleProvider.getTypeface(editor.fontProvider, position));
            sample.setTextColor(editor.color);
            sample.setAlpha(position == editor.style ? 1.0f : 0.6f);
            sample.setOnClickListener(view -> {
                editor.style = holder.getAdapterPosition();
                refresh();
            });
        }
    }
}
