/*
 * Shows saved address entries with one address text per row. Taps on a row's edit, delete and
 * select labels are forwarded to an AddressListener together with that row's position. The adapter
 * works on the caller's list directly, and the listener must be set through setListener before the
 * first tap, because each handler calls it as soon as it is tapped.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.food.ExportEntry;
import app.listeners.AddressListener;

import fi.callevel.friednfresh.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    //creating a List to hold our addresses
    public List<ExportEntry> addresses;
    //creating a context to save the context send through our constructor
    public Context context;

    public AddressListener listener;
    public LayoutInflater inflater;

    public AddressAdapter(Context mCtx, List<ExportEntry> items) {

        this.context = mCtx;
        inflater = LayoutInflater.from(mCtx);
        // The list reference is stored as given, so getItemCount and onBindViewHolder always read
        // the caller's current list.
        this.addresses = items;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating the layout file to hold in the architecture
        View itemView = inflater.inflate(R.layout.address_item, parent, false);
        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        ExportEntry address = addresses.get(position);

        //now we will set the address in our textview
        holder.addressText.setText(address.getAddress());
        // Each handler captures the position from bind time. After the list changes, rows must be
        // rebound, or a tap will report an index that now points at a different address or past
        // the end.
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClick(position);
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });
        holder.selectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        //returns the size of the list
        return addresses.size();
    }

    public void setListener(AddressListener mListener) {
        this.listener = mListener;
    }

    /**
     * Holds the row's address text and its three action labels. The name view is looked up here
     * but onBindViewHolder does not set it.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView addressText;
        public TextView addressNameText;
        public TextView editText;
        public TextView deleteText;
        public TextView selectionText;

        public AddressViewHolder(View itemView) {
            super(itemView);

            addressText = itemView.findViewById(R.id.address_item_address);
            addressNameText = itemView.findViewById(R.id.address_item_address_name);
            editText = itemView.findViewById(R.id.address_edit_text);
            deleteText = itemView.findViewById(R.id.address_delete_text);
            selectionText = itemView.findViewById(R.id.address_selection_text);
        }
    }
}
