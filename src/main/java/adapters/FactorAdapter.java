/*
 * Turns a list of SectionItem rows, each wrapping a Booking and a count, into invoice rows in a
 * RecyclerView. Each bind writes the booking's display name, unit price and count. The first row
 * also shows the column header. The last row adds up price times count over every row and shows
 * the total. Plus and minus taps pass the row position to a FactorListener given through
 * setListener, which must be set before any tap. The view holder fills the column titles once for
 * each inflated row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.booking.AddonItem;
import app.booking.Booking;
import app.booking.ProductBundle;
import app.food.AppUtils;
import app.food.Notifier;
import app.food.SectionItem;
import listeners.FactorListener;

import fi.callevel.friednfresh.R;

import java.util.Collections;
import java.util.List;

public class FactorAdapter extends RecyclerView.Adapter<FactorAdapter.FactorViewHolder> {


    /**
     * Holds the caller's list itself, not a copy, so the adapter reads whatever that list contains
     * at bind time. The constructor replaces the empty default.
     */
    public List<SectionItem> items = Collections.emptyList();

    public Context context;
    public FactorListener listener;

    public LayoutInflater inflater;


    public FactorAdapter(Context context, List<SectionItem> items) {
        this.context = context;

        this.items = items;
        inflater = LayoutInflater.from(context);



    }


    @Override
    public FactorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent without attaching, so the RecyclerView adds the row itself.
        View v = inflater.inflate(R.layout.factor_item, parent, false);



        FactorViewHolder holder = new FactorViewHolder(v);
        return holder;
    }




    @Override
    public void onBindViewHolder(FactorViewHolder holder, final int position) {
        final SectionItem currentItem = items.get(position);
        final Booking currentObject = currentItem.getHeader();



        // Visibilities are set on every bind because holders are recycled, and a row that once
        // showed the header or total would otherwise keep it. The last-row check further down runs
        // after this and can turn the sum back on, so a one-item list shows both the header and
        // the total.
        if(position==0){
            holder.headerSection.setVisibility(View.VISIBLE);
            holder.ordersSection.setVisibility(View.VISIBLE);
            holder.sumSection.setVisibility(View.GONE);
            holder.sumView.setVisibility(View.GONE);

        }else if(position>0){
            holder.headerSection.setVisibility(View.GONE);
            holder.ordersSection.setVisibility(View.VISIBLE);
            holder.sumSection.setVisibility(View.GONE);
            holder.sumView.setVisibility(View.GONE);

        }





        if (items.size() > 0) {


            // Sized bookings show a name built from their bundle items and the size price; the
            // rest show only the plain name and the total price.
            if (currentObject.isSized()){
                String comment ="";
                int stackcount = 0;
                // bundles with sort order 3 list all selected and optional items, others only the checked ones
                for (int i=0;i<currentObject.getBundles().size();i++) {
                    ProductBundle pb = currentObject.getBundles().get(i);
                    if(pb.getSortOrder() == 3){
                        for (int j=0;j<pb.getSelectedItems().size();j++) {
                            // stackcount is shared across all bundles, so the " ," separator goes
                            // before every collected name except the very first one.
                            if (stackcount == 0) {
                                comment = comment + pb.getSelectedItems().get(j).getName();
                            } else {
                                comment = comment + " ," + pb.getSelectedItems().get(j).getName();
                            }
                            stackcount = stackcount + 1;
                        }
                        for (int j=0;j<pb.getOptionalItems().size();j++) {
                            if (stackcount == 0) {
                                comment = comment + pb.getOptionalItems().get(j).getName();
                            } else {
                                comment = comment + " ," + pb.getOptionalItems().get(j).getName();
                            }
                            stackcount = stackcount + 1;
                        }
                    }else {
                        for (int j = 0; j < pb.getItems().size(); j++) {
                            AddonItem addon = pb.getItems().get(j);

                            if (addon.isChecked()) {
                                if (stackcount == 0) {
                                    comment = comment + addon.getName();
                                } else {
                                    comment = comment + " ," + addon.getName();
                                }
                                stackcount = stackcount + 1;
                            }
                        }
                    }
                }
                // With more than one price entry, the size name leads the parentheses. Example:
                // name Pizza, size name S and collected names A and B give "Pizza ( S ,A ,B )".
                // With one price entry and no collected names, the text stays plain "Pizza".
                if(currentObject.getPriceEntries().size()>1) {
                    if(stackcount>0){
                        comment = " ( " + currentObject.getSizeName() + " ," + comment + " )";
                    }else{
                        comment = " ( " + currentObject.getSizeName() + " )";
                    }
                }else
                {
                    if(stackcount>0){
                        comment = " ( " + comment + " )";
                    }
                }

                String orderName =   ""+currentObject.getName()+""+comment;
                holder.pizzaName.setText(orderName);
                // Sized rows show the size price as the unit price. The total below makes the same
                // choice, so row prices and the total agree.
                double price = currentObject.getSizePrice();
                holder.pizzaPrice.setText(""+AppUtils.formatPrice(price));

            }else{
                Notifier.logMessage("food does not have any attr");
                holder.pizzaName.setText(currentObject.getName());
                holder.pizzaPrice.setText(AppUtils.formatPrice(currentObject.getTotalPrice().doubleValue()));
            }



            // The count is the row's quantity. It is shown apart from the unit price, and the
            // price is not multiplied here.
            holder.pizzaNumber.setText(""+currentItem.getCount());

        }

        // Only the last row computes the total, looping over the whole list each time it is bound.
        // Example: a sized row with size price 8.5 and count 2, plus an unsized row with total
        // price 3 and count 1, gives 8.5*2 + 3*1 = 20.0.
        if(position==items.size()-1){
            holder.sumView.setVisibility(View.VISIBLE);
            holder.sumSection.setVisibility(View.VISIBLE);
            double sum = 0;
            for(int i=0;i<items.size();i++){

                SectionItem secitem = items.get(i);

                Booking basketOrder = secitem.getHeader();
                double price = 0;

                if(basketOrder.isSized()){
                    price = basketOrder.getSizePrice();
                }
                else {
                    price = basketOrder.getTotalPrice().doubleValue();
                }

                sum = sum + (price*secitem.getCount());
            }

            holder.sumPrice.setText(context.getString(R.string.price_sum) + " " +AppUtils.formatPrice(sum));

        }



        Glide.with(context).load(R.drawable.pluse).into(holder.plusButton);
        Glide.with(context).load(R.drawable.mines).into(holder.minusButton);

        // The handlers capture the position from this bind and call the listener directly, so
        // setListener must have been called first.
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.incrementItem(position);
            }
        });

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.decrementItem(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(FactorListener listener){
        this.listener = listener;
    }




    /**
     * Inner rather than static, because the constructor reads the adapter's context to fill the
     * column titles.
     */
    public class FactorViewHolder extends RecyclerView.ViewHolder {
        public TextView pizzaPrice;
        public TextView pizzaName;
        public TextView pizzaNumber;
        public TextView sumPrice;
        public View sumView;
        public LinearLayout headerSection,sumSection;
        public RelativeLayout ordersSection;
        public TextView pizzaNameTitle;
        public TextView quantityTitle;
        public TextView priceTitle;
        public ImageView plusButton,minusButton;


        public FactorViewHolder(View itemView) {
            super(itemView);

            headerSection = itemView.findViewById(R.id.factor_header_section);

            ordersSection = itemView.findViewById(R.id.factor_orders_section);
            sumSection = itemView.findViewById(R.id.factor_sum_section);
            sumView = itemView.findViewById(R.id.factor_sum_view);

            pizzaPrice = itemView.findViewById(R.id.factor_pizza_price);
            pizzaName = itemView.findViewById(R.id.factor_pizza_name);
            pizzaNumber = itemView.findViewById(R.id.factor_pizza_number);
            sumPrice = itemView.findViewById(R.id.factor_sum_price);
            priceTitle = itemView.findViewById(R.id.factor_price_title);
            quantityTitle = itemView.findViewById(R.id.factor_num_title);
            pizzaNameTitle = itemView.findViewById(R.id.factor_pizza_name_title);

            plusButton = itemView.findViewById(R.id.factor_pluse);
            minusButton = itemView.findViewById(R.id.factor_minus);


            // Column titles come from string resources once per inflated view rather than on each
            // bind. They sit in the header section, which only row 0 shows.
            priceTitle.setText(context.getString(R.string.price));
            quantityTitle.setText(context.getString(R.string.quantity));
            pizzaNameTitle.setText(context.getString(R.string.item));

        }


    }
}
