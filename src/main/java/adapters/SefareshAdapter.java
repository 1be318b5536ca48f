/*
 * Binds SectionItem basket rows to compact items that show the row's count with an "x" suffix and
 * a remove image. Tapping that image passes the position to the BasketListener given through
 * setListener, which must be set before any tap. A font loaded from the app assets is applied to
 * the count text when each holder is created.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.booking.Booking;
import app.food.SectionItem;
import listeners.BasketListener;

import fi.callevel.friednfresh.R;

import java.util.Collections;
import java.util.List;

public class SefareshAdapter extends RecyclerView.Adapter<SefareshAdapter.SefareshViewHolder> {

    public List<SectionItem> items = Collections.emptyList();
    public Typeface typeface;
    public Context context;
    public BasketListener listener;

    public LayoutInflater inflater;

    public SefareshAdapter(Context context, List<SectionItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // Created before any holder exists, because the holder constructor applies it.
        typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/byekan.ttf");

    }


    @Override
    public SefareshViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.sefaresh_item, parent, false);
        SefareshViewHolder holder = new SefareshViewHolder(v);
        return holder;
    }




    @Override
    public void onBindViewHolder(SefareshViewHolder holder, final int position) {
        final SectionItem currentItem = items.get(position);
        final Booking currentObject = currentItem.getHeader();

        int count = currentItem.getCount();

        // Glide loads the remove image on every bind. Its click handler is replaced each time with
        // one that captures this position.
        Glide.with(context).load(R.drawable.mines_sefaresh).into(holder.mineImage);
        holder.mineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeItem(position);
            }
        });

        // Example: a count of 3 displays "3x".
        holder.minTitle.setText(""+count+"x");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(BasketListener listener){
        this.listener = listener;
    }




    public class SefareshViewHolder extends RecyclerView.ViewHolder {
        public ImageView minImage,mineImage;
        public TextView minTitle;


        /**
         * Inner rather than static, so it can reach the adapter's typeface.
         */
        public SefareshViewHolder(View itemView) {
            super(itemView);
            minImage = itemView.findViewById(R.id.min_image_food_item);
            mineImage = itemView.findViewById(R.id.mine_sefaresh);
            minTitle = itemView.findViewById(R.id.min_title_food_item);
            minTitle.setTypeface(typeface);

        }


    }
}
