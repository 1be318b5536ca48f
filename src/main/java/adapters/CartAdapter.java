/*
 * Renders the order list. Each SectionItem becomes one row inflated from a single layout that
 * holds four alternative sections: promo, category header, food with image and food without image.
 * onBindViewHolder shows exactly one of these sections and sets the other three to GONE. Food rows
 * take their data from the item's Booking header: the price comes from the first size entry or
 * from the total price, and a struck-through original price is added when a discount or promotion
 * applies. Plus, minus and category taps go to the CartListener, which must be set with
 * setCallback before the first tap, and the adapter redraws all rows after each plus or minus.
 */
package adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.food.AppUtils;
import app.food.Notifier;
import app.food.SectionItem;
import app.booking.Booking;
import app.foodorder.CartListener;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    // this adapter shows the order items.
    // have catagory section . promo . or food item section with or without image

    public LayoutInflater inflater;
    /**
     * Holds the caller's list by reference. The click handlers read it again at tap time with
     * items.get(position).
     */
    public ArrayList<SectionItem> items  = new ArrayList<>();
    public Context context;
    public CartListener callback;
    /**
     * When true, the plus/minus block of whichever food section is shown is hidden, so the row
     * cannot change the count. It takes effect on the next bind.
     */
    public boolean hideControls = false;
    /**
     * Set once in the constructor. When false, every food row uses the text-only section, whatever
     * getHasImage returns.
     */
    public boolean showImages = false;


    public CartAdapter(Context context,ArrayList<SectionItem> list,Boolean withImage){
        this.context = context;
        this.items = list;
        showImages = withImage;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout holds all four row variants, so any holder can show any row type and no view
        // types are used. The bind step picks the variant.
        View view = inflater.inflate(R.layout.sefaresh_item3,parent,false);
        CartViewHolder holder = new CartViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final CartViewHolder holder, final int position) {
        final SectionItem item = items.get(position);
        // Read for every row, including promo and category rows, which do not use it.
        final Booking booking = item.getHeader();
        // Branch order matters: a promo item is always drawn as promo, even if it is also
        // a category row; only items that are neither reach the food branches, which read the
        // Booking header.
        if(item.getPromo()){
           // promo view
            holder.promoSection.setVisibility(View.VISIBLE);
            // Every branch sets all four sections, because holders are recycled. A holder last
            // bound as a food row would otherwise still show that section here.
            holder.foodSection.setVisibility(View.GONE);
            holder.categorySection.setVisibility(View.GONE);
            holder.foodSection2.setVisibility(View.GONE);
            holder.promoText.setText(item.getPromoText());

        }else if(item.isCategoryRow()){
            holder.promoSection.setVisibility(View.GONE);
            holder.foodSection.setVisibility(View.GONE);
            holder.foodSection2.setVisibility(View.GONE);
            holder.categorySection.setVisibility(View.VISIBLE);
            holder.categoryTitle.setText(item.getCategoryTitle());
            // The category description appears when it has at least one character, while the food
            // descriptions below need more than one.
            if(item.getFooter().getDescription().length() > 0){
                holder.categoryDesc.setVisibility(View.VISIBLE);
                holder.categoryDesc.setText(item.getFooter().getDescription());
            }else{
                holder.categoryDesc.setVisibility(View.GONE);
            }
            // Up arrow when isVisible returns true, down arrow otherwise.
            if(item.isVisible()){
                Glide.with(context).load(R.drawable.to_up_arrow).into(holder.categoryArrow);
            }else{
                Glide.with(context).load(R.drawable.to_down_arrow).into(holder.categoryArrow);
            }

        }else {

            // With images on, a confirmed booking uses the food section with an image; any other
            // row uses the text-only food section below.
            if (showImages && booking.getHasImage()) {
                holder.foodSection2.setVisibility(View.GONE);
                holder.foodSection.setVisibility(View.VISIBLE);
                holder.promoSection.setVisibility(View.GONE);
                holder.categorySection.setVisibility(View.GONE);
                holder.foodName.setText(booking.getName());
                if(!hideControls) {
                    // Controls are set both ways on each bind, so a recycled holder does not keep
                    // the hidden or shown state of its previous row.
                    holder.pluseMinesSection.setVisibility(View.VISIBLE);
                }else{
                    holder.pluseMinesSection.setVisibility(View.GONE);
                }


                // The food's own discount takes priority over the promotion percent. For
                // example, discount 10 with promotion 25 gives percent 10, and promotion 25 alone
                // gives percent 25.
                if(booking.getDiscount() > 0 || booking.getPromotion().getPercent() > 0){
                    // have discount
                    int percent  = 0;
                    if(booking.getDiscount() > 0){
                        percent  = booking.getDiscount();
                    }else{
                        percent = booking.getPromotion().getPercent();
                    }
                    // The base price for sized food is the first price entry, otherwise it is the
                    // total price. For example, a sized booking with entries 8.50 and 12.00 shows
                    // 8.50 struck through and the discounted value of 8.50 as the main price.
                    holder.priceWithoutDiscount.setVisibility(View.VISIBLE);
                    Double price = 0.0;
                    Double priceWithDiscount = 0.0;
                    if(booking.isSized()){
                        price = booking.getPriceEntries().get(0).getPrice();
                        priceWithDiscount = booking.getPriceEntries().get(0).getPrice();
                    }else{
                        price = booking.getTotalPrice();
                        priceWithDiscount = booking.getTotalPrice();
                    }
                    // Only this copy is discounted. price keeps the original value for the
                    // struck-through text.
                    priceWithDiscount = AppUtils.discountedPrice(priceWithDiscount,percent);
                    holder.foodPrice.setText(context.getString(R.string.price_sum)+" "+ AppUtils.formatPrice(priceWithDiscount)+"");
                    holder.priceWithoutDiscount.setText(""+ AppUtils.formatPrice(price));
                    // OR-ing keeps the view's other paint flags. The strike flag stays set on this
                    // view afterwards, but on rows without a discount the view is hidden, so the
                    // strike does not show.
                    holder.priceWithoutDiscount.setPaintFlags(holder.priceWithoutDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                }else {
                    // haveNoDiscount;
                    holder.priceWithoutDiscount.setVisibility(View.GONE);
                    if(booking.isSized()){
                        holder.foodPrice.setText(context.getString(R.string.price_sum)+" "+AppUtils.formatPrice(booking.getPriceEntries().get(0).getPrice())+"");
                    }else {
                        holder.foodPrice.setText(context.getString(R.string.price_sum)+" "+AppUtils.formatPrice(booking.getTotalPrice()) + "");
                    }
                }
                // Descriptions of length 0 or 1 are hidden. Visibility is set in both cases
                // because the holder may be recycled.
                if(booking.getDescription().length() > 1) {
                    holder.foodDescription.setVisibility(View.VISIBLE);
                    holder.foodDescription.setText(booking.getDescription());
                }else{
                    holder.foodDescription.setVisibility(View.GONE);

                }
                // The empty-string concatenation makes this the CharSequence overload.
                // setText(int) would treat the count as a string resource id.
                holder.pizzaNumber.setText(item.getCount()+"");
                // RoundedCorners(20) rounds the loaded image's corners with a 20-pixel radius
                // before it is shown.
                Glide.with(context).load(booking.getImageUrl()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(holder.foodImage);
                Glide.with(context).load(R.drawable.pluse_new_150).into(holder.pluseButton);
                Glide.with(context).load(R.drawable.mines_new_150).into(holder.minusButton);
                // Plus and minus pass the item at the captured position to the callback.
                // notifyDataSetChanged then rebinds every row, so any change the callback made to
                // counts or to the list is redrawn.
                holder.pluseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onItemAdded(items.get(position),position);
                        notifyDataSetChanged();

                    }
                });
                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onItemRemoved(items.get(position),position);
                        notifyDataSetChanged();
                    }
                });

            } else {
                // without image design
                holder.foodSection2.setVisibility(View.VISIBLE);
                holder.foodSection.setVisibility(View.GONE);
                holder.promoSection.setVisibility(View.GONE);
                holder.categorySection.setVisibility(View.GONE);
                Notifier.logMessage("without image themplate");
                if(!hideControls) {
                    holder.pluseMinesSection2.setVisibility(View.VISIBLE);
                }else{
                    holder.pluseMinesSection2.setVisibility(View.GONE);
                }

                // This text-only variant mirrors the image variant above, using the second set of
                // views and without a food image.
                holder.foodName2.setText(booking.getName());
                // The same discount rule applies here: food discount first, then promotion percent.
                if(booking.getDiscount() > 0 || booking.getPromotion().getPercent() > 0){
                    // have discount
                    int percent  = 0;
                    if(booking.getDiscount() > 0){
                        percent  = booking.getDiscount();
                    }else{
                        percent = booking.getPromotion().getPercent();
                    }

                    Double price = 0.0;
                    Double priceWithDiscount = 0.0;
                    if(booking.isSized()){
                        price = booking.getPriceEntries().get(0).getPrice();
                        priceWithDiscount = booking.getPriceEntries().get(0).getPrice();
                    }else{
                        price = booking.getTotalPrice();
                        priceWithDiscount = booking.getTotalPrice();
                    }
                    priceWithDiscount = AppUtils.discountedPrice(priceWithDiscount,percent);
                    Notifier.logMessage("price is : "+price+" ,"+"with discount is : "+priceWithDiscount);
                    holder.foodPrice2.setText(context.getString(R.string.price_sum)+" "+ AppUtils.formatPrice(priceWithDiscount)+"");
                    holder.priceWithoutDiscount2.setVisibility(View.VISIBLE);
                    holder.priceWithoutDiscount2.setText(""+ AppUtils.formatPrice(price));
                    holder.priceWithoutDiscount2.setPaintFlags(holder.priceWithoutDiscount2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


                }else {
                    // haveNoDiscount;
                    holder.priceWithoutDiscount2.setVisibility(View.GONE);
                    if(booking.isSized()){
                        holder.foodPrice2.setText(context.getString(R.string.price_sum)+" "+AppUtils.formatPrice(booking.getPriceEntries().get(0).getPrice())+"");
                    }else {
                        holder.foodPrice2.setText(context.getString(R.string.price_sum)+" "+AppUtils.formatPrice(booking.getTotalPrice()) + "");
                    }
                }
                if(booking.getDescription().length() > 1) {
                    holder.foodDescription2.setVisibility(View.VISIBLE);
                    holder.foodDescription2.setText(booking.getDescription());
                }else{
                    holder.foodDescription2.setVisibility(View.GONE);
                }
                holder.pizzaNumber2.setText(item.getCount()+"");
                Glide.with(context).load(R.drawable.pluse_new_150).into(holder.pluseButton2);
                Glide.with(context).load(R.drawable.mines_new_150).into(holder.minusButton2);
                // Same add and remove handling as the image section, attached to the text-only
                // buttons.
                holder.pluseButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onItemAdded(items.get(position),position);
                        notifyDataSetChanged();
                    }
                });
                holder.minusButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onItemRemoved(items.get(position),position);
                        notifyDataSetChanged();

                    }
                });

            }
        }
        // Attached for every row type, but only category rows show this section, so only they can
        // report onPositionChanged.
        holder.categorySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPositionChanged(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only stored. Rows already on screen keep their controls until they are rebound.
     */
    public void setHideControls(boolean hideControls){
        this.hideControls = hideControls;
    }

    public void setCallback(CartListener callback){
        this.callback = callback;
    }



    /**
     * Looks up the views of the promo section, the category section and both food variants once
     * per holder, so binding only toggles visibility and fills content.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout categorySection;
        public RelativeLayout promoSection;
        public RelativeLayout foodSection;
        public RelativeLayout foodSection2;
        public LinearLayout pluseMinesSection;
        public LinearLayout pluseMinesSection2;

        public TextView categoryTitle;
        public TextView categoryDesc;

        public ImageView categoryArrow;
        public ImageView foodImage;
        public ImageView pluseButton;
        public ImageView minusButton;
        public TextView foodName;
        public TextView foodDescription;
        public TextView foodPrice;
        public TextView pizzaNumber;
        public TextView promoText;
        // without image item
        public ImageView pluseButton2;
        public ImageView minusButton2;
        public TextView foodName2;
        public TextView foodDescription2;
        public TextView foodPrice2;
        public TextView pizzaNumber2;
        public TextView priceWithoutDiscount;
        public TextView priceWithoutDiscount2;

        public CartViewHolder(View itemView) {
            super(itemView);
            foodSection = itemView.findViewById(R.id.food_section);
            foodSection2 = itemView.findViewById(R.id.food_section2);
            promoSection = itemView.findViewById(R.id.promo_section);
            categorySection = itemView.findViewById(R.id.catagory_section);
            categoryTitle = itemView.findViewById(R.id.catagory_title);
            categoryDesc = itemView.findViewById(R.id.catagory_desc);
            categoryArrow = itemView.findViewById(R.id.catagory_arrow);
            foodImage = itemView.findViewById(R.id.image_food);
            pluseButton = itemView.findViewById(R.id.factor_pluse);
            minusButton = itemView.findViewById(R.id.factor_minus);
            foodName = itemView.findViewById(R.id.text_food_Name);
            foodDescription = itemView.findViewById(R.id.text_food_descrption);
            foodPrice = itemView.findViewById(R.id.food_price);
            pizzaNumber = itemView.findViewById(R.id.factor_pizza_number);
            promoText = itemView.findViewById(R.id.text_promo);
            pluseMinesSection = itemView.findViewById(R.id.food_pluse_mines_section);
            pluseButton2 = itemView.findViewById(R.id.factor_pluse2);
            minusButton2 = itemView.findViewById(R.id.factor_minus2);
            foodName2 = itemView.findViewById(R.id.text_food_Name2);
            foodDescription2 = itemView.findViewById(R.id.text_food_descrption2);
            foodPrice2 = itemView.findViewById(R.id.food_price2);
            pizzaNumber2 = itemView.findViewById(R.id.factor_pizza_number2);
            pluseMinesSection2 = itemView.findViewById(R.id.food_pluse_mines_section2);
            priceWithoutDiscount = itemView.findViewById(R.id.food_price_without_discount);
            priceWithoutDiscount2 = itemView.findViewById(R.id.food_price_without_discount2);
        }
    }
}
