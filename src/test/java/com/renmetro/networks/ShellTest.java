/*
 * Robolectric tests of MainActivity's shell: which bottom tab starts selected, how tabs, the
 * toolbar cart and the drawer swap the content fragment, the exit dialog, logout, and the screen
 * shown when the connection drops. The four arrays at the top are parallel and indexed by tab
 * position 0 to 4, and assertTab checks one position against every button, layout and label. The
 * helpers login, startMain, waitFor, content and backend come from AppTestBase. Each step that
 * posts work, such as a click, a drawer pick or a broadcast, is followed by idle() or by assertTab
 * (which idles first), so queued fragment transactions finish before anything is asserted.
 */
package com.renmetro.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renmetro.networks.activity.LoginActivity;
import com.renmetro.networks.activity.MainActivity;
import com.renmetro.networks.activity.NetworkError;
import com.renmetro.networks.fragment.FragmentAddMember;
import com.renmetro.networks.fragment.FragmentAddPost;
import com.renmetro.networks.fragment.FragmentHome;
import com.renmetro.networks.fragment.FragmentMemeber;
import com.renmetro.networks.fragment.FragmentRewards;
import com.renmetro.networks.fragment.FragmentShowProfile;
import com.renmetro.networks.fragment.Setting;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.Session_management;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app shell: MainActivity's start, bottom tabs, drawer, and the connection-lost screen. */
public class ShellTest extends AppTestBase {

    /**
     * Index i in BUTTONS, LAYOUTS, TEXTS and SCREENS must describe the same tab, because assertTab
     * and the click loop read all four arrays at one index; a new or moved tab needs the same
     * position in every array.
     */
    private static final int[] BUTTONS = {R.id.home_botton, R.id.rewards_botton, R.id.network_botton, R.id.setting_botton, R.id.contact_botton};
    private static final int[] LAYOUTS = {R.id.home_layout, R.id.reward_layout, R.id.network_layout, R.id.setting_layout, R.id.contact_layout};
    private static final int[] TEXTS = {R.id.hometext, R.id.rewordstext, R.id.networktext, R.id.settingtext, R.id.membertext};
    /**
     * SCREENS[3] is what the Setting tab shows; the profilepic extra instead shows
     * FragmentShowProfile at position 3, so start() tests pass their expected class explicitly.
     */
    private static final Class<?>[] SCREENS = {FragmentHome.class, FragmentRewards.class, FragmentMemeber.class, Setting.class, FragmentAddMember.class};

