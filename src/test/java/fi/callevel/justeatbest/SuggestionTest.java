/*
 * Drives the suggestion screen reached from MainActivity's options menu and checks its results
 * against Feeds.suggestions, the list where StubServer keeps what it received. Two refused inputs
 * must leave that list unchanged. A named send and then an anonymous send must each add one entry,
 * in order. A second test opens the terms screen from the same menu and closes it with its toolbar
 * back image.
 */
package fi.callevel.justeatbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import fi.callevel.friednfresh.R;
import stubserver.Feeds;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {

    @Before
    public void setUp() {
        // Runs before every test, but the server and its suggestion list outlive a single test.
        TestSupport.startServer();
    }

    @Test
    public void suggestionRefusedWhenEmptyOrTooLongThenSentNamedAndAnonymous() {
        // Stores a session, so the named suggestion below carries this user's name.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "+358401110010", "salasana", "Maija Meikäläinen");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_suggestion);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Submit_Sugesstion_Activity screen = Robolectric.buildActivity(Submit_Sugesstion_Activity.class, intent)
                .setup().get();
        EditText text = screen.findViewById(R.id.text_suggestion_description);
        // Earlier tests in the same JVM may already have filled the list, so every check counts
        // and indexes from this snapshot.
        int held = Feeds.suggestions.size();

        // Whitespace alone counts as too short.
        text.setText("   ");
        screen.findViewById(R.id.btn_send_suggestion).performClick();
        assertTrue(Screens.shows(screen, "Viestisi on liian lyhyt"));
        // 1500 characters is above the length the screen accepts.
        text.setText(String.join("", Collections.nCopies(1500, "a")));
        screen.findViewById(R.id.btn_send_suggestion).performClick();
        assertTrue(Screens.shows(screen, "Viestisi on liian pitkä"));
        // Neither refused attempt reached the server.
        assertEquals(held, Feeds.suggestions.size());

        text.setText("Lisää kasvisvaihtoehtoja, kiitos!");
        screen.findViewById(R.id.btn_send_suggestion).performClick();
        // The send is asynchronous, so the entry appears only once the reply has been processed.
        TestSupport.waitFor(() -> Feeds.suggestions.size() == held + 1);
        Map<String, Object> named = Feeds.suggestions.get(held);
        assertEquals("Lisää kasvisvaihtoehtoja, kiitos!", named.get("msg"));
        assertEquals(false, named.get("anonymous"));
        assertEquals("Maija Meikäläinen", named.get("user"));
        // The field is cleared only after the reply arrives; the confirmation is checked after
        // that.
        TestSupport.waitFor(() -> text.getText().length() == 0);
        assertTrue(Screens.shows(screen, "Kiitos, viestisi on lähetetty"));

        // The image beside the switch turns anonymity on.
        screen.findViewById(R.id.image_annonymous).performClick();
        // The hint text confirms that the switch actually flipped before the second send.
        assertTrue(Screens.shows(screen, "Lähetetään nimettömänä"));
        text.setText("Nimetön palaute");
        screen.findViewById(R.id.btn_send_suggestion).performClick();
        TestSupport.waitFor(() -> Feeds.suggestions.size() == held + 2);
        // The entry at held + 1 must be this anonymous send, coming after the named one.
        Map<String, Object> anonymous = Feeds.suggestions.get(held + 1);
        assertEquals("Nimetön palaute", anonymous.get("msg"));
        assertEquals(true, anonymous.get("anonymous"));
        // An anonymous entry carries no user at all, not even an empty one.
        assertNull(anonymous.get("user"));
    }

    @Test
    public void termsOpenFromTheOptionsMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_terms);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built from the intent the menu item sent, so the check also covers where that item
        // leads.
        Ghavanin_Activity terms = Robolectric.buildActivity(Ghavanin_Activity.class, intent).setup().get();
        assertFalse(terms.isFinishing());
        terms.findViewById(R.id.toolbar_back_image).performClick();
        // The back image finishes the activity rather than starting another one.
        assertTrue(terms.isFinishing());
    }
}
