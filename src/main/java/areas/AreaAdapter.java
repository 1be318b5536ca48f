/*
 * Shows plain strings as tappable rows in a font loaded from the app assets and forwards each tap
 * to one AreaPickListener method, chosen by the current mode. The owner supplies the list, sets
 * the listener and switches the mode as its steps change. The adapter reads the items by index and
 * never changes the list.
 */
package areas;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listeners.AreaPickListener;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

/**
 * Lists the labels of Dialog_addr_choose; a tap reports the row by the dialog's mode: 1 province, 2 city,
 * 3 neighbourhood and 4 branch.
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {

    public ArrayList<String> items;
    public Context context;
    public AreaPickListener listener;
    public int mode = 1;
    public Typeface typeface;

    public LayoutInflater inflater;

    public AreaAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // The font is loaded once per adapter and applied by each holder as it is created, so
        // recycled rows keep it.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/byekan.ttf");
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.area_item, parent, false);
        return new AreaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position));
        // The position is captured at bind time and a new click listener is set on each bind, so a
        // recycled view reports the row it now shows.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any row is tapped, since it is called without a
                // check; modes 3 and 4, and any other value, all go to onItemClicked.
                if (mode == 1) {
                    listener.onOstanSelected(position);
                } else if (mode == 2) {
                    listener.onCitySelected(position);
                } else {
                    listener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(AreaPickListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public AreaViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.area_name);
            nameText.setTypeface(typeface);
        }
    }
}
