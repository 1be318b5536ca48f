package fi.callevel.justeatbest.stripe;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;

import app.food.AppDatabase;
import app.food.ChoiceItem;
import app.food.CourseRecord;

/**
 * Form for entering card details. It only checks the field lengths and then shows a loading
 * dialog; nothing here sends the data anywhere.
 */
public class Add_cards_acitivity extends AppCompatActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public AppDatabase session;
    public CourseRecord order;
    public AlertDialog.Builder alertDialogBuilder;

    public EditText expireMonthInput, cardNumberInput, holderNameInput, expireYearInput, ccvInput;
    public RelativeLayout submitSection, saveInformationSection;
    public ImageView saveCardImage;

    public boolean saveCardInfo = false, isEdit = false;
    /**
     * saveCardState 1 means the filled tick icon, 0 means the empty one. saveCardInfo is never
     * changed here.
     */
    public int saveCardState = 1;
    public String expireMonthText = "", expireYearText = "", ccvText = "";
    public ArrayList<ChoiceItem> orderItems = new ArrayList<>();

    public static void refreshSaveIcon(Add_cards_acitivity activity) {
        activity.updateSaveIcon();
    }

    public static void startSubmit(Add_cards_acitivity activity) {
        activity.showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cards);

        // setupToolbar only uses views from the layout that was just set, so running it before
        // context is assigned is fine.
        setupToolbar();
        context = this;
        // This needs an "orders" extra; without it, the getEntries call throws.
        order = (CourseRecord) getIntent().getSerializableExtra("orders");
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        orderItems = order.getEntries();
        session = new AppDatabase(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.loading));
        progressDialog.setCancelable(false);

        alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.o(" ");
        alertDialogBuilder.l(getString(R.string.ok), null);
        saveCardImage = findViewById(R.id.image_save_card_information);
        submitSection = findViewById(R.id.submit_section);
        saveInformationSection = findViewById(R.id.section_save_information);
        expireMonthInput = findViewById(R.id.edit_expire_month);
        expireYearInput = findViewById(R.id.edit_expire_year);
        cardNumberInput = findViewById(R.id.edit_card_number);
        holderNameInput = findViewById(R.id.edit_holder_name);
        ccvInput = findViewById(R.id.edit_ccv);

        saveInformationSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips the state between 1 and 0 and redraws the icon.
                if (saveCardState == 1) {
                    saveCardState = 0;
                } else {
                    saveCardState = 1;
                }
                refreshSaveIcon(Add_cards_acitivity.this);
            }
        });

        submitSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks count characters only. The card number must be exactly 16, the month
                // 2 and the year 4 characters long; holder name and CCV just can't be empty.
                // Contents and digits are not checked, so "ab" passes as a month.
                if ((holderNameInput.getText().toString().length() > 0)
                        && (cardNumberInput.getText().toString().length() == 16)
                        && (expireMonthInput.getText().toString().length() == 2)
                        && (expireYearInput.getText().toString().length() == 4)
                        && (ccvInput.getText().length() > 0)

                ) {
                    startSubmit(Add_cards_acitivity.this);
                } else {
                    alertDialogBuilder.g(getString(R.string.complete_all_feilds));
                    alertDialogBuilder.p();
                }
            }
        });

        // This draws the starting icon to match saveCardState, which begins at 1 (filled tick).
        updateSaveIcon();
    }

    public final void showLoading() {
        showProgressDialog();
    }

    public final void setupToolbar() {
        ImageView backImage = (ImageView) findViewById(R.id.toolbar_back_image);
        Glide.with(Add_cards_acitivity.this).load(R.drawable.core_back).into(backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("");
    }

    public final void showProgressDialog() {
        // The dialog can't be cancelled, so a repeated submit while it is showing does nothing
        // more.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void updateSaveIcon() {
        RequestManager requestManager;
        int iconRes;
        if (saveCardState == 1) {
            requestManager = Glide.with(this);
            iconRes = R.drawable.tick_por;
        } else {
            requestManager = Glide.with(this);
            iconRes = R.drawable.tick_khali;
        }
        requestManager.load(iconRes).into(saveCardImage);
    }

}
