/*
 * Shows NavigationItem entries as text rows in a RecyclerView and reports row taps to a single
 * listener. updateItems replaces the contents of the adapter's own list and refreshes every row.
 * Each holder's click handler looks up the tapped item by its adapter position at click time, so
 * the lookup follows the current list rather than the list at bind time.
 */
package de.dallavex.auto.ui.drawer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.dallavex.auto.R;
import de.dallavex.auto.ui.interfaces.IOnItemClick;

import java.util.ArrayList;
import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationItemHolder> {

    private List<NavigationItem> items = new ArrayList<>();
    private IOnItemClick<NavigationItem> onItemClickListener;

    public NavigationAdapter() {
    }

    public void updateItems(List<NavigationItem> items) {
        this.items.clear();
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not affect it. A null argument leaves the list empty.
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public NavigationItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NavigationItemHolder holder = new NavigationItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_navigation_drawer, parent, false));

        // The handler is attached once per holder and reads onItemClickListener when tapped, so a
        // listener set later still takes effect. Taps made while no listener is set are ignored.
        holder.holderView.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onClick(holder.holderView, items.get(holder.getAdapterPosition()));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationItemHolder holder, int position) {
        NavigationItem item = items.get(position);
        holder.setText(item.getStringResId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnItemClickListener(IOnItemClick<NavigationItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class NavigationItemHolder extends RecyclerView.ViewHolder {
        private View holderView;
        private TextView tvText;

        public NavigationItemHolder(@NonNull View itemView) {
            super(itemView);
            holderView = itemView;
            tvText = itemView.findViewById(R.id.text);
        }

        public void setText(int resId) {
            tvText.setText(resId);
        }
    }
}
