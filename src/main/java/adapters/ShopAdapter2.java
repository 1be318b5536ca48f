/*
 * Lists shops in a RecyclerView, one row per ExamDetails, showing the name, the description,
 * optional delivery and pickup badges, and an open or closed state. Each bind derives the badges
 * and the open state from the ExamDetails values. Visibility and text are set in both outcomes, so
 * a recycled row carries nothing over from its previous shop. A tap on a row sends its position to
 * CartListener.onShopClick, so setCallback must be called before the first tap.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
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

import java.util.Collections;
import java.util.List;

import app.food.ExamDetails;
import app.food.Notifier;
import app.foodorder.CartListener;

public class ShopAdapter2 extends RecyclerView.Adapter<ShopAdapter2.ShopViewHolder> {


    public CartListener callback;
    /**
     * Empty only until the constructor replaces it with the caller's list, which is kept without
     * copying.
     */
    public List<ExamDetails> shops = Collections.emptyList();
    public Context context;
    public LayoutInflater inflater;
    public Typeface typeface;

    public ShopAdapter2(Context context, List<ExamDetails> data){
        this.context = context;
        shops = data;
        inflater = LayoutInflater.from(context);
        // The font is loaded from assets each time an adapter is created. A missing asset makes
        // Typeface.createFromAsset throw, so construction fails.
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/byekan.ttf");

        // size() is called here, so the list passed in must not be null.
        Notifier.logMessage("there is :"+shops.size()+" shops");


    }


    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sefaresh_shops,parent,false);
        ShopViewHolder holder = new ShopViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        ExamDetails shop = shops.get(position);
        holder.shopName.setText(shop.getName());
        holder.shopAddress.setText(shop.getDescription());
        // The delivery badge appears only when getMinutes() returns exactly 1. Any other value,
        // such as 0 or 2, hides it.
        if(shop.getMinutes() == 1){
            holder.deliverySection.setVisibility(View.VISIBLE);
            holder.deliveryText.setText(R.string.delivery);
            Glide.with(context).load(R.drawable.tick).into(holder.deliveryImage);
        }else{
            holder.deliverySection.setVisibility(View.GONE);
        }
        // Same rule for the pickup badge: it shows only when getScore() returns exactly 1.
        if(shop.getScore() == 1){
            holder.pickupSection.setVisibility(View.VISIBLE);
            holder.pickupText.setText(R.string.pickup);
            Glide.with(context).load(R.drawable.tick).into(holder.pickupImage);
        }else{
            holder.pickupSection.setVisibility(View.GONE);
        }
        // Open requires both isEnabled and isReady. A shop that is enabled but not ready shows the
        // closed text and the closed icon.
        if(shop.isEnabled() && shop.isReady()){
            holder.openCloseText.setText(R.string.open);
            Glide.with(context).load(R.drawable.tick).into(holder.openCloseImage);
        }else{
            holder.openCloseText.setText(R.string.closed);
            Glide.with(context).load(R.drawable.shop_closed).into(holder.openCloseImage);

        }


        // Passes the position captured at bind time, as it is, to the callback.
        holder.itemSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onShopClick(position);
            }
        });


    }

    public void setCallback(CartListener listener){
        callback = listener;

    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    /**
     * Resolves every row view once per holder, so each bind only sets text, images and visibility.
     */
    public class ShopViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout itemSection;
        public RelativeLayout openCloseSection;
        public RelativeLayout deliverySection;
        public RelativeLayout pickupSection;
        public LinearLayout   shopLinearSection;
        public ImageView towardImage;
        public ImageView openCloseImage;
        public ImageView deliveryImage;
        public ImageView pickupImage;
        public TextView shopName;
        public TextView shopAddress;
        public TextView openCloseText;
        public TextView deliveryText;
        public TextView pickupText;



        public ShopViewHolder(View itemView) {
            super(itemView);
            itemSection = itemView.findViewById(R.id.item_section);
            openCloseSection = itemView.findViewById(R.id.shop_open_close_section);
            deliverySection = itemView.findViewById(R.id.shop_delivery_section);
            pickupSection = itemView.findViewById(R.id.shop_pickup_section);
            shopLinearSection = itemView.findViewById(R.id.shop_linear_section);

            towardImage = itemView.findViewById(R.id.image_toward);
            openCloseImage = itemView.findViewById(R.id.image_shop_open_close);
            deliveryImage = itemView.findViewById(R.id.image_shop_delivery);
            pickupImage = itemView.findViewById(R.id.image_shop_pickup);

            shopName = itemView.findViewById(R.id.text_shop_name);
            shopAddress = itemView.findViewById(R.id.text_shop_address);
            openCloseText = itemView.findViewById(R.id.text_shop_open_close);
            deliveryText = itemView.findViewById(R.id.text_shop_delivery);
            pickupText = itemView.findViewById(R.id.text_shop_pickup);



        }
    }
}
