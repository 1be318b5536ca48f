/*
 * Shows saved payment cards in a RecyclerView, one row per ChoiceItem, each with a tick mark, a
 * card icon and the number masked down to its last four digits. The row whose index equals
 * selectedPosition gets the filled tick, and every other row gets the empty one. Taps on a row,
 * its edit text or its remove text go to the AddressListener with that row's position. The adapter
 * never changes the list or the selection itself, so the owner sets both and then refreshes the
 * view.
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

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

import app.food.ChoiceItem;
import listeners.AddressListener;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {


    /**
     * Adapter positions start at 0, so -1 matches no row and every row shows the empty tick until
     * a selection is set.
     */
    public int selectedPosition = -1;
    public LayoutInflater inflater;
    public AddressListener callback;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so later
     * edits to that list appear after a notify call.
     */
    public ArrayList<ChoiceItem> cards = new ArrayList<>();
    public Context context;

    public CardAdapter(Context context, ArrayList<ChoiceItem> data) {
        this.context = context;
        this.cards = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_stripe_card, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        final ChoiceItem card = cards.get(position);
        if(position == selectedPosition){
            Glide.with(context).load(R.drawable.p_tick).into(holder.tickImage);
        }else{
            Glide.with(context).load(R.drawable.p_no_tick).into(holder.tickImage);
        }

        Glide.with(context).load(R.drawable.creditcard).into(holder.brandImage);

        // Only getLastFour is shown after the fixed mask.
        holder.numberText.setText("**** **** **** "+card.getLastFour());
        // Each listener reports the position captured at bind time. The callback must already be
        // set, because it is called without any check.
        holder.itemSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCardSelected(position);
            }
        });

        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCardEdited(position);
            }
        });

        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCardRemoved(position);
            }
        });
    }

    /**
     * Only stores the index. The ticks on screen change only after the owner triggers a rebind,
     * for example with notifyDataSetChanged.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }


    public void setCallback(AddressListener listener){
        callback = listener;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout itemSection;
        public ImageView tickImage;
        public ImageView brandImage;
        public TextView numberText;
        public TextView editText;
        public TextView removeText;

        public CardViewHolder(View itemView) {
            super(itemView);
            itemSection = itemView.findViewById(R.id.item_section);
            tickImage = itemView.findViewById(R.id.image_card_tick);
            brandImage = itemView.findViewById(R.id.image_card_brand);
            numberText = itemView.findViewById(R.id.text_card_number);
            removeText = itemView.findViewById(R.id.text_remove_card);
            editText = itemView.findViewById(R.id.text_edit_card);

        }
    }
}
