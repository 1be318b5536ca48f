/*
 * Shows a page from its layout, forced to left-to-right, with a toolbar whose back arrow calls
 * onBackPressed.
 */
package fi.callevel.justeatbest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import fi.callevel.friednfresh.R;

public class Ghavanin_Activity extends AppCompatActivity {

    public final void setupToolbar () {
        ImageView back = (ImageView)findViewById(R.id.toolbar_back_image);
        Glide.with(this).load(R.drawable.core_back).into(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView title = (TextView)findViewById(R.id.toolbar_title);
        // The toolbar title is set to empty text rather than taken from the activity label.
        title.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ghavanin);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setupToolbar();
        ((TextView)findViewById(R.id.text1)).setText("");
    }
}
