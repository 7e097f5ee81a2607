/*
 * Robolectric tests that drive LoginActivity, MainActivity and EditProfileActivity on the main
 * looper. They wait for answers from the BaseURL endpoints with waitFor and then check the screens
 * and the stored preferences. Some tests also read BaseURL directly, through profile and read, to
 * confirm what the server saved. The login, startMain, content, waitFor and failAfter helpers come
 * from AppTestBase.
 */
package com.renmetro.networks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.renmetro.networks.activity.EditProfileActivity;
import com.renmetro.networks.activity.LoginActivity;
import com.renmetro.networks.activity.MainActivity;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.fragment.ContactUs;
import com.renmetro.networks.fragment.FragmentRewards;
import com.renmetro.networks.fragment.FragmentShowProfile;
import com.renmetro.networks.fragment.Setting;
import com.renmetro.networks.fragment.policy;
import com.renmetro.networks.utils.Session_management;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and logout, settings, profile, profile editing and reward points. */
public class AccountTest extends AppTestBase {

    /**
     * The first attempt pairs a phone number with the wrong password; the second pairs the email
     * with the right one.
     */
    @Test
    public void loginRefusesAWrongPasswordAndLogsTheMemberIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Session_management session = new Session_management(activity);
        SharedPreferences share = activity.getSharedPreferences("share", 0);

        loginWith(activity, "9000000101", "pass102");
        // The answer arrives asynchronously, so the test polls until the refusal toast appears.
        assertTrue(waitFor(() -> "Invalid login or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(session.isLoggedIn());
        // getNextStartedActivity removes the intent it returns, so null here means the refused
        // login started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        loginWith(activity, "arjun@renmetro.test", "pass101");
        assertTrue(waitFor(activity::isFinishing));
        // A successful login finishes itself and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(session.isLoggedIn());
        assertEquals("101", session.getUserDetails().get("member_id"));
        assertEquals("1", session.getUserDetails().get("status"));
        // Besides the session preferences, createLoginSession writes the id and role into "share",
        // where fragments such as FragmentAddPost read them.
        assertEquals("101", share.getString("memberid", ""));
        assertEquals("SH", share.getString("memberrole", ""));
    }

    @Test
    public void settingsOpenProfilePolicyContactAndLogout() {
        login("101", "1", "SH");
        MainActivity activity = startMain();

        // Each tap replaces the settings list with another screen, so openSetting brings the list
        // back before every tap.
        click(openSetting(activity).findViewById(R.id.policy));
        assertTrue(content(activity) instanceof policy);
        // The policy layout's text is read through text(), which takes the first child of its
        // root.
        assertTrue(text(content(activity).getView()).contains("Privacy Policy"));

        click(openSetting(activity).findViewById(R.id.contactus));
        assertTrue(content(activity) instanceof ContactUs);
        assertTrue(text(content(activity).getView()).contains("support@renmetro.example"));

        click(openSetting(activity).findViewById(R.id.myprofile));
        assertTrue(content(activity) instanceof FragmentShowProfile);

        // assertLoggedOutToLogin checks that both preference files are cleared and that
        // LoginActivity starts.
        click(openSetting(activity).findViewById(R.id.logout));
        assertLoggedOutToLogin(activity);
    }

    @Test
    public void profileShowsTheMemberAndLeadsToEditAndBack() {
        login("101", "1", "SH");
        MainActivity activity = startMain();
        click(openSetting(activity).findViewById(R.id.myprofile));
        View view = content(activity).getView();
        assertTrue(waitFor(() -> "Arjun Mehta".equals(texts(view, R.id.nameTextView))));
        // texts joins five views with single spaces. For role "SH", the two role fields both read
        // "State Head", and tv_set, the line under the name, shows the state.
        assertEquals("arjun@renmetro.test 9000000101 State Head State Head Maharashtra",
                texts(view, R.id.emailTextView, R.id.phoneTextView, R.id.cityTextView, R.id.city, R.id.tv_set));

        view.findViewById(R.id.edit_cover).performClick();
        // The cover button sends value "1" and the edit button sends "2"; the edit tests below
        // show which layout each value opens.
        assertEditProfile(shadowOf(activity).getNextStartedActivity(), "1");
        view.findViewById(R.id.editFAB).performClick();
        assertEditProfile(shadowOf(activity).getNextStartedActivity(), "2");

        // A full down and up pair is dispatched so the activity sees a complete Back press, which
        // must return to Setting without an AlertDialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(content(activity) instanceof Setting);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void profileLineUnderTheNameFollowsTheRole() {
        // Each row holds the member id, the role and the expected tv_set text. "RH" shows the role
        // name, while "DH", "CH" and "M" show a place.
        String[][] cases = {{"102", "RH", "Regional Head"}, {"105", "DH", "Satara"}, {"106", "CH", "Pimpri"}, {"107", "M", "Pimpri"}};
        for (String[] c : cases) {
            // Each case starts a new session and activity; c[0] serves as the assertion message so
            // a failure names the member.
            login(c[0], "1", c[1]);
            MainActivity activity = startMain();
            drawer(activity, R.id.nav_my_profile);
            View view = content(activity).getView();
            // tv_set is only compared once the name has loaded from the server.
            assertTrue(c[0], waitFor(() -> !texts(view, R.id.nameTextView).isEmpty()));
            assertEquals(c[0], c[2], texts(view, R.id.tv_set));
        }
    }

    @Test
    public void editCoverUploadsThePickedImage() throws Exception {
        login("101", "1", "SH");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, new Intent().putExtra("value", "1")).setup().get();
        // Value "1" shows only the cover layout and hides the details layout.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.coverlay).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.detailslay).getVisibility());

        click(edit.findViewById(R.id.btn_cover));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A cancelled pick must leave the edit screen open.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(edit.isFinishing());

        // Real PNG bytes are registered under a content URI so the activity's ContentResolver
        // returns them for the pick.
        byte[] image = Files.readAllBytes(Path.of("stubs/images/post1.png"));
        Uri uri = Uri.parse("content://media/external/images/media/holiday.png");
        shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        edit.findViewById(R.id.btn_cover).performClick();
        // A new pick intent is needed because the first was taken off the queue at 745.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(waitFor(edit::isFinishing));
        MainActivity main = assertMainOnProfile(shadowOf(edit).getNextStartedActivity());

        String cover = profile("101").getString("member_cover_image");
        // The cover reference must move off the seeded cover1.png, and the server must serve back
        // exactly the picked bytes.
        assertNotEquals(BaseURL.Image_url + "cover1.png", cover);
        assertArrayEquals(image, read(cover));
        ImageView coverView = content(main).getView().findViewById(R.id.coverUserImageView);
        // Glide's drawable in the view shows that the new cover loaded on the profile.
        assertTrue(waitFor(() -> byGlide(coverView)));
    }

