/*
 * Shows a food item's sizes and options as one flat list of LayoutConfig rows in a RecyclerView
 * and keeps a running price for the current choice. setData must supply size names, size prices
 * and product bundles before the view is created. onCreateView then calls buildRows to flatten
 * them and updatePrices to fill the price texts. Row taps come back from PopAttrAdapter through
 * onRowSelected and onRowRemoved, and picks from a child Dialog_addons come back through
 * onValueChanged. Each of these handlers changes rows and products in place, refreshes the adapter
 * and recomputes the total. The add button hands the result to the host activity through
 * OrderListener2.
 */
package fi.callevel.justeatbest.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PopAttrAdapter;

import app.booking.AddonItem;
import app.booking.PriceEntry;
import app.booking.ProductBundle;
import app.booking.Tag;

import app.food.AddonOption;
import app.food.AppUtils;
import app.food.LayoutConfig;
import app.food.Notifier;

import listeners.AddonChangeListener;
import listeners.OrderListener2;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

/**
 * Registers itself as the listener of both its row adapter and every Dialog_addons it opens, so
 * all edits to rows, sizes and products go through the handlers in this class.
 */
public class MyDialog_size_attr extends DialogFragment implements View.OnClickListener, AddonChangeListener {


    /**
     * Set by casting the host in onAttach, or in onCreateView when onAttach did not run; the cast
     * throws ClassCastException if the host does not implement OrderListener2.
     */
    public OrderListener2 callback;


    public RelativeLayout cancelAddLayout, addFoodLayout;

    public TextView finalPriceText,discountPriceText;
    public TextView addText, cancelText;


    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public PopAttrAdapter adapter;


    public Context context;
    /**
     * Reused for every limit message; the title is a single space, and the positive button has no
     * listener, so it only closes the alert.
     */
    public AlertDialog.Builder alertBuilder;

    /**
     * Holds the most recent addon picker opened from a width-4 row; its choice returns through
     * onValueChanged.
     */
    public Dialog_addons addonsDialog;


    /**
     * Maps a size type id to its display name for getSizeNameById and getSelectedSizeName.
     */
    public ArrayList<Tag> sizeNames = new ArrayList<>();
    /**
     * One entry per size; the isSelected flag marks the chosen size, and updatePrices adds the
     * price of every entry flagged this way.
     */
    public ArrayList<PriceEntry> sizes = new ArrayList<>();
    /**
     * Rows refer to a bundle by its index in this list (the margin value), so the order must stay
     * fixed while the dialog is open.
     */
    public ArrayList<ProductBundle> products = new ArrayList<>();
    /**
     * The same list object is handed to PopAttrAdapter, so handlers change it in place and then
     * call notifyDataSetChanged; it is cleared only in setData.
     */
    public ArrayList<LayoutConfig> rows = new ArrayList<>();
    /**
     * The list last given to addonsDialog; onValueChanged reads its listIndex from here, so it
     * must be the same list the picker displays.
     */
    public ArrayList<AddonItem> addons = new ArrayList<>();

    /**
     * -1 means no size has been chosen yet. buildRows resolves it, and getOptionPrice also
     * overwrites it with the type id it matches.
     */
    public int selectedSizeId = -1;
    public int pendingIndex = -1;
    public Double defaultPrice = -1.0;
    /**
     * Index in rows of the last tapped row; onValueChanged acts on this row, so a tap must come
     * before any addon pick.
     */
    public int selectedRow = -1;

    /**
     * When above zero, updatePrices shows the discounted total and the original total struck
     * through.
     */
    public int quantity = 0;

    /**
     * Rebuilt from zero on every updatePrices call; it is the undiscounted sum.
     */
    public double totalPrice=0;


    /**
     * Platform versions that call only onAttach(Activity) skip this method, which is why
     * onCreateView repeats the same setup when context is still null.
     */
    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        callback = (OrderListener2) c;

