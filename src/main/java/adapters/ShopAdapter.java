/*
 * Binds ExamDetails entries to tappable rows with a next-arrow image and a two-line label. Tapping
 * a row sends the position and a newly constructed AddonOption to the AddonClickListener given
 * through setListener, which must be set before any tap.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.food.AddonOption;
import app.food.AppUtils;
import app.food.ExamDetails;
import listeners.AddonClickListener;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

/**
 * Lists shops, each showing the lunch menu title above the shop's name.
 */
public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

    /**
     * Unlike the other adapters' lists, this one has no default. The constructor's argument is its
     * only source, and getItemCount needs it to be non-null.
     */
    public ArrayList<ExamDetails> items;

    public Context context;
    public AddonClickListener listener;

    public LayoutInflater inflater;

    public ShopAdapter(Context context, ArrayList<ExamDetails> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_lunch_menu_shops, parent, false);
        ShopViewHolder holder = new ShopViewHolder(v);
        return holder;
    }




    @Override
    public void onBindViewHolder(ShopViewHolder holder, final int position) {
        final ExamDetails currentObject = items.get(position);

        // Glide loads the arrow drawable again on every bind.
        Glide.with(context).load(R.drawable.nextstep).into(holder.nextImage);

        // The added line break places the name on its own line below the title.
        holder.nameText.setText(AppUtils.getLunchMenuTitle()+" \n"+currentObject.getName());

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No shop data goes with the tap, so only the position identifies which shop was
                // chosen.
                listener.onItemClick(position, new AddonOption());
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(AddonClickListener listener){
        this.listener = listener;
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView nextImage;
        public RelativeLayout root;
        /**
         * Looks up the three views once per inflated row. Their contents are set in bind.
         */
        public ShopViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.mRoot);
            nameText = itemView.findViewById(R.id.textShopName);
            nextImage = itemView.findViewById(R.id.imageNext);
        }
    }
}
