/*
 * Tab bar that shows its tab titles in a bold font file loaded from the app assets. Both overrides
 * clear the tabs, add one tab per adapter page with that page's title, and set the font on each
 * tab's text view. They find that view as the second child of the tab's view inside the bar's
 * first child. setupWithViewPager needs the pager's adapter set beforehand, and it runs the base
 * setup first, so the rebuilt tabs replace the ones the base class made.
 */
package fi.callevel.justeatbest.sefaresh3;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewpager.widget.PagerAdapter;

public class Custom_TabLayout extends TabLayout {
    /**
     * Set in a field initializer, which runs after the TabLayout constructor returns, so
     * getContext() is already usable here.
     */
    public Typeface tabTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRAN Sans Bold.ttf");

    public Custom_TabLayout(Context context) {
        super(context);
    }

    public Custom_TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Custom_TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        this.removeAllTabs();
        ViewGroup slidingTabStrip = (ViewGroup) this.getChildAt(0);
        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            this.addTab(this.newTab().setText(adapter.getPageTitle(i)));
            ViewGroup tab = (ViewGroup) slidingTabStrip.getChildAt(i);
            AppCompatTextView tabTextView = (AppCompatTextView) tab.getChildAt(1);
            tabTextView.setTypeface(tabTypeface, Typeface.NORMAL);
        }
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        if (tabTypeface != null) {
            // rebuild the tabs so each one gets the custom typeface
            this.removeAllTabs();

            ViewGroup slidingTabStrip = (ViewGroup) this.getChildAt(0);
            PagerAdapter adapter = viewPager.getAdapter();
            int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                this.addTab(this.newTab().setText(adapter.getPageTitle(i)));
                ViewGroup tab = (ViewGroup) slidingTabStrip.getChildAt(i);
                AppCompatTextView tabTextView = (AppCompatTextView) tab.getChildAt(1);
                tabTextView.setTypeface(tabTypeface, Typeface.NORMAL);
            }
        }
    }
}
