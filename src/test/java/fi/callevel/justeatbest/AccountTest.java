/*
 * Robolectric tests of the account flows, each opened from the start screen's options menu.
 * openFromMenu builds whatever activity the menu item starts. verifyPhone runs the phone sign-in
 * screen inside RegisterAct and feeds its result back. Server state is set up and checked through
 * TestSupport.post against stub endpoints. The local session lives in AppDatabase, which is
 * cleared before each test.
 */
package fi.callevel.justeatbest;

import static fi.callevel.justeatbest.Screens.alertMessage;
import static fi.callevel.justeatbest.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.firebase.ui.auth.KickoffActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.food.AppDatabase;
import fi.callevel.friednfresh.R;
import fi.callevel.justeatbest.register.RegisterAct;

/** Account: sign-up with a verified number, login, password reset, profile with name change, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // AppDatabase's helper is a process-wide singleton: no session left from another test.
        new AppDatabase(RuntimeEnvironment.getApplication()).clearRegistrations();
    }

    @Test
    public void newUserRegistersWithVerifiedNumber() throws Exception {
        RegisterAct register = (RegisterAct) openFromMenu();
        // The number is typed without a country code; the assertion below shows that sign-in adds
        // +358.
        verifyPhone(register, R.id.btn_register_now_login, "401230001");
        assertEquals("+358401230001", ((EditText) register.findViewById(R.id.input_mobile_register)).getText().toString());
        type(register, R.id.input_name_register, "Matti Meikäläinen");
        type(register, R.id.input_password_register, "salasana1");
        type(register, R.id.input_password_register2, "salasana1");
        register.findViewById(R.id.btnRegister).performClick();
        // Finishing marks a completed registration; only after that are the result and the session
        // checked.
        TestSupport.waitFor(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The name is checked on the server's side as well as in the local session below.
        assertEquals("Matti Meikäläinen", serverUser("+358401230001").getString("name"));
        Map<String, String> session = new AppDatabase(register).getSessionParams();
        assertEquals("+358401230001", session.get("mobilenumber"));
        assertEquals("Matti Meikäläinen", session.get("fullname"));
    }

    @Test
    public void registeringAKnownNumberShowsTheServersMessage() {
        // Creates the user first, so registering the same number is refused.
        TestSupport.post("https://shop.example/stub/user", Map.of("mobile", "+358401230002", "password", "vanha1", "name", "Liisa"));
        RegisterAct register = (RegisterAct) openFromMenu();
        verifyPhone(register, R.id.btn_register_now_login, "401230002");
        type(register, R.id.input_password_register, "salasana1");
        type(register, R.id.input_password_register2, "salasana1");
        register.findViewById(R.id.btnRegister).performClick();
        // Waits until the server's refusal reaches the alert, then checks that the screen stays
        // open.
        TestSupport.waitFor(() -> alertMessage().equals("Numero on jo rekisteröity"));

        assertEquals("Numero on jo rekisteröity", alertMessage());
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsIn() {
        TestSupport.post("https://shop.example/stub/user", Map.of("mobile", "+358401230003", "password", "oikea1", "name", "Pekka"));
        RegisterAct register = (RegisterAct) openFromMenu();
        type(register, R.id.editText_carrierNumber, "401230003");
        type(register, R.id.input_password_login, "vaara1");
        register.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> alertMessage().equals(register.getString(R.string.wrong_phone_or_password)));
        assertEquals(register.getString(R.string.wrong_phone_or_password), alertMessage());
        // A refused login must not leave a session behind.
        assertFalse(new AppDatabase(register).hasRegistration());

        type(register, R.id.input_password_login, "oikea1");
        register.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("+358401230003", new AppDatabase(register).getSessionParams().get("mobilenumber"));
    }

    @Test
    public void forgottenPasswordIsResetAfterVerification() throws Exception {
        TestSupport.post("https://shop.example/stub/user", Map.of("mobile", "+358401230004", "password", "unohtui1", "name", "Anna"));
        RegisterAct register = (RegisterAct) openFromMenu();
        verifyPhone(register, R.id.btn_forgot_password_login, "401230004");
        // The reset flow reuses the register form with the name field hidden.
        assertFalse(register.findViewById(R.id.input_name_register).isShown());
        type(register, R.id.input_password_register, "uusi123");
        type(register, R.id.input_password_register2, "uusi123");
        register.findViewById(R.id.btnRegister).performClick();
        TestSupport.waitFor(register::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Logs in straight against the API with the new password; a "key_cookie" in the answer
        // shows the reset took effect.
        JSONObject login = new JSONObject(TestSupport.post("https://shop.example/API/login/v2",
                Map.of("phone", "+358401230004", "password", "uusi123")));
        assertTrue(login.has("key_cookie"));
    }

    @Test
    public void profileChangesTheName() throws Exception {
        // Signs in directly with an empty name, so any name shown later comes from the update.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "+358401230005", "salasana", "");
        Profile_activity profile = (Profile_activity) openFromMenu();
        assertEquals("+358401230005", ((EditText) profile.findViewById(R.id.profile_mobilenum)).getText().toString());
        type(profile, R.id.profile_name, "Ville Virtanen");
        profile.findViewById(R.id.profile_update_name_btn).performClick();
        TestSupport.waitFor(() -> !profile.progressDialog.isShowing());

        assertEquals("Ville Virtanen", serverUser("+358401230005").getString("name"));
        // A freshly opened profile shows the changed name.
        Profile_activity again = (Profile_activity) openFromMenu();
        assertEquals("Ville Virtanen", ((EditText) again.findViewById(R.id.profile_name)).getText().toString());
    }

    @Test
    public void logoutClearsTheSession() {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "+358401230006", "salasana", "Olli");
        Profile_activity profile = (Profile_activity) openFromMenu();
        profile.findViewById(R.id.toolbar_logout_image).performClick();
        // Lets the main looper post the logout confirmation before its yes button is looked up.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_remove_addr).performClick();

        assertTrue(profile.isFinishing());
        assertFalse(new AppDatabase(profile).hasRegistration());
        // With no session left, the same menu item now opens the register screen.
        assertTrue(openFromMenu() instanceof RegisterAct);
    }

    @Test
    public void profileListsTheAddressesKeptByAddressManagement() {
        AppDatabase database = new AppDatabase(RuntimeEnvironment.getApplication());
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "+358401230007", "salasana", "Aino");
        Map<String, String> address = database.getSessionParams();
        address.put("title", "Koti");
        address.put("address", "Kamppi 1, Helsinki");
        // The address exists only on the server until the management screen loads it.
        TestSupport.post("https://restaurant.example/API/user/address/add", address);
        Profile_activity profile = (Profile_activity) openFromMenu();
        profile.findViewById(R.id.sur_add_or_remove_address).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(profile).getNextStartedActivityForResult();
        // Built from the very intent the profile started, so it gets the same extras.
        Robolectric.buildActivity(Manage_addresses_activity.class, manage.intent).setup();
        TestSupport.waitFor(() -> !database.getAddresses().isEmpty());
        // The result is cancelled and carries no data, so the spinner can only be filled from what
        // the management screen stored in AppDatabase.
        shadowOf(profile).receiveResult(manage.intent, Activity.RESULT_CANCELED, null);

        assertEquals("Koti", ((Spinner) profile.findViewById(R.id.spinner1)).getAdapter().getItem(0));
    }

    /** The start screen's options menu, "Oma tili": the screen it opens. */
    private static Activity openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_profile);
        Intent next = shadowOf(main).getNextStartedActivity();
        try {
            // Builds the activity named in the started intent and passes it that intent.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that does not resolve fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    /** Taps a link that starts the phone sign-in, types the number there (Finland) and returns its result. */
    public static void verifyPhone(RegisterAct register, int link, String number) {
        register.findViewById(link).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(register).getNextStartedActivityForResult();
        // The phone sign-in screen runs as its own activity; its number field and verify button
        // are driven directly.
        KickoffActivity kickoff = Robolectric.buildActivity(KickoffActivity.class, signIn.intent).setup().get();
        kickoff.phoneInput.setText(number);
        kickoff.verifyButton.performClick();
        // Hands its result code and data back to RegisterAct, as if that screen had returned, then
        // runs the posted work.
        shadowOf(register).receiveResult(signIn.intent, shadowOf(kickoff).getResultCode(), shadowOf(kickoff).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the user's record as the server holds it, by mobile number.
     */
    private static JSONObject serverUser(String mobile) throws Exception {
        return new JSONObject(TestSupport.post("https://shop.example/stub/user/info", Map.of("mobile", mobile)));
    }
}
