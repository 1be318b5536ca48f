/*
 * Fills an ArrayAdapter with SectionItem rows, each showing the booking's name, the item count and
 * the item's own price. When getView receives a convert view, it reuses it and reads its view
 * holder from the tag. Otherwise it inflates a new row with a fresh holder.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.booking.Booking;
import app.food.AppUtils;
import app.food.SectionItem;

import fi.callevel.friednfresh.R;

import java.util.Collections;
import java.util.List;

public class OrderHistoryAdapter extends ArrayAdapter<SectionItem> {

    public List<SectionItem> items = Collections.emptyList();

    public Context context;

    public LayoutInflater inflater;


    public OrderHistoryAdapter(Context context, int resource, List<SectionItem> items) {
        super(context, resource, items);

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);


     }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row is kept in the rowView field, which each getView call overwrites before
        // returning it.
        this.rowView = convertView;

        final OrderHistoryViewHolder viewHolder;
        final SectionItem currentItem = items.get(position);
        if (rowView == null) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.history_detail_item, null);
            // configure view holder
            viewHolder = new OrderHistoryViewHolder(rowView);
            // The tag links the row to its holder, so a recycled convert view skips the
            // findViewById lookups.
            rowView.setTag(viewHolder);

        }

        else {
            viewHolder = (OrderHistoryViewHolder) rowView.getTag();
        }

        Booking currentObject = currentItem.getHeader();

        if (items.size() > 0) {

            viewHolder.nameText.setText(currentObject.getName());
            viewHolder.numberText.setText(""+currentItem.getCount());
            // The price column shows the item's own price, not a price from the booking.
            viewHolder.priceText.setText(""+AppUtils.formatPrice(currentItem.getPrice().doubleValue()));

        }
        return rowView;
    }


    public class OrderHistoryViewHolder {
        public LinearLayout orderSection;
        public View sumView;
        public TextView priceText,nameText,numberText;

        /**
         * Looks up the same view ids that the invoice rows in FactorAdapter use for their order
         * section, sum view, price, name and count.
         */
        public OrderHistoryViewHolder(View itemView) {

            orderSection = itemView.findViewById(R.id.factor_orders_section);
            sumView = itemView.findViewById(R.id.factor_sum_view);
            priceText = itemView.findViewById(R.id.factor_pizza_price);
            nameText = itemView.findViewById(R.id.factor_pizza_name);
            numberText = itemView.findViewById(R.id.factor_pizza_number);


        }


    }

    public View rowView;
}
