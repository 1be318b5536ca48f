/*
 * Binds a list of product records to a RecyclerView in which every row inflates the same layout
 * with four sections (shop, title, opening time, platform). onBindViewHolder shows exactly one
 * section, chosen by the record's sort order, and hides the other three. Shop rows fill name,
 * phone, address and email from the record and attach tap handlers that start map, call and email
 * intents built from that same record. Time rows turn a day index into a localized day name, and
 * platform rows load a bundled image and open a web page. Rows with an unrecognized sort order
 * show no section at all.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.food.Notifier;
import app.food.ProductRecord;
import app.listeners.AboutListener;

import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;
import java.util.Locale;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {
    //creating a List to hold our products
    public ArrayList<ProductRecord> items = new ArrayList<>();
    //creating a context to save the context send through our constructor
    public Context context;

    public AboutListener listener;
    public LayoutInflater inflater;

    /**
     * The adapter keeps the caller's list reference rather than a copy, so changes the caller
     * makes to that list appear after the adapter is notified.
     */
    public AboutAdapter(Context mCtx, ArrayList<ProductRecord> items) {

        this.items = items;
        this.context = mCtx;
        // One inflater is created here and reused by every onCreateViewHolder call.
        inflater = LayoutInflater.from(mCtx);
    }

    /**
     * Every row uses the same item_about layout whatever its view type; which part shows is
     * decided later in onBindViewHolder.
     */
    @Override
    public AboutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating the layout file to hold in the architecture
        View itemView = inflater.inflate(R.layout.item_about, parent, false);
        return new AboutViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AboutViewHolder holder, int position) {
        //getting the product present in the list on particular position
        final ProductRecord item = items.get(position);
        Notifier.logMessage("type is : "+item.getSortOrder());
        // Holders are recycled between rows, so each branch sets the visibility of all four
        // sections explicitly. Without that, a recycled holder could keep the previous row's
        // section visible alongside the new one.
        if (item.getSortOrder() == 2) {
            Notifier.logMessage("its shop item");
            holder.platformSection.setVisibility(View.GONE);
            holder.timeSection.setVisibility(View.GONE);
            holder.titleSection.setVisibility(View.GONE);
            holder.shopSection.setVisibility(View.VISIBLE);
            // getCategory supplies the shop name here and also the label in parentheses in the map
            // URI below.
            holder.shopName.setText(item.getCategory());
            // The phone label is built from getImageUrl, and the call listener dials that same number.
            holder.supportPhone.setText(context.getString(R.string.support) + " " + item.getImageUrl());
            holder.shopAddress.setText(context.getString(R.string.address) + " " + item.getSubtitle());
            holder.supportEmail.setText(context.getString(R.string.email) + " " + item.getCode());
            holder.viewOnMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notifier.logMessage("map clicked");
                    // The destination is getModel and getBrand joined by a comma, followed by the
                    // category in parentheses. For example, model "A", brand "B" and category "C"
                    // give daddr=A,B(C).
                    String strUri = String.format(Locale.ENGLISH,"http://maps.google.com/maps?daddr=" + item.getModel() + "," + item.getBrand() + "(" + item.getCategory() + ")");
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri));
                    // The intent is limited to the maps app package. The resolveActivity check
                    // makes the tap do nothing when no activity can handle it, instead of
                    // throwing.
                    intent.setPackage("com.google.android.apps.maps");
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
            });
            holder.supportPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notifier.logMessage("phone clicked");
                    // ACTION_CALL places the call directly rather than opening the dialer, so the
                    // app needs the CALL_PHONE permission granted for this to start.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getImageUrl()));
                    context.startActivity(callIntent);
                }
            });
            holder.supportEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notifier.logMessage("email clicked " + item.getCode());
                    // The mailto address comes from getCode, the same value shown in the email
                    // label. The chooser lets the user pick which mail app sends it.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + item.getCode()));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    intent.putExtra(Intent.EXTRA_TEXT, " ");
                    context.startActivity(Intent.createChooser(intent, "Chooser Title"));
                }
            });
        } else if (item.getSortOrder() == 5) {
            holder.shopSection.setVisibility(View.GONE);
            holder.timeSection.setVisibility(View.GONE);
            holder.platformSection.setVisibility(View.GONE);
            holder.titleSection.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTitle());
        } else if (item.getSortOrder() == 3) {
            Notifier.logMessage("its time item");
            holder.shopSection.setVisibility(View.GONE);
            holder.platformSection.setVisibility(View.GONE);
            holder.titleSection.setVisibility(View.GONE);
            holder.timeSection.setVisibility(View.VISIBLE);
            // Level values 0 to 6 map to Monday through Sunday. Any other level, such as 7 or -1,
            // leaves the day name blank.
            if (item.getLevel() == 0) {
                holder.dayName.setText(context.getString(R.string.monday));
            } else if (item.getLevel() == 1) {
                holder.dayName.setText(context.getString(R.string.tuesday));
            } else if (item.getLevel() == 2) {
                holder.dayName.setText(context.getString(R.string.wednesday));
            } else if (item.getLevel() == 3) {
                holder.dayName.setText(context.getString(R.string.thursday));
            } else if (item.getLevel() == 4) {
                holder.dayName.setText(context.getString(R.string.friday));
            } else if (item.getLevel() == 5) {
                holder.dayName.setText(context.getString(R.string.saturday));
            } else if (item.getLevel() == 6) {
                holder.dayName.setText(context.getString(R.string.sunday));
            } else {
                holder.dayName.setText("");
            }
            // The hours text for a time row comes from the record's getAddress value.
            holder.dayHours.setText(item.getAddress());
        } else if (item.getSortOrder() == 4) {
            Notifier.logMessage("its platform item");
            holder.shopSection.setVisibility(View.GONE);
            holder.timeSection.setVisibility(View.GONE);
            holder.titleSection.setVisibility(View.GONE);
            holder.platformSection.setVisibility(View.VISIBLE);
            // The platform image is a bundled drawable, loaded through Glide on every bind of a
            // platform row.
            Glide.with(context).load(R.drawable.foodapp).into(holder.platformImage);
            holder.platformSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notifier.logMessage("platform clicked");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://platform.example"));
                    context.startActivity(browserIntent);
                }
            });
        } else {
            // Any sort order other than 2, 3, 4 or 5 (for example 0 or 6) hides all four sections,
            // leaving an empty row.
            holder.shopSection.setVisibility(View.GONE);
            holder.timeSection.setVisibility(View.GONE);
            holder.titleSection.setVisibility(View.GONE);
            holder.platformSection.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        //returns the size of the list
        return items.size();
    }

    public void setListener(AboutListener mListener) {
        this.listener = mListener;
    }

    /**
     * All section and text views are looked up once per holder, so each bind only changes their
     * content and visibility.
     */
    public class AboutViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout, timeSection;
        public RelativeLayout shopSection, platformSection, titleSection;
        public TextView shopName;
        public TextView viewOnMap;
        public TextView shopAddress, supportPhone, supportEmail;
        public TextView dayName, dayHours;
        public TextView titleText;
        public ImageView platformImage;

        public AboutViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.mRoot);
            timeSection = itemView.findViewById(R.id.about_time_section);
            platformSection = itemView.findViewById(R.id.about_foodapp_section);
            titleSection = itemView.findViewById(R.id.about_title_section);
            shopSection = itemView.findViewById(R.id.about_shop_section);
            shopName = itemView.findViewById(R.id.text_about_shop_name);
            viewOnMap = itemView.findViewById(R.id.text_about_view_on_map);
            shopAddress = itemView.findViewById(R.id.text_about_shop_address);
            supportPhone = itemView.findViewById(R.id.text_about_shop_support_phone);
            supportEmail = itemView.findViewById(R.id.text_about_shop_support_email);
            dayName = itemView.findViewById(R.id.text_about_day_name);
            dayHours = itemView.findViewById(R.id.text_about_day_hours);
            titleText = itemView.findViewById(R.id.text_about_title);
            platformImage = itemView.findViewById(R.id.about_foodapp_image);
        }
    }
}
