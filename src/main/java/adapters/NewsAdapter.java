/*
 * Binds ArticleRow entries to news cards and shows or hides optional parts of each card based on
 * the length of the row's strings. The author goes in the title and the genre in the description.
 * The headline goes in the coupon section, and Glide loads the slug as an image source into the
 * image view. A tap on the card passes the position to the NewsListener given through setListener.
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

import app.food.ArticleRow;
import listeners.NewsListener;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {


    public ArrayList<ArticleRow> items = new ArrayList<>();

    public Context context;
    public NewsListener listener;

    public LayoutInflater inflater;

    public NewsAdapter(Context context, ArrayList<ArticleRow> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.news_item, parent, false);
        NewsViewHolder holder = new NewsViewHolder(v);
        return holder;
    }




    @Override
    public void onBindViewHolder(NewsViewHolder holder, final int position) {
        final ArticleRow currentObject = items.get(position);

        holder.titleText.setText(currentObject.getAuthor());

        // A length greater than one hides empty and one-character genres, and the same rule
        // governs the headline below. Each branch sets visibility explicitly, since holders are
        // recycled.
        if(currentObject.getGenre().length()>1){
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(currentObject.getGenre());
        }
        else{
            holder.descriptionText.setVisibility(View.GONE);
        }

        if(currentObject.getHeadline().length()>1){
            holder.couponSection.setVisibility(View.VISIBLE);
            holder.couponCode.setText(currentObject.getHeadline());
        }
        else{
            holder.couponSection.setVisibility(View.GONE);
        }

        // The slug counts as an image source only when it is longer than ten characters. Shorter
        // values hide the image, so no load starts. While a load runs, the progress_animation
        // drawable is shown.
        if(currentObject.getSlug().length()>10){
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(currentObject.getSlug())
                    .placeholder(R.drawable.progress_animation)
                    .into(holder.image);
        }
        else{
            holder.image.setVisibility(View.GONE);
        }

        holder.newsSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. The listener must be set first.
                listener.onItemClick(position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(NewsListener listener){
        this.listener = listener;
    }


    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText,descriptionText;
        public TextView couponTitle,couponCode;
        public ImageView image;
        public RelativeLayout couponSection,newsSection;

        public NewsViewHolder(View itemView) {
            super(itemView);

            // couponTitle is looked up but never written here, so its text comes from the layout.
            titleText = itemView.findViewById(R.id.news_title);
            descriptionText = itemView.findViewById(R.id.news_description);
            couponCode =  itemView.findViewById(R.id.news_couponcode);
            couponTitle = itemView.findViewById(R.id.news_couponcode_title);
            image =  itemView.findViewById(R.id.news_image);
            couponSection =  itemView.findViewById(R.id.news_coupon_section);
            newsSection =  itemView.findViewById(R.id.news_section);

        }


    }
}
