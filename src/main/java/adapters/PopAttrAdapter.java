/*
 * Renders a list of LayoutConfig entries, where each row chooses one of four stacked layouts: a
 * title header, a row with a tick image, a row with a radio image, or an addon row with a down
 * arrow and an optional trash icon. isEnabled marks header rows. For other rows getWidth picks the
 * layout: 4 for addon, 2 for tick, and any other value for radio. getScale supplies the price,
 * getHint an optional description and isVisible which of two marker drawables is loaded. Taps go
 * to an AddonChangeListener as onRowSelected or onRowRemoved, together with the position and the
 * entry.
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

import app.food.AppUtils;
import app.food.LayoutConfig;
import app.food.Notifier;
import listeners.AddonChangeListener;

import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;
import java.util.List;

public class PopAttrAdapter extends RecyclerView.Adapter<PopAttrAdapter.PopAttrViewHolder> {
    //creating a List to hold our products
    public List<LayoutConfig> items = new ArrayList<>();
    //creating a context to save the context send through our constructor
    public Context context;

    public AddonChangeListener listener;
    public LayoutInflater inflater;

    public PopAttrAdapter(Context mCtx, List<LayoutConfig> items) {


        this.items = items;
        this.context = mCtx;
        inflater = LayoutInflater.from(mCtx);
    }

    @Override
    public PopAttrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating the layout file to hold in the architecture
        View itemView = inflater.inflate(R.layout.item_pop_attr, parent, false);
        return new PopAttrViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PopAttrViewHolder holder, final int position) {
        //getting the product present in the list on particular position
        final LayoutConfig item = items.get(position);

        // isEnabled is checked before width, so an enabled entry always renders as a title row
        // whatever its width value.
        if (item.isEnabled()) {
            holder.titleRow.setVisibility(View.VISIBLE);
            holder.selectableRow.setVisibility(View.GONE);
            holder.unselectableRow.setVisibility(View.GONE);
            holder.addonRow.setVisibility(View.GONE);
            holder.titleTitle.setText(item.getCaption());
        } else {
            // Width 4 is the addon row. Like every branch, it hides the other three rows
            // explicitly so a recycled holder does not keep the previous row's layout.
            if (item.getWidth() == 4) {
                holder.titleRow.setVisibility(View.GONE);
                holder.selectableRow.setVisibility(View.GONE);
                holder.unselectableRow.setVisibility(View.GONE);
                holder.addonRow.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.arrow_down).into(holder.arrowDownImage);
                // A positive scale is appended to the caption as a formatted price. Zero or a
                // negative value shows the caption alone, with no "free" text, unlike the other
                // two row kinds.
                if (item.getScale() > 0.0) {
                    holder.addonText.setText(item.getCaption() + " " + AppUtils.formatPrice(item.getScale()));
                } else {
                    holder.addonText.setText(item.getCaption());
                }
                // The trash icon appears only when the entry is locked and not hidden. For
                // example, locked true with hidden false shows it, while locked true with hidden
                // true does not.
                if (item.isLocked() && !item.isHidden()) {
                    holder.trashImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.trash).into(holder.trashImage);
                } else {
                    holder.trashImage.setVisibility(View.GONE);
                }
            } else {
                // Width 1 and the final else branch render the same radio row, so widths such as
                // 0, 3 or 5 look exactly like width 1.
                if (item.getWidth() == 1) {
                    holder.titleRow.setVisibility(View.GONE);
                    holder.selectableRow.setVisibility(View.GONE);
                    holder.addonRow.setVisibility(View.GONE);
                    holder.unselectableRow.setVisibility(View.VISIBLE);
                    holder.unselectableTitle.setText(item.getCaption());
                    // A description shows only when the hint is longer than one character, so an
                    // empty or single-character hint hides it. getHint must not return null, since
                    // length() is called on it directly.
                    if (item.getHint().length() > 1) {
                        holder.unselectableDescription.setVisibility(View.VISIBLE);
                        holder.unselectableDescription.setText(item.getHint());
                    } else {
                        holder.unselectableDescription.setVisibility(View.GONE);
                    }
                    if (item.getScale() > 0.0) {
                        holder.unselectablePrice.setText(AppUtils.formatPrice(item.getScale()));
                    } else {
                        // A scale of zero or below shows the localized "free" string instead of a
                        // price.
                        holder.unselectablePrice.setText(context.getString(R.string.free));
                    }
                    // isVisible false loads radio_khali and true loads radio_por. The tick row
                    // below makes the same choice between tick_khali and tick_por.
                    if (!item.isVisible()) {
                        Glide.with(context).load(R.drawable.radio_khali).into(holder.radioImage);
                    } else {
                        Glide.with(context).load(R.drawable.radio_por).into(holder.radioImage);
                    }
                } else if (item.getWidth() == 2) {
                    holder.titleRow.setVisibility(View.GONE);
                    holder.selectableRow.setVisibility(View.VISIBLE);
                    holder.unselectableRow.setVisibility(View.GONE);
                    holder.addonRow.setVisibility(View.GONE);
                    holder.selectableTitle.setText(item.getCaption());
                    if (item.getHint().length() > 1) {
                        holder.selectableDescription.setVisibility(View.VISIBLE);
                        holder.selectableDescription.setText(item.getHint());
                    } else {
                        holder.selectableDescription.setVisibility(View.GONE);
                    }
                    if (item.getScale() > 0.0) {
                        holder.selectablePrice.setText(AppUtils.formatPrice(item.getScale()));
                    } else {
                        holder.selectablePrice.setText(context.getString(R.string.free));
                    }
                    // The condition is written the other way round from the radio branch, but the
                    // mapping is the same: isVisible true loads the "por" drawable.
                    if (item.isVisible()) {
                        Glide.with(context).load(R.drawable.tick_por).into(holder.tickImage);
                    } else {
                        Glide.with(context).load(R.drawable.tick_khali).into(holder.tickImage);
                    }
                } else {
                    holder.titleRow.setVisibility(View.GONE);
                    holder.selectableRow.setVisibility(View.GONE);
                    holder.addonRow.setVisibility(View.GONE);
                    holder.unselectableRow.setVisibility(View.VISIBLE);
                    holder.unselectableTitle.setText(item.getCaption());
                    if (item.getHint().length() > 1) {
                        holder.unselectableDescription.setVisibility(View.VISIBLE);
                        holder.unselectableDescription.setText(item.getHint());
                    } else {
                        holder.unselectableDescription.setVisibility(View.GONE);
                    }
                    if (item.getScale() > 0.0) {
                        holder.unselectablePrice.setText(AppUtils.formatPrice(item.getScale()));
                    } else {
                        holder.unselectablePrice.setText(context.getString(R.string.free));
                    }
                    if (!item.isVisible()) {
                        Glide.with(context).load(R.drawable.radio_khali).into(holder.radioImage);
                    } else {
                        Glide.with(context).load(R.drawable.radio_por).into(holder.radioImage);
                    }
                }
            }

        }


        // Listeners go on every row, including hidden ones; only the visible row can actually be
        // clicked. The unselectable, selectable and addon rows all report onRowSelected, so the
        // listener must tell them apart by the item itself.
        holder.unselectableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notifier.logMessage("unselectable item clicked");
                listener.onRowSelected(position, item);
            }
        });
        holder.selectableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notifier.logMessage("selectable clicked");
                listener.onRowSelected(position, item);
            }
        });
        holder.addonRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notifier.logMessage("selectable clicked");
                listener.onRowSelected(position, item);
            }
        });
        // The trash tap reports onRowRemoved rather than onRowSelected. It can only be reached
        // while the icon is visible, that is, for locked, non-hidden addon rows.
        holder.trashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notifier.logMessage("trash clicked");
                listener.onRowRemoved(position, item);
            }
        });
    }


    @Override
    public int getItemCount() {
        //returns the size of the list
        return items.size();
    }

    /**
     * The listener must be set before any row is tapped, because every handler calls it as soon as
     * it is tapped.
     */
    public void setListener(AddonChangeListener mListener) {
        this.listener = mListener;
    }

    /**
     * Each holder contains all four row layouts, and onBindViewHolder hides three of them for
     * every entry.
     */
    public class PopAttrViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout titleRow, selectableRow, unselectableRow, addonRow;
        public ImageView tickImage, radioImage, arrowDownImage, trashImage;
        public TextView titleTitle, selectableTitle, selectableDescription, selectablePrice;
        public TextView unselectableTitle, unselectableDescription, unselectablePrice, addonText;

        public PopAttrViewHolder(View itemView) {
            super(itemView);
            titleRow = itemView.findViewById(R.id.item_title);
            selectableRow = itemView.findViewById(R.id.item_selectable);
            unselectableRow = itemView.findViewById(R.id.item_un_selectable);
            addonRow = itemView.findViewById(R.id.item_addon);
            tickImage = itemView.findViewById(R.id.item_image_tick);
            radioImage = itemView.findViewById(R.id.item_image_radio);
            arrowDownImage = itemView.findViewById(R.id.image_arrow_down);
            trashImage = itemView.findViewById(R.id.image_trash);
            titleTitle = itemView.findViewById(R.id.item_title_title);
            selectableTitle = itemView.findViewById(R.id.item_selectable_title);
            selectableDescription = itemView.findViewById(R.id.item_selectable_description);
            selectablePrice = itemView.findViewById(R.id.item_selectable_price);
            unselectableTitle = itemView.findViewById(R.id.item_un_selectable_title);
            unselectableDescription = itemView.findViewById(R.id.item_un_selectable_description);
            unselectablePrice = itemView.findViewById(R.id.item_un_selectable_price);
            addonText = itemView.findViewById(R.id.text_addon);
        }
    }
}
