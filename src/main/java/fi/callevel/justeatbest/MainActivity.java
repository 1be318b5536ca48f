package fi.callevel.justeatbest;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.MainMenuAdapter;
import app.food.AddonOption;
import app.food.AppDatabase;
import app.food.AppUtils;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.register.RegisterAct;
import listeners.AddonClickListener;

/**
 * The start: the main menu, one row per section (order, history, lunch menu, news, about last).
 */
public class MainActivity extends AppCompatActivity implements AddonClickListener {

    public static final String[] SECTIONS = {"orderSection", "historySection", "lunchmenu", "newsSection", "aboutSection"};

    private final ArrayList<AddonOption> menuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String[] titles = {getString(R.string.main_menu_order), getString(R.string.main_menu_history),
                AppUtils.getLunchMenuTitle(), getString(R.string.main_menu_news), getString(R.string.main_menu_about)};
        String[] descriptions = getResources().getStringArray(R.array.main_menu_descriptions);
        for (int i = 0; i < SECTIONS.length; i++) {
            AddonOption item = new AddonOption();
            item.setTitle(titles[i]);
            item.setDescription(descriptions[i]);
            item.setImageResId(AppUtils.getSectionIcon(SECTIONS[i], AppUtils.getDefaultViewType()));
            menuItems.add(item);
        }

        RecyclerView list = findViewById(R.id.main_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        MainMenuAdapter adapter = new MainMenuAdapter(this, menuItems);
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_profile) {
            startActivity(new Intent(this, new AppDatabase(this).hasRegistration() ? Profile_activity.class : RegisterAct.class));
        } else if (id == R.id.action_suggestion) {
        } else if (id == R.id.action_terms) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position, AddonOption item) {
        switch (SECTIONS[position]) {
            case "orderSection":
                break;
            case "historySection":
                break;
            case "lunchmenu":
                break;
            case "newsSection":
                break;
            case "aboutSection":
                break;
            default:
                break;
        }
    }
}
