package fi.callevel.justeatbest.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that reports the full height of all its rows, so it can sit inside a scrolling parent
 * without scrolling on its own.
 */
public class ListViewExpanded extends ListView {

    public ListViewExpanded(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
    }

    /**
     * Shifting MAX_VALUE right by two keeps the size within the bits MeasureSpec leaves for size,
     * since its top two bits hold the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest allowed height so all rows are laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
