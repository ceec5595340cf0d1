package garvoria.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.external.base.common.internal.values.ValueFactory;
import app.framework.core.data.values.Value;
import garvoria.models.ChooserModel;
import ui.action.ActionArgs;
import ui.renderer.BaseRenderer;
import ui.renderer.GarvoriaContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders a chooser as a list with one choice checked. A tap checks the choice and runs the
 * model's on_select action with the pick, {"index": its position, "value": its text}.
 */
public class ChooserComponentBinder extends BaseRenderer<ChooserModel, RecyclerView> {
    public static final ChooserComponentBinder instance = new ChooserComponentBinder();

    @Override
    public RecyclerView createView(GarvoriaContext garvoriaContext) {
        RecyclerView list = new RecyclerView(garvoriaContext.context);
        list.setLayoutManager(new LinearLayoutManager(garvoriaContext.context));
        list.setNestedScrollingEnabled(false);
        return list;
    }

    @Override
    public void bind(GarvoriaContext garvoriaContext, RecyclerView view, ChooserModel model) {
        view.setAdapter(new ChooserAdapter(garvoriaContext, model));
    }

    @Override
    public void unbind(GarvoriaContext garvoriaContext, RecyclerView view, ChooserModel model) {
        view.setAdapter(null);
    }

    public static class ChooserAdapter extends RecyclerView.Adapter<ChooserAdapter.ChooserItem> {
        public final GarvoriaContext context;
        public final ChooserModel model;

        public ChooserAdapter(GarvoriaContext context, ChooserModel model) {
            this.context = context;
            this.model = model;
        }

        public static class ChooserItem extends RecyclerView.ViewHolder {
            public final CheckedTextView text;

            public ChooserItem(View view) {
                super(view);
                this.text = (CheckedTextView) view;
            }
        }

        @Override
        public ChooserItem onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooserItem(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        }

        @Override
        public void onBindViewHolder(ChooserItem holder, int position) {
            holder.text.setText(this.model.items.get(position));
            holder.text.setChecked(position == this.model.selected);
            holder.itemView.setOnClickListener(new NestedClickListener(this, position, holder));
        }

        @Override
        public int getItemCount() {
            return this.model.items.size();
        }

        public static void onItemClick(ChooserAdapter owner, int index, ChooserItem holder, View view) {
            owner.model.selected = index;
            owner.notifyDataSetChanged();
            if (owner.model.onSelect != null) {
                Map<String, Object> pick = new HashMap<>();
                pick.put("index", index);
                pick.put("value", owner.model.items.get(index));
                List<Value> args = new ArrayList<>();
                args.add(ValueFactory.of(pick));
                owner.context.runtime.dispatcher.dispatch(owner.model.onSelect, new ActionArgs(args));
            }
        }
    }
}
