/*
 * Shows a paged news list in a RecyclerView, loading items from a remote endpoint through Volley
 * and appending them to newsItems, which the NewsAdapter also renders. fetchNews builds the next
 * page address from the rank of the last loaded item. The scroll listener and onRefresh both call
 * it, and the loading and reachedEnd flags they share keep requests from overlapping or going past
 * the end. A swipe refresh clears the list and starts again from offset 0. Back and home
 * navigation depend on the fromMain extra: 0 goes up to the parent activity, and anything else
 * behaves like a normal back press.
 */
package fi.callevel.justeatbest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.NewsAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import app.food.AppDatabase;
import app.food.ArticleRow;
import app.food.Notifier;
import app.food.AppUtils;

import listeners.NewsListener;

import fi.callevel.friednfresh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_activity extends AppCompatActivity implements NewsListener,SwipeRefreshLayout.OnRefreshListener
{
    public RecyclerView recyclerView;
    public AlertDialog.Builder alertBuilder;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressDialog progressDialog;
    public LinearLayoutManager layoutManager;
    /**
     * Set true while a request is in flight and reset by both response listeners, so the scroll
     * listener does not queue duplicate page requests during one fling.
     */
    public boolean  loading = false;
    /**
     * Set when a page comes back as "[]" or with fewer than five items; only onRefresh clears it
     * again.
     */
    public boolean  reachedEnd= false;
    /**
     * The same list instance is handed to NewsAdapter, so it is changed in place and the adapter
     * notified rather than being replaced.
     */
    public ArrayList<ArticleRow> newsItems = new ArrayList<ArticleRow>();
    public NewsAdapter newsAdapter;
    public AppDatabase sessionManager;
    /**
     * Read from the launching intent's "fromMain" extra, defaulting to 0 when absent; 0 makes back
     * and home navigate up to the parent instead of a plain back press.
     */
    public int  fromMain = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Intent intent = getIntent();
        fromMain = intent.getIntExtra("fromMain",0);

        setupToolbar();
        sessionManager = new AppDatabase(this);

        alertBuilder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        alertBuilder.setTitle(" ");
        alertBuilder.setPositiveButton(getString(R.string.ok), null);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        swipeRefresh = findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.accent);
        recyclerView = findViewById(R.id.newsList);
        newsAdapter = new NewsAdapter(this,newsItems);
        layoutManager =  new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Item clicks come back to onItemClick through this listener.
        newsAdapter.setListener(this);

        //load news
        fetchNews();

        //and set the action for scrolling the list
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                int visibleItemCount;
                int totalItemCount;
                // Triggers the next page when the count of items not yet visible is no greater
                // than the value from findFirstVisibleItemPosition(). The two flags must both be false,
                // because onScrolled fires many times during one fling.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // For example, with 20 items loaded and 8 on screen, the next page is requested
                // once the first visible position reaches 12.
                if((totalItemCount-visibleItemCount)<=layoutManager.findFirstVisibleItemPosition() && !loading && !reachedEnd) {
                    fetchNews();
                }
            }
        });
    }


    @Override
    public void onItemClick(int position)
    {
        // position indexes newsItems directly, so it must match the adapter's ordering of the same
        // list.
        ArticleRow newsItem = newsItems.get(position);
        // Only items whose server type was 4 react to a click: their url field, stored as the
        // excerpt, is opened with an ACTION_VIEW intent, and other types ignore the click.
        if (newsItem.getScore() == 4)
        {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(newsItem.getExcerpt()));
            startActivity(i);
        }
    }

    public final void fetchNews()
    {
        // The first page starts at offset 0; later pages use the id of the last item, stored
        // through setRank, as the cursor, so a last id of 57 requests the from/57 path.
        String page_url = "https://shop.example/API/news/from/0";
        if(newsItems.size()>0)
        {
            page_url = "https://shop.example/API/news/from/" + newsItems.get(newsItems.size()-1).getRank();
        }

        // Set before the request is queued, so the scroll listener waits until one of the
        // listeners clears it.
        loading = true;
        showProgress();
        StringRequest myRequest =  new StringRequest(com.android.volley.Request.Method.POST,page_url,
                new Response.Listener<String>()
                {
                @Override
                public void onResponse(String s)
                {
                    Notifier.logMessage("answer for request is :" + s);

                    // The body is checked as raw text first: any occurrence of "errornum" is
                    // treated as a server error, and an empty array marks the end of the feed, so
                    // neither reaches the JSON parser.
                    if (s.contains("errornum"))
                    {
                        alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                        alertBuilder.show();
                    }
                    else if (s.equalsIgnoreCase("[]"))
                    {
                        reachedEnd = true;
                    }
                    else
                    {
                        try
                        {
                            JSONArray  newsArray = new JSONArray(s);
                            Notifier.logMessage("sizei arayyakaman :" + newsArray.length());
                            for(int i = 0 ; i<newsArray.length(); i++)
                            {
                                ArticleRow news = new ArticleRow();
                                JSONObject json = newsArray.getJSONObject(i);
                                // Server fields map onto ArticleRow setters with different names:
                                // id to rank, type to score, title to author, message to genre,
                                // image to slug and url to excerpt.
                                news.setRank(json.getInt("id"));
                                news.setScore(json.getInt("type"));
                                news.setAuthor(json.getString("title"));
                                news.setGenre(json.getString("message"));
                                news.setSlug(json.getString("image"));
                                news.setExcerpt(json.getString("url"));
                                // A missing or JSON-null coupon becomes an empty headline, so the
                                // headline is never null.
                                if (json.has("coupon") && !json.isNull("coupon"))
                                {
                                    news.setHeadline(json.getString("coupon"));
                                }
                                else
                                {
                                    news.setHeadline("");
                                }
                                newsItems.add(news);
                            }
                            newsAdapter.notifyDataSetChanged();
                            // A page of fewer than five items also sets reachedEnd, so paging
                            // stops without another request.
                            if(newsArray.length()<5)
                            {
                                reachedEnd = true;
                            }
                        }
                        catch (JSONException e)
                        {
                            alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                            alertBuilder.show();
                            Notifier.logMessage("" + e);
                        }
                    }
                    // Runs after every branch above, including the error and end cases, so the
                    // spinner, the progress dialog and the loading flag are cleared each time.
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    dismissProgress();
                }
            },
            new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {
                    Notifier.logMessage("error: " + volleyError);
                    // The flag is cleared on failure as well, so scrolling or refreshing can try
                    // again.
                    loading = false;
                    swipeRefresh.setRefreshing(false);
                    alertBuilder.setMessage(getString(R.string.connection_error_try_later));
                    alertBuilder.show();
                    dismissProgress();
                }
            })
            {
                @Override
                public Map<String, String> getParams() throws AuthFailureError
                {
                    Map<String, String> params = new HashMap<>();
                    // The POST body is the session parameter map from AppDatabase; the page offset
                    // travels in the URL, not in the body.
                    params = sessionManager.getSessionParams();
                    return params;
                }
            };
        // 25 second initial timeout with Volley's default retry count and backoff multiplier.
        myRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every fetch goes to the app's shared queue.
        AppUtils.requestQueue(this).add(myRequest);
    }

    public final void showProgress()
    {
        // The isShowing guard lets fetchNews run repeatedly without stacking show calls;
        // dismissProgress mirrors it.
        if(!progressDialog.isShowing())
            progressDialog.show();
    }
    public final void dismissProgress()
    {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onRefresh()
    {
        // Clearing newsItems makes fetchNews use offset 0, and resetting reachedEnd turns scroll
        // paging back on; the adapter is notified first so the old rows disappear at once.
        swipeRefresh.setRefreshing(true);
        newsItems.clear();
        reachedEnd= false;
        newsAdapter.notifyDataSetChanged();
        fetchNews();
    }

    @Override
    public void onBackPressed()
    {
        if(fromMain==0)
        {
            navigateUp();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void navigateUp()
    {
        // The parent intent comes from the parent activity declared for this activity.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // When the parent would be in another task, or this activity is the task root, a back
        // stack is built with TaskStackBuilder and started so Up lands on the parent instead of
        // leaving the app.
        if (NavUtils.shouldUpRecreateTask(this,upIntent)||isTaskRoot())
        {
            Notifier.logMessage("Recreate back stack");
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent).startActivities();
        }
        else
        {
            NavUtils.navigateUpTo(this, upIntent);
        }
    }
    public final void setupToolbar()
    {

        ImageView backImageView =findViewById(R.id.toolbar_back_image);
        // The back arrow is loaded with Glide, and its click calls onBackPressed, so it follows
        // the same fromMain rule as the system back key.
        Glide.with(this)
                .load(R.drawable.core_back)
                .into(backImageView);

        backImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.main_menu_news));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // Mirrors onBackPressed; after this the call still falls through to the
                // superclass.
                if(fromMain==0)
                {
                    Notifier.logMessage("its not from main activity");
                    navigateUp();
                }
                else
                {
                    super.onBackPressed();
                }
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
