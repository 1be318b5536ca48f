package fi.callevel.justeatbest.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fi.callevel.friednfresh.R;

/**
 * Offers two ways to share, by file or by link, and forwards the choice to the host, which must
 * implement ShareListener. The host is cast to the listener on attach or, if no context was
 * stored, in onCreateView. Both action views send their clicks to onClick, which picks the
 * callback by view id.
 */
public class MyDialog_share extends DialogFragment implements View.OnClickListener {

	public Context context;
	public ShareListener listener;
	public RelativeLayout fileAction, linkAction;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		this.listener = (ShareListener) context;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_link) {
			listener.onLinkShare();
		}
		if (v.getId() == R.id.action_file) {
			listener.onFileShare();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
			listener = (ShareListener) context;

		}
		View view = inflater.inflate(R.layout.share_dialog, null);
		// The title comes from a string resource, so it resolves for the current locale.
		getDialog().setTitle(context.getString(R.string.share_app_with_dot));
		fileAction = view.findViewById(R.id.action_file);
		linkAction = view.findViewById(R.id.action_link);

		fileAction.setOnClickListener(this);
		linkAction.setOnClickListener(this);
		return view;
	}

	public interface ShareListener {

		public void onFileShare();

		public void onLinkShare();

	}

}