    @Test
    public void startShowsHomeLogoNameFeedAndSendsToken() {
        login("101", "1", "SH");
        MainActivity main = startMain();
        // Without extras the shell opens on Home (position 0), and for this session both optional
        // tabs stay visible.
        assertTab(main, 0, SCREENS[0]);
        assertEquals(View.VISIBLE, main.findViewById(R.id.network_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contact_layout).getVisibility());
        // The logo is loaded asynchronously, so the test polls until the ImageView holds a
        // GlideDrawable instead of checking right away.
        assertTrue(waitFor(() -> ((ImageView) main.findViewById(R.id.logo)).getDrawable() instanceof GlideDrawable));
        // The expected name starts with a space, so the whole string, including that leading
        // space, must match.
        assertTrue(waitFor(() -> " Arjun Mehta".equals(((TextView) main.findViewById(R.id.title)).getText().toString())));
        // Passes once the token recorded by the backend for member 101 equals the device's
        // Firebase token, which shows that starting the activity sends it.
        assertTrue(waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(backend.token("101"))));
        RecyclerView feed = content(main).getView().findViewById(R.id.images);
        // Four laid-out children match the four headings checked below; more seeded posts that fit
        // on screen would break this count.
        assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getChildCount() == 4));
        List<String> shown = texts(feed);
        for (String heading : new String[]{"Welcome to Renmetro Networks", "Regional meet highlights",
                "How the reward points work", "Monthly targets"}) {
            assertTrue(heading, shown.contains(heading));
        }
    }

    @Test
    public void startPicksTabsFromStatusExtrasAndSession() {
        MainActivity loggedOut = startMain();
        assertTab(loggedOut, 0, FragmentHome.class);
        assertTrue(waitFor(() -> ((ImageView) loggedOut.findViewById(R.id.logo)).getDrawable() instanceof GlideDrawable));
        // With no session the logo still loads, but the title stays empty.
        assertEquals("", ((TextView) loggedOut.findViewById(R.id.title)).getText().toString());

        login("108", "2", "M");
        MainActivity limited = startMain();
        // This session hides the network and contact tabs, and the weight sum of 3 lets the three
        // remaining tabs fill the bar.
        assertEquals(3f, ((LinearLayout) limited.findViewById(R.id.vi_l1)).getWeightSum(), 0f);
        assertEquals(View.GONE, limited.findViewById(R.id.network_layout).getVisibility());
        assertEquals(View.GONE, limited.findViewById(R.id.contact_layout).getVisibility());

        login("101", "1", "SH");
        // Both extras must be present: addmember "1" with profilepic "0" selects position 2, and
        // "0" with "1" selects position 3 showing the profile.
        assertTab(start("1", "0"), 2, FragmentMemeber.class);
        assertTab(start("0", "1"), 3, FragmentShowProfile.class);
        // Only one extra is set here, so the start falls back to Home; the same holds in the next
        // case.
        assertTab(start("1", null), 0, FragmentHome.class);
        assertTab(start(null, "1"), 0, FragmentHome.class);
    }

    @Test
    public void bottomTabsActionCartAndBackKey() {
        login("101", "1", "SH");
        MainActivity main = startMain();
        // Layouts are clicked in the first pass and buttons in the second. The order 1,2,3,4,0
        // always moves away from the selected tab, which is disabled, and ending on 0 leaves Home
        // selected before the next pass begins.
        for (int[] views : new int[][]{LAYOUTS, BUTTONS}) {
            for (int tab : new int[]{1, 2, 3, 4, 0}) {
                View view = main.findViewById(views[tab]);
                assertTrue(view.isEnabled());
                view.performClick();
                assertTab(main, tab, SCREENS[tab]);
            }
        }
        showTitle(main);
        main.findViewById(R.id.contact_botton).performClick();
        // A tab click also sets the action bar title; for the contact tab it is "Add Member".
        assertEquals("Add Member", main.getSupportActionBar().getTitle());

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // The cart is a custom action view, so its own view is clicked rather than the menu item;
        // that click jumps to Rewards (position 1).
        menu.findItem(R.id.action_cart).getActionView().performClick();
        assertTab(main, 1, FragmentRewards.class);

        // Back does not leave at once: it shows a confirmation dialog.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative only closes the dialog, so no activity starts and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        login("101", "1", "SH");
        MainActivity main = startMain();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        showTitle(main);
        // The title is set to a marker first, so the next assertion proves that picking Home
        // leaves the title unchanged.
        main.getSupportActionBar().setTitle("before");
        pick(drawer, R.id.nav_home);
        assertEquals(FragmentHome.class, content(main).getClass());
        assertEquals("before", main.getSupportActionBar().getTitle());
        Object[][] items = {{R.id.nav_my_profile, FragmentShowProfile.class, "My Profile"},
                {R.id.nav_member, FragmentAddMember.class, "Add Member"}, {R.id.nav_points, FragmentRewards.class, "My Points"},
                {R.id.add_post, FragmentAddPost.class, "Post Section"}, {R.id.my_member, FragmentMemeber.class, "My Members"}};
        for (Object[] item : items) {
            pick(drawer, (Integer) item[0]);
            assertEquals(item[1], content(main).getClass());
            assertEquals(item[2], main.getSupportActionBar().getTitle());
        }
        // Six drawer picks (Home and the five items) give six entries, so each pick adds its
        // transaction to the back stack.
        assertEquals(6, main.getSupportFragmentManager().getBackStackEntryCount());

        pick(drawer, R.id.nav_login);
        // Login opens LoginActivity but keeps this activity alive, unlike logout just below.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
        pick(drawer, R.id.nav_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout also finishes the activity, ends the session, blanks member_id and empties the
        // "share" preferences.
        assertTrue(main.isFinishing());
        assertFalse(new Session_management(main).isLoggedIn());
        assertEquals("", new Session_management(main).getUserDetails().get("member_id"));
        assertTrue(main.getSharedPreferences("share", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void lostConnectionOpensNetworkErrorAndHomeSkipsLoading() {
        login("101", "1", "SH");
        AppController.getInstance().setConnectivityListener(null);
        MainActivity main = startMain();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, followed by the connectivity broadcast, makes the app see a lost
        // connection; idle() then delivers the broadcast.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Intent error = shadowOf(main).getNextStartedActivity();
        assertEquals(NetworkError.class.getName(), error.getComponent().getClassName());
        // A second null proves that only one NetworkError screen was started for the one
        // broadcast.
        assertNull(shadowOf(main).getNextStartedActivity());
        // NetworkError is built from the intent MainActivity sent, to check the text it shows.
        NetworkError screen = Robolectric.buildActivity(NetworkError.class, error).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("No Internet Connection"));

        // The network is still null here, so the start itself opens NetworkError and shows a
        // toast.
        MainActivity offline = startMain();
        assertEquals(NetworkError.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        RecyclerView feed = content(offline).getView().findViewById(R.id.images);
        assertTrue(waitFor(() -> " Arjun Mehta".equals(((TextView) offline.findViewById(R.id.title)).getText().toString())));
        // The name still loads while offline, but the feed adapter stays null: Home skips loading
        // posts without a connection.
        assertNull(feed.getAdapter());
    }

    /**
     * A null argument leaves that extra out of the intent entirely, which is the case the
     * single-extra starts rely on.
     */
    private static MainActivity start(String addmember, String profilepic) {
        Intent intent = new Intent();
        if (addmember != null) {
            intent.putExtra("addmember", addmember);
        }
        if (profilepic != null) {
            intent.putExtra("profilepic", profilepic);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The toolbar hides the action bar's title (the member's name shows instead); shown here so it can be read. */
    private static void showTitle(MainActivity main) {
        main.getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private static void pick(Menu drawer, int id) {
        // performIdentifierAction returns false when the id is not in the menu, so a wrong id
        // fails here instead of leaving the content unchanged.
        assertTrue(drawer.performIdentifierAction(id, 0));
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper at this moment, so posted fragment
        // transactions, dialog dismissals and broadcasts finish before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * For example, tab 2 expects buttons and layouts 0, 1, 3 and 4 enabled and gray, while 2 is
     * disabled and green, with the labels coloured to match.
     */
    private static void assertTab(MainActivity main, int tab, Class<?> screen) {
        idle();
        assertEquals(screen, content(main).getClass());
        int green = ContextCompat.getColor(main, R.color.themegreen);
        int gray = ContextCompat.getColor(main, R.color.themegray);
        for (int i = 0; i < BUTTONS.length; i++) {
            int colour = i == tab ? green : gray;
            assertEquals(i != tab, main.findViewById(BUTTONS[i]).isEnabled());
            assertEquals(i != tab, main.findViewById(LAYOUTS[i]).isEnabled());
            // Each button needs a background tint list, or this line throws instead of failing.
            assertEquals(colour, main.findViewById(BUTTONS[i]).getBackgroundTintList().getDefaultColor());
            assertEquals(colour, ((TextView) main.findViewById(TEXTS[i])).getCurrentTextColor());
        }
    }

    /**
     * Collects text depth-first from TextViews, subclasses included, and skips every other leaf;
     * hidden views are collected too.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
