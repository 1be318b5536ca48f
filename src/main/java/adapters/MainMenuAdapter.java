/*
 * Shows AddonOption entries as menu cards. Each row holds three alternative layouts, and bind
 * makes exactly one of them visible. The last entry uses the third layout, which has only a title
 * and an image. Earlier entries alternate by position between the second and first layouts, which
 * add a description. Glide loads each image from the option's resource id. A tap on the row root
 * passes the position and the option to the AddonClickListener given through setListener. A font
 * loaded once from the app's assets is applied to every title and description view when a holder
 * is created.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.food.AddonOption;
import listeners.AddonClickListener;

import fi.callevel.friednfresh.R;

import java.util.Collections;
import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MainMenuViewHolder> {


    public List<AddonOption> items = Collections.emptyList();
    public Typeface typeface;
    public Context context;
    public AddonClickListener listener;

    public LayoutInflater inflater;


    public MainMenuAdapter(Context context, List<AddonOption> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // The typeface is created once per adapter and shared by all holders. It must exist before
        // onCreateViewHolder runs, because the holder constructor reads it.
        typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/byekan.ttf");

    }


    @Override
    public MainMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.main_item, parent, false);
        MainMenuViewHolder holder = new MainMenuViewHolder(v);
        return holder;
    }




    @Override
    public void onBindViewHolder(MainMenuViewHolder holder, final int position) {
        final AddonOption currentObject = items.get(position);


        // the last item uses the third layout, the others alternate between the second and the first
        if(position == items.size()-1){
            // All three layouts are set on every bind because recycled holders keep the visibility
            // from their previous position.
            holder.thirdLayout.setVisibility(View.VISIBLE);
            holder.firstLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.GONE);

            holder.title3.setText(currentObject.getTitle());

            Glide.with(context).load(currentObject.getImageResId()).into(holder.image3);
        }
        else {
            if ( position % 2 == 0) {

                holder.firstLayout.setVisibility(View.GONE);
                holder.thirdLayout.setVisibility(View.GONE);
                holder.secondLayout.setVisibility(View.VISIBLE);

                holder.title2.setText(currentObject.getTitle());
                holder.description2.setText(currentObject.getDescription());

                Glide.with(context).load(currentObject.getImageResId()).into(holder.image2);

            }else {
                holder.secondLayout.setVisibility(View.GONE);
                holder.thirdLayout.setVisibility(View.GONE);
                holder.firstLayout.setVisibility(View.VISIBLE);

                holder.title1.setText(currentObject.getTitle());
                holder.description1.setText(currentObject.getDescription());

                Glide.with(context).load(currentObject.getImageResId()).into(holder.image1);
            }
        }

        // The listener gets both the position and the option captured at bind time, and it must be
        // set before any tap.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, currentObject);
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




    public class MainMenuViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout firstLayout,secondLayout,thirdLayout,rootView;
        public ImageView image1,image2,image3;
        public TextView title1,title2,title3;
        public TextView description1,description2;

        /**
         * Inner rather than static, because it reads the adapter's typeface. The third layout has
         * no description view to style.
         */
        public MainMenuViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.main_item_root);

            firstLayout = itemView.findViewById(R.id.main_first_layout);
            secondLayout = itemView.findViewById(R.id.main_second_layout);
            thirdLayout = itemView.findViewById(R.id.main_third_layout);

            title1 = itemView.findViewById(R.id.main_item_title1);
            description1 = itemView.findViewById(R.id.main_item_description);
            image1 = itemView.findViewById(R.id.main_item_image);
            title1.setTypeface(typeface);
            description1.setTypeface(typeface);


            title2 = itemView.findViewById(R.id.main_item_title2);
            description2 = itemView.findViewById(R.id.main_item_description2);
            image2 = itemView.findViewById(R.id.main_item_image2);
            title2.setTypeface(typeface);
            description2.setTypeface(typeface);


            title3 = itemView.findViewById(R.id.main_item_title3);
            image3 = itemView.findViewById(R.id.main_item_image3);
            title3.setTypeface(typeface);
        }


    }
}
