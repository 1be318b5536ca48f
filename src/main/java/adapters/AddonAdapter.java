/*
 * Lists addon items as single-line rows and highlights the row whose item id equals selectedId.
 * When a shared price is set, that same price is appended to every label. Callers change
 * selectedId and price through the setters, which only assign fields, so rows show the new values
 * only after the adapter is notified and rebinds them. Taps are reported to an AddonClickListener
 * by row position.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.booking.AddonItem;
import app.food.AddonOption;
import app.food.AppUtils;
import app.food.Notifier;
import app.listeners.AddonClickListener;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

public class AddonAdapter extends RecyclerView.Adapter<AddonAdapter.AddonViewHolder> {
    public ArrayList<AddonItem> items = new ArrayList<>();
    public Context context;

    public AddonClickListener listener;
    public LayoutInflater inflater;
    /**
     * Holds an item id, not a row position; -1 is the starting value.
     */
    public int selectedId = -1;
    /**
     * A single price shared by all rows, not a per-item price.
     */
    public double price = 0.0;

    public AddonAdapter(Context context, ArrayList<AddonItem> items) {

        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AddonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_addon_dialog, parent, false);
        return new AddonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddonViewHolder holder, final int position) {
        final AddonItem item = items.get(position);
        // Only a positive price is shown. With a price of 2.5, each label reads the item name, two
        // spaces, then "( ", the formatted price and " )"; at 0.0 the label is the bare name.
        if (price > 0.0) {
            holder.label.setText(item.getName() + "  ( " + AppUtils.formatPrice(price) + " )");
        } else {
            holder.label.setText(item.getName());
        }
        // Highlighting compares the item's id against selectedId, not the row position. The
        // default of -1 highlights nothing unless an id is -1.
        if (item.getId() == selectedId) {
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        } else {
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notifier.logMessage("item clicked " + position);
                // The listener must be set before the first tap. It receives the row position and
                // a new empty AddonOption, not the item itself, so it has to look the item up by
                // position.
                listener.onAddonClicked(position, new AddonOption());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setListener(AddonClickListener mListener) {
        this.listener = mListener;
    }

    public class AddonViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public TextView label;

        public AddonViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.mRoot);
            label = itemView.findViewById(R.id.item_text);

        }
    }


}
