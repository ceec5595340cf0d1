package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedor.R;

import java.io.File;

/**
 * The panel above the chat's entry that holds a file ready to go: its name, a send button and a
 * clear button. Clearing takes it away and tells its callback.
 */
public class ConversationPanel {
    public interface ClearCallback {
        void onCleared();
    }

    public final ViewGroup container;
    public final View view;
    public final File file;
    public final String mimeType;
    public final ClearCallback callback;

    public ConversationPanel(ViewGroup container, File file, String mimeType, ClearCallback callback) {
        this.container = container;
        this.file = file;
        this.mimeType = mimeType;
        this.callback = callback;
        this.view = LayoutInflater.from(container.getContext()).inflate(R.layout.conversation_panel, container, false);
        ((TextView) this.view.findViewById(R.id.conversation_panel_file)).setText(file.getName());
        this.view.findViewById(R.id.conversation_panel_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
            }
        });
        container.removeAllViews();
        container.addView(this.view);
        container.setVisibility(View.VISIBLE);
    }

    public void clear() {
        this.container.removeView(this.view);
        this.container.setVisibility(View.GONE);
        this.callback.onCleared();
    }
}
