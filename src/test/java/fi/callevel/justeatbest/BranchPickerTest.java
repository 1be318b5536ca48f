package fi.callevel.justeatbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.food.CourseRecord;
import app.food.SectionItem;
import fi.callevel.friednfresh.R;

/** The branch pickers on the stand-in's branches: shop 5 "Keskusta" (Uusimaa/Helsinki, open), 7 "Tampere" (closed). */
@RunWith(RobolectricTestRunner.class)
public class BranchPickerTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static CourseRecord order() {
        CourseRecord order = new CourseRecord();
        SectionItem line = new SectionItem();
        line.getHeader().setId(101);
        line.setCount(1);
        order.getSections().add(line);
        return order;
    }

    private static int isOpen(Shobe_Activity activity) throws Exception {
        Field field = Shobe_Activity.class.getDeclaredField("isOpen");
        field.setAccessible(true);
        return field.getInt(activity);
    }

    @Test
    public void closedBranchRefusesTheOrderAndOpenOneGoesOnWithIt() throws Exception {
        Intent intent = new Intent().putExtra("orders", order());
        Shobe_Activity activity = Robolectric.buildActivity(Shobe_Activity.class, intent).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner1);
        TestSupport.waitFor(() -> activity.findViewById(R.id.spinner1).getVisibility() == View.VISIBLE
                && spinner.getAdapter() != null);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Tampere", spinner.getAdapter().getItem(2));

        spinner.setSelection(2);
        TestSupport.waitFor(() -> {
            try {
                return isOpen(activity) == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Keskusta, Hervanta", ((TextView) activity.findViewById(R.id.shobe_include_sections)).getText());
        activity.findViewById(R.id.submit_section).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("بسته"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        spinner.setSelection(1);
        TestSupport.waitFor(() -> {
            try {
                return isOpen(activity) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        activity.findViewById(R.id.submit_section).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Surathesab2.class.getName(), next.getComponent().getClassName());
        CourseRecord sent = (CourseRecord) next.getSerializableExtra("orders");
        assertEquals(5, sent.getSettings().getDuration());
        assertEquals(1, sent.getSections().size());
    }

    private static void pick(Shobe_Activity_new activity, int section, String label) {
        activity.findViewById(section).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        RecyclerView list = activity.addrDialog.getDialog().findViewById(R.id.mRecycler);
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals(label)) {
                row.performClick();
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void provinceCityAndBranchChosenInTurnReachCheckoutWithThatBranch() {
        Intent intent = new Intent().putExtra("orders", order());
        Shobe_Activity_new activity = Robolectric.buildActivity(Shobe_Activity_new.class, intent).setup().get();
        TestSupport.waitFor(() -> activity.findViewById(R.id.loading_bar).getVisibility() == View.GONE);

        pick(activity, R.id.ostan_section, "Uusimaa");
        pick(activity, R.id.city_section, "Helsinki");
        pick(activity, R.id.mahale_section, "Keskusta");
        assertEquals("Keskusta", ((TextView) activity.findViewById(R.id.mahale_section_text)).getText());
        assertEquals("Kamppi, Punavuori, Kallio", ((TextView) activity.findViewById(R.id.manategh_tahte_poshesh)).getText());

        activity.findViewById(R.id.submit_section).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Surathesab2.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((CourseRecord) next.getSerializableExtra("orders")).getSettings().getDuration());
    }
}
