/*
 * Asks whether a given shop should become the default and passes the yes or no answer to the host,
 * which must implement DefaultShopListener. The caller supplies the shop through setShop before
 * the dialog is shown, because onCreateView reads its name to fill the text. Both clickable
 * sections share onClick, which chooses the callback by view id, and the dialog does not dismiss
 * itself.
 */
package fi.callevel.justeatbest.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fi.callevel.friednfresh.R;

import app.food.ExamDetails;

public class DialogSetDefaultShop extends DialogFragment implements
		View.OnClickListener {

	public DefaultShopListener listener;
	public Context context;

	public ExamDetails shop;

	public interface DefaultShopListener {
		public void onDefaultShopYes();

		public void onDefaultShopNo();
	}

	/**
	 * Must run before the view is created; with no shop set, onCreateView throws a
	 * NullPointerException at getName.
	 */
	public void setShop(ExamDetails shop) {
		this.shop = shop;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.listener = (DefaultShopListener) context;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.sectionDefaultShopYes) {
			listener.onDefaultShopYes();
		}
		if (view.getId() == R.id.sectionDefaultShopNo) {
			listener.onDefaultShopNo();
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// WITHOUT THIS, there would be a floating window which also had a title
		// at the top.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Covers the case where onAttach did not store a context; the activity then becomes both
		// the context and the listener.
		if (context == null) {
			context = getActivity();
			listener = (DefaultShopListener) context;

		}
		View v = inflater.inflate(R.layout.dialogdefaultshop, null);
		TextView shopName = v.findViewById(R.id.shopName);
		RelativeLayout sectionDefaultShopNo = v
				.findViewById(R.id.sectionDefaultShopNo);
		RelativeLayout sectionDefaultShopYes = v
				.findViewById(R.id.sectionDefaultShopYes);
		shopName.setText(shop.getName());
		sectionDefaultShopNo.setOnClickListener(this);
		sectionDefaultShopYes.setOnClickListener(this);

		return v;
	}
}