    @Test
    public void editDetailsShowsThemFilledAndSavesTheChange() throws Exception {
        login("101", "1", "SH");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, new Intent().putExtra("value", "2")).setup().get();
        assertEquals(View.GONE, edit.findViewById(R.id.coverlay).getVisibility());
        EditText name = edit.findViewById(R.id.et_name);
        EditText email = edit.findViewById(R.id.et_email);
        EditText phone = edit.findViewById(R.id.et_phone);
        assertTrue(waitFor(() -> "Arjun Mehta".equals(name.getText().toString())));
        // The email and phone fields are already filled from the server when the screen opens.
        assertEquals("arjun@renmetro.test 9000000101", texts(edit.findViewById(R.id.detailslay), R.id.et_email, R.id.et_phone));

        name.setText("Arjun K Mehta");
        email.setText("arjun.k@renmetro.test");
        phone.setText("9000000199");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(waitFor(edit::isFinishing));
        MainActivity main = assertMainOnProfile(shadowOf(edit).getNextStartedActivity());

        View view = content(main).getView();
        assertTrue(waitFor(() -> "Arjun K Mehta".equals(texts(view, R.id.nameTextView))));
        assertEquals("arjun.k@renmetro.test 9000000199", texts(view, R.id.emailTextView, R.id.phoneTextView));
        // The change is checked on the server as well as on the screen.
        assertEquals("Arjun K Mehta", profile("101").getString("member_name"));
    }

    @Test
    public void rewardsShowThePointsAndFollowALike() {
        login("101", "1", "SH");
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.reward_layout));
        View view = content(activity).getView();
        assertTrue(content(activity) instanceof FragmentRewards);
        // The total is the sum of the six counters: 10 + 2 + 3 + 0 + 20 + 100 = 135.
        assertTrue(waitFor(() -> "135".equals(texts(view, R.id.totalpoints))));
        assertEquals("10 2 3 0 20 100", texts(view, R.id.pointslogin, R.id.postlikepoints, R.id.postcommentpoints,
                R.id.postshareponits, R.id.invipoints, R.id.regpoints));
        ImageView avatar = view.findViewById(R.id.iv);
        assertTrue(waitFor(() -> byGlide(avatar)));
        // The loading dialog must be closed once the points arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // like the text post, first in the feed
        click(activity.findViewById(R.id.home_layout));
        RecyclerView feed = content(activity).getView().findViewById(R.id.images);
        assertTrue(waitFor(() -> feed.findViewHolderForAdapterPosition(0) != null));
        View post = feed.findViewHolderForAdapterPosition(0).itemView;
        // l1_text is the like control of a text post; the label changing to "Liked" confirms the
        // server accepted the like.
        post.findViewById(R.id.l1_text).performClick();
        assertTrue(waitFor(() -> texts(post, R.id.liketexttext).startsWith("Liked")));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView().performClick();
        // Runs the rewards screen opened by the toolbar's action view. One like raises
        // postlikepoints from 2 to 4, so the total goes from 135 to 137.
        idle();
        View after = content(activity).getView();
        assertTrue(content(activity) instanceof FragmentRewards);
        assertTrue(waitFor(() -> "137".equals(texts(after, R.id.totalpoints))));
        assertEquals("4", texts(after, R.id.postlikepoints));

        // The drawer's points item must show the same updated total.
        drawer(activity, R.id.nav_points);
        View drawer = content(activity).getView();
        assertTrue(content(activity) instanceof FragmentRewards);
        assertTrue(waitFor(() -> "137".equals(texts(drawer, R.id.totalpoints))));
    }

    /**
     * Even when the points request fails, the rewards screen stays in place and its dialog must
     * not stay showing.
     */
    @Test
    public void failedPointsCloseTheirDialogAndLeavingRewardsOrProfileBeforeAFailureCrashesNothing() throws Exception {
        login("101", "1", "SH");
        MainActivity activity = startMain();
        failAfter(() -> click(activity.findViewById(R.id.reward_layout)));
        assertTrue(content(activity) instanceof FragmentRewards);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Each screen is left before its request's failure arrives, so the error callbacks run
        // with their fragments already replaced and must not crash.
        failAfter(() -> {
            click(activity.findViewById(R.id.home_layout));
            click(activity.findViewById(R.id.reward_layout));
            click(openSetting(activity).findViewById(R.id.myprofile));
            click(activity.findViewById(R.id.home_layout));
        });
    }

    private static void loginWith(LoginActivity activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.et_login)).setText(login);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** Picks a drawer item through the listener registered on nav_view. */
    private static void drawer(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Idling commits the fragment transaction the drawer item started.
        idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Joins the views' texts with single spaces and trims the trailing one. An empty view adds
     * only a space, so texts for "a" and "" gives "a".
     */
    private static String texts(View root, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            all.append(((TextView) root.findViewById(id)).getText()).append(' ');
        }
        return all.toString().trim();
    }

    /** Glide put its drawable in place of the placeholder: the image was served. */
    private static boolean byGlide(ImageView view) {
        // A placeholder set from resources is not a Glide class, so the class-name prefix tells
        // the two apart.
        return view.getDrawable() != null && view.getDrawable().getClass().getName().startsWith("com.bumptech.glide.");
    }

    /** Goes to Home and back to the Settings tab, as a user does to get the settings list again. */
    private static View openSetting(MainActivity activity) {
        // The Home click is not idled on its own; the idle in the following click runs both
        // transactions in order.
        activity.findViewById(R.id.home_layout).performClick();
        click(activity.findViewById(R.id.setting_layout));
        assertTrue(content(activity) instanceof Setting);
        return content(activity).getView();
    }

    private static void assertLoggedOutToLogin(MainActivity activity) {
        idle();
        // A new Session_management reads the same stored preferences, so it sees what logout
        // cleared.
        Session_management session = new Session_management(activity);
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUserDetails().get("member_id"));
        // All of "share" must be empty, not just the member id.
        assertTrue(activity.getSharedPreferences("share", 0).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertEditProfile(Intent intent, String value) {
        assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra("value"));
    }

    /** Starts the MainActivity the edit screen asked for: it opens on the profile, Settings tab selected. */
    private static MainActivity assertMainOnProfile(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // "profilepic" "1" and "addmember" "0" are the extras the edit screen sends back to
        // MainActivity.
        assertEquals("1", intent.getStringExtra("profilepic"));
        assertEquals("0", intent.getStringExtra("addmember"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(content(main) instanceof FragmentShowProfile);
        // The Settings tab is marked selected: its button is disabled and its label colored
        // themegreen.
        assertFalse(main.findViewById(R.id.setting_botton).isEnabled());
        assertEquals(ContextCompat.getColor(main, R.color.themegreen), ((TextView) main.findViewById(R.id.settingtext)).getCurrentTextColor());
        return main;
    }

    private static void idle() {
        // Runs every pending task on the main looper, including posted fragment transactions and
        // Volley's delivered answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the screen's one TextView, the first child of its root. */
    private static String text(View root) {
        return ((TextView) ((ViewGroup) root).getChildAt(0)).getText().toString();
    }

    private static JSONObject profile(String memberId) throws Exception {
        // ShowProfile plus the id answers with a "data" array whose first entry is the member's
        // record.
        return new JSONObject(new String(read(BaseURL.ShowProfile + memberId), "UTF-8")).getJSONArray("data").getJSONObject(0);
    }

    private static byte[] read(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