        context = c;
        alertBuilder = new AlertDialog.Builder(c, R.style.AppCompatAlertDialogStyle);
        alertBuilder.setTitle(" ");
        alertBuilder.setPositiveButton(getString(R.string.ok), null);
    }


    /**
     * Applies the addon picked in Dialog_addons to the row at selectedRow, with three cases.
     * Tapping the placeholder row (locked and hidden) adds a new addon row and appends the item to
     * the bundle's optional items. Tapping an added row (locked, not hidden) swaps its item at the
     * same optional index. Tapping a default row (not locked) replaces the matching selected item
     * at no cost. listIndex indexes the addons list that was handed to the picker.
     */
    @Override
    public void onValueChanged(int listIndex,AddonOption op) {
        // get selected layout row by changed
        LayoutConfig selectedRowObj = rows.get(selectedRow);
        // margin holds the bundle's index in products and radius the item's index in that bundle's
        // list, as set in buildRows.
        ProductBundle product = products.get(selectedRowObj.getMargin());
        AddonItem item = addons.get(listIndex);

        // Locked rows come from the placeholder (hidden) or were added through it; unlocked
        // width-4 rows stand for the bundle's default items.
        if (selectedRowObj.isLocked()) {
            if (selectedRowObj.isHidden()) {            // its free
                Notifier.logMessage("its free");
                // The placeholder stays as it is; a fresh row is built for the new addon, so the
                // user can keep adding until canSelectMore refuses.
                LayoutConfig newRowObj = new LayoutConfig();

                newRowObj.setRows(selectedRowObj.getRows());
                newRowObj.setMargin(selectedRowObj.getMargin());
                // enabled false keeps it an item row, because buildRows sets enabled true only on
                // header rows.
                newRowObj.setEnabled(false);

                newRowObj.setVisible(true);

                newRowObj.setWidth(selectedRowObj.getWidth());
                newRowObj.setLocked(selectedRowObj.isLocked());
               newRowObj.setPinned(selectedRowObj.isPinned());

                newRowObj.setHidden(false);
                newRowObj.setColumns(selectedSizeId);
                newRowObj.setCaption(item.getName());
                newRowObj.setHint(item.getCode());
                // An added addon costs the bundle's price for the current size, whichever item was
                // picked; updatePrices charges the same amount per optional item.
                newRowObj.setScale(product.priceOf(selectedSizeId));
                newRowObj.setPadding(product.getId());
                newRowObj.setSpacing(item.getId());


                // add new selection row to layouts
                newRowObj.setRadius(product.getOptionalItems().size());
                // The radius set just above is the optional list's size before the append, which
                // is the index the item takes; for example, with two addons already added the new
                // row gets radius 2. Inserting at selectedRow puts the new row in front of the
                // placeholder, and the placeholder moves one slot down.
                rows.add(selectedRow, newRowObj);

                // add new selected item to selected items
                product.getOptionalItems().add(item);

            } else {                                  // already changed
                // This row already holds an added addon, so it is overwritten in place and its
                // item in the optional list is replaced at index radius.
                Notifier.logMessage("its not free");
                selectedRowObj.setHidden(false);
                selectedRowObj.setColumns(selectedSizeId);
                selectedRowObj.setCaption(item.getName());
                selectedRowObj.setHint(item.getCode());
                selectedRowObj.setScale(product.priceOf(selectedSizeId));
                selectedRowObj.setPadding(product.getId());
                selectedRowObj.setSpacing(item.getId());

                rows.set(selectedRow, selectedRowObj);
                product.getOptionalItems().set(selectedRowObj.getRadius(), item);
            }

            // update product objects
            products.set(selectedRowObj.getMargin(), product);
            adapter.notifyDataSetChanged();
        } else {

            // A radius of -1 means the row is tied to no default item, so the pick is only logged.
            if (selectedRowObj.getRadius() == -1) {
                Notifier.logMessage("there is no value position");
            } else {
                Notifier.logMessage("changing default");
                // pinned records that this default slot now differs from the bundle's default;
                // onRowSelected lets pinned rows reopen the picker without the change limit.
                boolean isPinned = true;

                // Picking the item that is already the default at this slot clears pinned again,
                // so the slot counts as unchanged.
                if (product.getDefaultItems().get(selectedRowObj.getRadius()).getId() == item.getId()) {
                    Notifier.logMessage("its already the default value");
                    isPinned = false;
                }

                selectedRowObj.setHidden(false);
                selectedRowObj.setPinned(isPinned);
                selectedRowObj.setColumns(selectedSizeId);
                selectedRowObj.setCaption(item.getName());
                selectedRowObj.setHint(item.getCode());
                // Swapping a default item is free, so the row shows no extra price and
                // updatePrices adds nothing for it.
                selectedRowObj.setScale(0);
                selectedRowObj.setPadding(product.getId());
                selectedRowObj.setSpacing(item.getId());

                rows.set(selectedRow, selectedRowObj);
                // Only selectedItems changes; defaultItems stays as it is, and the comparison
                // above depends on that list keeping the originals.
                product.getSelectedItems().set(selectedRowObj.getRadius(), item);
                products.set(selectedRowObj.getMargin(), product);
                adapter.notifyDataSetChanged();
            }

        }
        // Runs in every case, including the no-op case with radius -1, so the price text always
        // matches the current state.
        updatePrices();
    }

    /**
     * Builds the view from the data given to setData; buildRows must run after the adapter exists,
     * and updatePrices after the price texts are found, because both touch them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Fallback for hosts where onAttach(Context) was not called; it sets up the same three
        // fields.
        if (context == null) {
            Activity activity = getActivity();
            context = activity;
            callback = (OrderListener2) activity;
            alertBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            alertBuilder.setTitle(" ");
            alertBuilder.setPositiveButton(getString(R.string.ok), null);
        }





        // Made again by the system (after a rotation) without setData, there is nothing to show:
        // the dialog is not shown but closed, and the food is tapped again.
        if (sizes.isEmpty()) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // getDialog() is non-null here because setShowsDialog(false) is reached only on the
        // early-return path above.
        View view = inflater.inflate(R.layout.dialog_add_attrs, null);
        getDialog().setTitle("");


        recyclerView = view.findViewById(R.id.mRecycler);
        // The adapter holds this fragment's rows list itself, not a copy, so every later change
        // shows after notifyDataSetChanged.
        adapter = new PopAttrAdapter(context, rows);
        adapter.setListener(this);


        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        finalPriceText = view.findViewById(R.id.attr_sizes_final_price_text);
        discountPriceText=view.findViewById(R.id.attr_sizes_discount_price_text);
        // The strike-through is set here and again in updatePrices whenever the discounted price
        // is shown.
        discountPriceText.setPaintFlags(discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        addText = view.findViewById(R.id.add_text);
        addText.setText(context.getString(R.string.add));

        cancelText = view.findViewById(R.id.cancel_text);
        cancelText.setText(context.getString(R.string.cancel));

        cancelAddLayout = view.findViewById(R.id.cancel_add_food);
        addFoodLayout = view.findViewById(R.id.add_food);
        addFoodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDiscountedPrice recomputes the total before returning it. The host receives
                // the dialog's own sizes and products lists, which include all selections; the
                // dialog itself is not dismissed here.
                callback.addToOrder(sizes, products, getDiscountedPrice(), getSelectedSizeName());
            }
        });

        cancelAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // buildRows appends to rows without clearing it; only setData clears the list.
        buildRows();
        updatePrices();
        return view;
    }


    /**
     * Reacts to a tap on any row according to its width. Width 1 is a size, width 2 is a
     * multi-choice option (sort order 1), width 3 is a single-choice option (sort order 2), and
     * width 4 is an addon row (sort order 3). Rows of any other width only trigger the refresh at
     * the end.
     */
    @Override
    public void onRowSelected(int index, LayoutConfig row) {
        selectedRow = index;

        // A new size is chosen: the selected flags in sizes are updated first, because
        // getOptionPrice reads them when the option rows are priced again below.
        if (row.getWidth() == 1) {
            selectedSizeId = row.getColumns();
            for (int j = 0; j < sizes.size(); j++) {
                PriceEntry entry=sizes.get(j);
                if (sizes.get(j).getTypeId() == selectedSizeId)
                    entry.setSelected(true);
                else
                    entry.setSelected(false);
                sizes.set(j,entry);
            }

            // Shows only the tapped size row, then reprices the option rows for the new size.
            // Width 2 and 3 rows are priced from their item's entries; width 4 rows are priced
            // only if they are added addons, while default rows and the placeholder keep their
            // price.
            for (int j = 0; j < rows.size(); j++) {
                LayoutConfig r = rows.get(j);
                if (r.getWidth() == 1) {
                    if (r.getColumns() == row.getColumns())
                        r.setVisible(true);
                    else
                        r.setVisible(false);
                } else {
                    double optionScale;
                    if (r.getWidth() == 2 || r.getWidth() == 3) {
                        // Skipping with continue also skips rows.set, so such a row is left
                        // unchanged.
                        if (r.getRadius() <= -1) continue;

                        AddonItem itm = products.get(r.getMargin()).getItems().get(r.getRadius());

                        optionScale = getOptionPrice(itm.getEntries());
                    } else if (r.getWidth() == 4) {
                        if (!r.isLocked() || r.isHidden()) continue;
                        ProductBundle product = products.get(r.getMargin());
                        optionScale = product.priceOf(selectedSizeId);

                    } else {

                        continue;
                    }
                    r.setScale(optionScale);
                }
                rows.set(j, r);
            }
        }
        // Toggles an option in a sort-order-1 bundle; the row's visibility mirrors whether its
        // item is selected.
        if (row.getWidth() == 2) {


            ProductBundle product = products.get(row.getMargin());
            AddonItem item = product.getItems().get(row.getRadius());


            if (product.getSortOrder() == 1) {
                // A group id of 0 means no limit, so the tap only flips the item and the row.
                if (product.getGroupId() == 0) {
                    if (item.isChecked())
                        item.setSelected(false);
                    else
                        item.setSelected(true);
                    if (!row.isVisible())
                        row.setVisible(true);
                    else
                        row.setVisible(false);
                } else {

                    // Otherwise group id is the maximum number of checked items; for example, with
                    // a group id of 2 and two items already checked, a third tap shows the limit
                    // alert with 2 and changes nothing. Unchecking is always allowed.
                    if (!item.isChecked()) {
                        int totalSelected = 0;
                        for (int k = 0; k < product.getItems().size(); k++) {
                            if (product.getItems().get(k).isChecked()) totalSelected++;
                        }
                        if (totalSelected >= product.getGroupId()) {

                            alertBuilder.setMessage(String.format(context.getString(R.string.reached_maximum_selecting), product.getGroupId()));
                            alertBuilder.show();
                        } else {
                            item.setSelected(true);
                            row.setVisible(true);
                        }
                    } else {
                        item.setSelected(false);
                        row.setVisible(false);
                    }
                }
                product.getItems().set(row.getRadius(), item);
                rows.set(index, row);
            }
        }
        // Single choice in a sort-order-2 bundle: the tapped row becomes the only visible row of
        // that bundle, and its item the only selected one. Tapping the current choice keeps it
        // chosen.
        if (row.getWidth() == 3) {
            ProductBundle product = products.get(row.getMargin());
            AddonItem item = product.getItems().get(row.getRadius());
            if (product.getSortOrder() == 2) {

                for (int j = 0; j < rows.size(); j++) {
                    LayoutConfig r = rows.get(j);
                    // Rows of this bundle are matched by padding, which buildRows sets to the
                    // bundle id, and not by margin.
                    if (r.getPadding() == product.getId() && j != index) {
                        r.setVisible(false);
                    } else if (r.getPadding() == product.getId() && j == index) {
                        r.setVisible(true);
                    } else {
                        continue;
                    }
                    rows.set(j, r);
                }
                for (int j = 0; j < product.getItems().size(); j++) {
                    AddonItem oneItem = product.getItems().get(j);
                    if (item.getId() != oneItem.getId()) {
                        oneItem.setSelected(false);
                    } else {
                        oneItem.setSelected(true);
                    }
                    product.getItems().set(j, oneItem);
                }

            }
        }
        // Addon rows open a Dialog_addons with the bundle's hidden items, or show a limit alert;
        // the chosen item arrives later in onValueChanged.
        if (row.getWidth() == 4) {
            ProductBundle product = products.get(row.getMargin());

            if (row.isLocked()) {
                // The placeholder opens the picker only while canSelectMore allows it; extraPrice
                // shows the per-addon price for the current size.
                if (row.isHidden() && product.canSelectMore()) {
                    ArrayList<AddonItem> addonlist = product.getHiddenItems();

                    FragmentManager fr = getFragmentManager();
                    addonsDialog = new Dialog_addons();

                    addonsDialog.setAddons(addonlist);
                    // Kept in step with the picker's list, because onValueChanged reads the picked
                    // item from addons by index.
                    addons = addonlist;
                    addonsDialog.setListener(this);
                    addonsDialog.show(fr, "addon_dialog");
                    product = products.get(row.getMargin());
                    addonsDialog.extraPrice=product.priceOf(selectedSizeId);
                } else if (row.isHidden()) {
                    Notifier.logMessage("you reached maximum addons");
                    alertBuilder.setMessage(getString(R.string.reached_maximum_addons));
                    alertBuilder.show();
                } else {
                    ArrayList<AddonItem> addonlist = product.getHiddenItems();
                    FragmentManager fr = getFragmentManager();
                    addonsDialog = new Dialog_addons();

                    addonsDialog.setAddons(addonlist);
                    // The row's spacing, which holds its current item id, is passed to
                    // setSelectedIndex so the picker opens on the current choice.
                    addonsDialog.setSelectedIndex(row.getSpacing());
                    addons = addonlist;
                    addonsDialog.setListener(this);
                    addonsDialog.extraPrice=row.getScale();
                    addonsDialog.show(fr, "addon_dialog");
                }
            } else {
                Notifier.logMessage("its changing default values");

                ArrayList<AddonItem> addonlist;
                FragmentManager fr;

                // A pinned default slot was already changed, so it may be reopened freely; an
                // unchanged slot must pass isChangeWithinLimit first.
                if (row.isPinned()) {

                    addonlist = product.getHiddenItems();
                    fr = getFragmentManager();
                    addonsDialog = new Dialog_addons();
                    addonsDialog.setAddons(addonlist);
                    addonsDialog.setSelectedIndex(row.getSpacing());
                    addons = addonlist;
                    addonsDialog.setListener(this);

                    addonsDialog.show(fr, "addon_dialog");

                } else {
                    if (product.isChangeWithinLimit()) {
                        addonlist = product.getHiddenItems();
                        fr = getFragmentManager();
                        addonsDialog = new Dialog_addons();
                        addonsDialog.setAddons(addonlist);
                        addonsDialog.setSelectedIndex(row.getSpacing());
                        addons = addonlist;
                        addonsDialog.setListener(this);

                        addonsDialog.show(fr, "addon_dialog");
                    } else {
                        // The alert shows getAdditionalCostSelect through the string format.
                        String message = String.format(
                                getResources().getString(R.string.reached_maximum_changes),
                                product.getAdditionalCostSelect()
                        );
                        alertBuilder.setMessage(message);
                        alertBuilder.show();

                        updatePrices();
                        adapter.notifyDataSetChanged();
                        // Returns early after its own refresh, so the refresh at the end of the
                        // method does not run a second time.
                        return;

                    }
                }
            }

        }
        updatePrices();
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Must be set before updatePrices runs, because it decides whether the discounted price is
     * shown.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    /**
     * Only added addon rows (locked and not hidden) are removed; for any other row this only
     * refreshes the view and the price. The row is looked up by index, not from the passed row.
     */
    @Override
    public void onRowRemoved(int index, LayoutConfig r) {

        LayoutConfig toRem = rows.get(index);

        ProductBundle product = products.get(toRem.getMargin());


        if (toRem.isLocked()) {
            if (!toRem.isHidden()) {


                // The first optional item whose id matches the row's spacing is removed, so with
                // duplicate items only one is dropped.
                boolean removed = false;
                for (int k = 0; k < product.getOptionalItems().size(); k++) {
                    AddonItem i = product.getOptionalItems().get(k);
                    if (!removed && i.getId() == toRem.getSpacing()) {
                        // remove
                        product.getOptionalItems().remove(k);
                        removed = true;
                        // The added rows behind this item now find theirs one slot lower.
                        for (LayoutConfig other : rows) {
                            if (other.isLocked() && !other.isHidden() && other.getMargin() == toRem.getMargin()
                                    && other.getRadius() > k) {
                                other.setRadius(other.getRadius() - 1);
                            }
                        }
                    }
                }
                // The row is removed after the item, so index still points at the same row when
                // this line runs.
                rows.remove(index);
            }
        }


        adapter.notifyDataSetChanged();

        updatePrices();
    }


    /**
     * Flattens sizes and products into rows. With more than one size, a size header and one
     * width-1 row per size come first; with a single size, there is no size section. Each bundle
     * then adds a header row and its item rows. Expects sizes to be non-empty, which onCreateView
     * checks before calling it.
     */
    public final void buildRows() {
        if (sizes.size() > 1) {
            LayoutConfig firstRow = new LayoutConfig();
            firstRow.setEnabled(true);
            firstRow.setCaption(getString(R.string.choose_size));
            rows.add(firstRow);

            // If setData left no size chosen, the last size flagged as selected wins, because the
            // loop does not stop early; if none is flagged, the first size is chosen.
            if(selectedSizeId==-1){
                for (int i = 0; i < sizes.size(); i++) {
                    if (sizes.get(i).isSelected()) {
                        selectedSizeId=sizes.get(i).getTypeId();
                    }
                }
                if(selectedSizeId==-1){
                    sizes.get(0).setSelected(true);
                    selectedSizeId=sizes.get(0).getTypeId();
                }
            }

            // Size rows are visible only for the selected size, and onRowSelected keeps it that
            // way, so visibility marks the chosen size.
            for (int i = 0; i < sizes.size(); i++) {
                PriceEntry item = sizes.get(i);
                LayoutConfig layoutConfig = new LayoutConfig();
                layoutConfig.setColumns(item.getTypeId());
                layoutConfig.setWidth(1);
                layoutConfig.setEnabled(false);
                layoutConfig.setScale(item.getPrice());
                layoutConfig.setCaption(getSizeNameById(item.getTypeId()));
                if (item.isSelected())
                    layoutConfig.setVisible(true);
                else
                    layoutConfig.setVisible(false);


                rows.add(layoutConfig);
            }
            for (int i = 0; i < products.size(); i++) {
                ProductBundle productLayout = products.get(i);
                LayoutConfig secondRow = new LayoutConfig();
                secondRow.setEnabled(true);
                secondRow.setCaption(productLayout.getName());

                rows.add(secondRow);
                // Each option row stores the bundle's index in margin, the item's index in radius,
                // the bundle id in padding and the item id in spacing; later handlers read these
                // values back.
                if (productLayout.getSortOrder() == 1 || productLayout.getSortOrder() == 2) {
                    for (int j = 0; j < productLayout.getItems().size(); j++) {
                        AddonItem addons = productLayout.getItems().get(j);
                        LayoutConfig thirdRow = new LayoutConfig();
                        if (productLayout.getSortOrder() == 1) {
                            thirdRow.setWidth(2);
                        } else if (productLayout.getSortOrder() == 2) {
                            thirdRow.setWidth(3);
                        }
                        thirdRow.setColumns(selectedSizeId);
                        thirdRow.setEnabled(false);
                        thirdRow.setCaption(addons.getName());
                        thirdRow.setHint(addons.getCode());
                        // getOptionPrice also writes selectedSizeId, setting it to the type id it
                        // matched.
                        thirdRow.setScale(getOptionPrice(addons.getEntries()));
                        thirdRow.setPadding(productLayout.getId());
                        thirdRow.setSpacing(addons.getId());

                        if (addons.isChecked())
                            thirdRow.setVisible(true);


                        thirdRow.setMargin(i);
                        thirdRow.setRadius(j);
                        rows.add(thirdRow);
                    }
                }
                // Sort-order-3 bundles get one unlocked width-4 row per default item at no price,
                // plus a single locked and hidden placeholder row when maxCount is 1.
                if (productLayout.getSortOrder() == 3) {

                    Notifier.logMessage("its type is addon ,default addons num is :" + productLayout.getDefaultItems().size());
                    // radius here indexes defaultItems, and setData fills selectedItems with the
                    // same items in the same order, so onValueChanged can use it for both lists.
                    for (int j = 0; j < productLayout.getDefaultItems().size(); j++) {
                        AddonItem addons = productLayout.getDefaultItems().get(j);
                        LayoutConfig thirdRow = new LayoutConfig();
                        thirdRow.setWidth(4);
                        thirdRow.setLocked(false);
                        thirdRow.setEnabled(false);
                        thirdRow.setColumns(selectedSizeId);
                        thirdRow.setCaption(addons.getName());
                        thirdRow.setHint(addons.getCode());
                        thirdRow.setScale(0);
                        thirdRow.setPadding(productLayout.getId());
                        thirdRow.setSpacing(addons.getId());


                        thirdRow.setMargin(i);
                        thirdRow.setRadius(j);
                        rows.add(thirdRow);
                    }

                    if (productLayout.getMaxCount() == 1) {
                        LayoutConfig lastRow = new LayoutConfig();
                        lastRow.setWidth(4);
                        lastRow.setLocked(true);       // its last element
                        lastRow.setHidden(true);       // it has to be in the hidden items
                        lastRow.setEnabled(false);
                        lastRow.setColumns(selectedSizeId);
                        lastRow.setCaption(getString(R.string.additionalselect));
                        lastRow.setHint("");
                        lastRow.setPadding(productLayout.getId());
                        // A spacing of -1 means no item, so this row never matches an item id.
                        lastRow.setSpacing(-1);
                        lastRow.setMargin(i);
                        rows.add(lastRow);

                    } else {
                        Notifier.logMessage("we cannot let to add additional selections !");
                    }

                }
            }

        } else {


            // With a single size, it is always the first entry; the same row building as above
            // follows, without the size section.
            if(selectedSizeId==-1){
                sizes.get(0).setSelected(true);
                selectedSizeId=sizes.get(0).getTypeId();
            }
            LayoutConfig firstRow = new LayoutConfig();
            for (int i = 0; i < products.size(); i++) {
                ProductBundle productLayout = products.get(i);
                LayoutConfig secondRow = new LayoutConfig();
                secondRow.setEnabled(true);
                secondRow.setCaption(productLayout.getName());

                rows.add(secondRow);
                if (productLayout.getSortOrder() == 1 || productLayout.getSortOrder() == 2) {
                    for (int j = 0; j < productLayout.getItems().size(); j++) {
                        AddonItem addons = productLayout.getItems().get(j);
                        LayoutConfig thirdRow = new LayoutConfig();
                        if (productLayout.getSortOrder() == 1) {
                            thirdRow.setWidth(2);
                        } else if (productLayout.getSortOrder() == 2) {
                            thirdRow.setWidth(3);
                        }
                        thirdRow.setColumns(selectedSizeId);
                        thirdRow.setEnabled(false);
                        thirdRow.setCaption(addons.getName());
                        thirdRow.setHint(addons.getCode());
                        thirdRow.setScale(getOptionPrice(addons.getEntries()));
                        thirdRow.setPadding(productLayout.getId());
                        thirdRow.setSpacing(addons.getId());

                        if (addons.isChecked())
                            thirdRow.setVisible(true);


                        thirdRow.setMargin(i);
                        thirdRow.setRadius(j);
                        rows.add(thirdRow);
                    }
                }
                if (productLayout.getSortOrder() == 3) {
                    for (int j = 0; j < productLayout.getDefaultItems().size(); j++) {
                        AddonItem addons = productLayout.getDefaultItems().get(j);
                        LayoutConfig thirdRow = new LayoutConfig();
                        thirdRow.setWidth(4);
                        thirdRow.setLocked(false);
                        thirdRow.setEnabled(false);
                        thirdRow.setColumns(selectedSizeId);
                        thirdRow.setCaption(addons.getName());
                        thirdRow.setHint(addons.getCode());
                        thirdRow.setScale(0);
                        thirdRow.setPadding(productLayout.getId());
                        thirdRow.setSpacing(addons.getId());


                        thirdRow.setMargin(i);
                        thirdRow.setRadius(j);
                        rows.add(thirdRow);
                    }

                    if (productLayout.getMaxCount() == 1) {
                        LayoutConfig lastRow = new LayoutConfig();
                        lastRow.setWidth(4);
                        lastRow.setLocked(true);       // its last element
                        lastRow.setHidden(true);       // it has to be in the hidden items
                        lastRow.setEnabled(false);
                        lastRow.setColumns(selectedSizeId);
                        lastRow.setCaption(getString(R.string.additionalselect));
                        lastRow.setHint("");
                        lastRow.setPadding(productLayout.getId());
                        lastRow.setSpacing(-1);
                        lastRow.setMargin(i);
                        rows.add(lastRow);

                    } else {
                        Notifier.logMessage("we cannot let to add additional selections !");
                    }

                }
            }

        }

        // Rows are built after the adapter is created, so the adapter must be told the list has
        // grown.
        adapter.notifyDataSetChanged();

    }

    /**
     * Returns the price from prices whose type id matches the first selected size, and stores that
     * type id in selectedSizeId. For example, with size type 3 selected and entries (1, 5.0) and
     * (3, 6.5), it returns 6.5. If no size is selected or none matches, it falls back to the first
     * entry; an empty prices list then throws IndexOutOfBoundsException.
     */
    public final double getOptionPrice(ArrayList<PriceEntry> prices) {
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).isSelected()) {
                for (int j = 0; j < prices.size(); j++) {
                    if (sizes.get(i).getTypeId() == prices.get(j).getTypeId()) {
                        selectedSizeId=prices.get(j).getTypeId();
                        return prices.get(j).getPrice();
                    }
                }
            }
        }
        // it was not found return the first price
       return prices.get(0).getPrice();
    }

    /**
     * Recomputes totalPrice first, so the value is current even if no handler has run since the
     * last change; with a quantity of zero or less it returns the plain total.
     */
    public final double getDiscountedPrice(){
        updatePrices();
        if(quantity>0){
            discountPriceText.setVisibility(View.VISIBLE);
            return AppUtils.discountedPrice(totalPrice,quantity);
        }
        return totalPrice;
    }

    /**
     * Returns the name of the first selected size that has an entry in sizeNames, or an empty
     * string if none does.
     */
    public final String getSelectedSizeName() {

        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).isSelected()) {
                for (int j = 0; j < sizeNames.size(); j++) {
                    if (sizeNames.get(j).getId() == sizes.get(i).getTypeId()) {
                        return sizeNames.get(j).getName();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Returns an empty string when no entry in sizeNames has the id, so the size row then has no
     * caption.
     */
    public final String getSizeNameById(int id) {
        for (int j = 0; j < sizeNames.size(); j++) {
            if (sizeNames.get(j).getId() == id) {
                return sizeNames.get(j).getName();
            }
        }
        return "";

    }


    /**
     * Must be called before the dialog's view is created. The three lists are shallow copies, so
     * the item and bundle objects are shared with the caller and are changed in place by the
     * handlers.
     */
    public void setData(ArrayList<Tag> names, ArrayList<PriceEntry> prices, ArrayList<ProductBundle> bundles) {
        // Resetting to -1 lets buildRows pick the size again from the new flags; clearing rows
        // matters because the adapter keeps this same list.
        selectedSizeId = -1;
        sizeNames.clear();
        sizes.clear();
        products.clear();
        rows.clear();


        sizeNames = new ArrayList<>(names);
        sizes = new ArrayList<>(prices);
        products = new ArrayList<>(bundles);


        // set selected items to layout

        for (int i = 0; i < products.size(); i++) {
            ProductBundle layout = products.get(i);
            // For addon bundles, selectedItems restarts as a copy of defaultItems in the same
            // order, and any earlier added optional items are dropped.
            if (layout.getSortOrder() == 3) {
                ArrayList<AddonItem> selected = new ArrayList<>();
                layout.setSelectedItems(selected);

                if (layout.getOptionalItems().size() > 0)
                    layout.setOptionalItems(new ArrayList<AddonItem>());


                for (int j = 0; j < layout.getDefaultItems().size(); j++) {
                    AddonItem item = layout.getDefaultItems().get(j);
                    layout.getSelectedItems().add(item);
                }

            } else {
                // For option bundles, every item reported as checked gets setSelected(false), so
                // earlier selections are not carried over.
                for (int j = 0; j < layout.getItems().size(); j++) {
                    AddonItem item = layout.getItems().get(j);
                    if (item.isChecked()) {
                        item.setSelected(false);
                    }
                }
            }

        }


    }

    /**
     * Sums the price of each selected size, the bundle's per-size price for each optional addon,
     * and the per-size price of each checked option. For example, a size at 8.00, one checked
     * option at 1.50 and two added addons at 0.70 each give 10.90. The result is written to the
     * price texts, so this needs the view from onCreateView.
     */
    public final void updatePrices(){

        Notifier.logMessage("updating prices started");
        double finalPrice = 0, price;
        totalPrice=0;
        int selectedSize=-1;
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).isSelected()) {
                totalPrice += sizes.get(i).getPrice();
                selectedSize=sizes.get(i).getTypeId();
            }
        }
        for (int i = 0; i < products.size(); i++) {
            ProductBundle co = products.get(i);
            // Default-item swaps add nothing; each optional item costs priceOf for the size,
            // whichever item it is.
            if (co.getSortOrder() == 3) {
                for (int j = 0; j < co.getOptionalItems().size(); j++) {
                    AddonItem itm = co.getOptionalItems().get(j);
                    price = co.priceOf(selectedSize);
                    totalPrice += price;
                }
            } else {
                for (int j = 0; j < co.getItems().size(); j++) {
                    AddonItem itm = co.getItems().get(j);
                    if (itm.isChecked()) {
                        price = getOptionPrice(itm.getEntries());
                        totalPrice += price;
                    }
                }
            }
        }


        // With a quantity, the discounted total is the main price and the full total is shown
        // struck through; otherwise the struck-through text is hidden.
        if(quantity>0){
            discountPriceText.setVisibility(View.VISIBLE);
            finalPrice = AppUtils.discountedPrice(totalPrice,quantity);
            finalPriceText.setText(getString(R.string.price_sum) + AppUtils.formatPrice(finalPrice));
            discountPriceText.setText(""+ AppUtils.formatPrice(totalPrice));
            discountPriceText.setPaintFlags(discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            discountPriceText.setVisibility(View.GONE);
            finalPriceText.setText(getString(R.string.price_sum) + AppUtils.formatPrice(totalPrice));
        }
    }

}
