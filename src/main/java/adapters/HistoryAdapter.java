/*
 * Binds CourseRecord entries to rows that show a tracking number, a date and a price, one row per
 * record in list order. Tapping a row's show-details view passes the row position to the
 * HistoryListener given through setListener, which must be set before any tap.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.food.CourseRecord;
import listeners.HistoryListener;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {


    public ArrayList<CourseRecord> items = new ArrayList<>();

    public Context context;
    public HistoryListener listener;

    public LayoutInflater inflater;



    public HistoryAdapter(Context context, ArrayList<CourseRecord> items) {
        this.context = context;

        // Stores the caller's list itself, not a copy, so later changes to it appear on the next
        // bind.
        this.items = items;
        inflater = LayoutInflater.from(context);


    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.history_item, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(v);
        return holder;
    }




    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        final CourseRecord currentObject = items.get(position);


        // Concatenating with an empty string makes the tracking number a String before it reaches
        // setText. Date and price are set as the getters return them.
        holder.rahgiri.setText(""+currentObject.getTrackingNumber());
        holder.tarikh.setText(currentObject.getDate());
        holder.price.setText(currentObject.getPrice());



        holder.showDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The position is the one captured when this row was bound.
                    listener.onItemClick(position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(HistoryListener listener){
        this.listener = listener;
    }




    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView rahgiriTitle,rahgiri,tarikhTitle,tarikh,priceTitle,price;
        public TextView showDetails;


        /**
         * The title views are looked up but given no text here, so they keep whatever the layout
         * gives them.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);

            rahgiriTitle = itemView.findViewById(R.id.rahgiri_title);
            rahgiri = itemView.findViewById(R.id.rahgiri);
            tarikhTitle = itemView.findViewById(R.id.tarikh_title);
            tarikh = itemView.findViewById(R.id.tarikh);
            priceTitle = itemView.findViewById(R.id.price_title);
            price = itemView.findViewById(R.id.price);
            showDetails = itemView.findViewById(R.id.show_details);

        }


    }
}
