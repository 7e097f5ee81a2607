/*
 * Drives the member-network screens in MainActivity and checks them against the backend stub's
 * seed members. It covers the network tab's header and grid of members below, drill-down through
 * nested grid screens and their see-more screens, adding a member, and the pager of whom each
 * member added. It also leaves each screen while its requests fail. The helpers read the fragment
 * in contentPanel, poll each grid until it holds an expected count and send back key presses.
 * api() reads or posts to the stub over plain HTTP to check what it stored. volleyThreads counts
 * taken before and after show that moving between screens started no new request queue.
 */
package com.renmetro.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.material.navigation.NavigationView;
import com.renmetro.networks.activity.MainActivity;
import com.renmetro.networks.adapter.MemberAdapter;
import com.renmetro.networks.adapter.PagerAdapter;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.fragment.*;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MemberNetworkTest extends AppTestBase {

    @Test
    public void networkTabShowsHeaderRootsAndMembersBelowThenSeeMoreAndTap() throws Exception {
        // Member 102 with stored role RH has two members directly below it in the seed data.
        login("102", "1", "RH");
        MainActivity activity = network(startMain());
        View view = content(activity).getView();
        assertEquals(List.of("Sneha Kulkarni", "Vikram Rao"), names(activity, 2));
        // header() joins seven views with "|": name, email, phone, two role labels, the place
        // shown in tv_set and the root count.
        assertEquals("Priya Nair|priya@renmetro.test|9000000102|Regional Head|Regional Head|Regional Head|Total Roots : 5", header(view));
        // Both cards are shown because the member has members below, as the next test shows when
        // nobody is below.
        assertEquals(View.VISIBLE, view.findViewById(R.id.cv26).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cv27).getVisibility());

        // Each new RequestQueue starts network threads that never stop, so an unchanged count
        // after see-more and back means those screens reused the existing queue.
        long threads = volleyThreads();
        view.findViewById(R.id.cv27).performClick();
        idle();
        assertOnly(activity, Fragment_seemore.class);
        assertEquals(List.of("Sneha Kulkarni", "Vikram Rao"), names(activity, 2));
        back(activity);
        assertOnly(activity, FragmentMemeber.class);
        assertEquals(threads, volleyThreads());

        // Taps the second of the two grid entries, member 105, who has nobody below.
        tap(activity, 1, 2);
        assertOnly(activity, Fragment_showbelowmember.class);
        assertEquals(List.of(), names(activity, 0));
        assertEquals("Vikram Rao|vikram@renmetro.test|9000000105|District Head|District Head|Satara|Total Roots : 0",
                header(content(activity).getView()));
    }

    @Test
    public void networkHeaderPlaceFollowsStoredRoleAndNobodyBelowHidesBothCards() {
        // Each row is member id, stored role, place expected in tv_set, and members below. A count
        // of "0" means both cards are hidden.
        String[][] cases = {{"101", "SH", "Maharashtra", "2"}, {"105", "DH", "Satara", "0"}, {"106", "CH", "Pimpri", "2"},
                {"107", "M", "Pimpri", "0"}};
        for (String[] c : cases) {
            // Every case logs in again and starts a fresh activity. The role is passed as the
            // assert message so a failure names its case.
            login(c[0], "1", c[1]);
            View view = content(network(startMain())).getView();
            assertEquals(c[1], c[2], text(view, R.id.tv_set));
            int cards = c[3].equals("0") ? View.GONE : View.VISIBLE;
            assertEquals(c[1], cards, view.findViewById(R.id.cv26).getVisibility());
            assertEquals(c[1], cards, view.findViewById(R.id.cv27).getVisibility());
        }
    }

    @Test
    public void drillDownLabelsGridsSeeMoreAndBackKeyPopOneScreenEach() throws Exception {
        login("101", "1", "SH");
        MainActivity activity = network(startMain());
        // Taken before any drill-down, to compare once the back key has returned to the network
        // tab.
        long threads = volleyThreads();

        // tap() first waits for the expected count, here the 2 members below 101, then taps the
        // first one.
        tap(activity, 0, 2);
        assertLevel(activity, Fragment_showbelowmember.class,
                "Priya Nair|priya@renmetro.test|9000000102|Regional Head|Regional Head|Maharashtra|Total Roots : 5",
                List.of("Sneha Kulkarni", "Vikram Rao"), true, Fragment_showbelowmemberseemore.class);

        tap(activity, 0, 2);
        assertLevel(activity, Fragment_showlistbelow.class,
                "Sneha Kulkarni|sneha@renmetro.test|9000000104|District Head|District Head|Pune|Total Roots : 3",
                List.of("Anita Desai"), true, Fragment_showlistbelowseemore.class);

        // Only one member is below at this level, so the tap passes count 1.
        tap(activity, 0, 1);
        assertLevel(activity, Fragment_show_the_belowmemberlist.class,
                "Anita Desai|anita@renmetro.test|9000000106|City Head|||Total Roots : 2",
                List.of("Kiran Patil", "Ravi Shinde"), false, Fragment_show_the_belowmemberlistseemore.class);

        // roles follow depth, so a city head's grid is disabled and no tap reaches the last screen; its listener still opens it
        tap(activity, 0, 2);
        // The grid is disabled here, as on the level above, but tap() still reaches the last
        // screen because performItemClick calls the listener directly.
        assertLevel(activity, Fragment_lastcheck.class,
                "Kiran Patil|kiran@renmetro.test|9000000107|Member|||Total Roots : 0",
                List.of(), false, Fragment_lastcheckseemore.class);

        // Each back press pops one screen in reverse order, and four presses from the last screen
        // reach the network tab.
        for (Class<?> screen : List.of(Fragment_show_the_belowmemberlist.class, Fragment_showlistbelow.class,
                Fragment_showbelowmember.class, FragmentMemeber.class)) {
            back(activity);
            assertOnly(activity, screen);
        }
        // Waits until the network tab's grid has reloaded its two members before counting threads.
        names(activity, 2);
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void addMemberStoresItBelowTheLoggedInMemberAndReopensOnTheNetworkTab() throws Exception {
        login("103", "1", "RH");
        MainActivity activity = startMain();
        // Calls the drawer's item handler directly with the nav_member menu item, skipping the
        // drawer animation.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_member));
        idle();
        Object fromDrawer = content(activity);
        assertTrue(fromDrawer instanceof FragmentAddMember);
        // The bottom contact button opens a new FragmentAddMember instance. The != check proves it
        // replaced the drawer's one instead of reusing it.
        activity.findViewById(R.id.contact_botton).performClick();
        idle();
        assertTrue(content(activity) instanceof FragmentAddMember && content(activity) != fromDrawer);

        View form = content(activity).getView();
        form.findViewById(R.id.btn_add_member).performClick();
        // An empty form shows a toast, and the null check below shows no activity was started.
        assertTrue(waitFor(() -> "Please fill all the fields".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Values line up with fields by index: name, email, phone, password, city.
        String[] values = {"Meera Joshi", "meera@renmetro.test", "9000000109", "pass109", "Nashik"};
        int[] fields = {R.id.et_member_name, R.id.et_member_email, R.id.et_member_phone, R.id.et_member_password, R.id.et_member_city};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.btn_add_member).performClick();
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each intent it returns, so it must not be read twice.
        assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1", started[0].getStringExtra("addmember"));
        assertEquals("0", started[0].getStringExtra("profilepic"));
        // After starting the new MainActivity the form's activity finishes itself.
        assertTrue(activity.isFinishing());

        // Member 103's list now starts with the new member, stored with role DH.
        JSONObject below = api("ShowMember?member_id=103", null).getJSONArray("data").getJSONObject(0);
        assertEquals("Meera Joshi|DH", below.getString("member_name") + "|" + below.getString("member_role"));
        // Entry 1 of member 101's list is expected to be member 103, whose hisMember text now
        // includes the new name.
        assertTrue(api("ShowMember?member_id=101", null).getJSONArray("data").getJSONObject(1).getString("hisMember").contains("Meera Joshi"));
        // Inviting the member gave 103 an invitation_points value of "10".
        assertEquals("10", api("Rewards_points?member_id=103", null).getJSONObject("data").getString("invitation_points"));

        // Starting Main with the relaunch intent and its extras opens FragmentMemeber directly,
        // showing the new member and a root count of 1.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
        assertTrue(content(reopened) instanceof FragmentMemeber);
        assertEquals(List.of("Meera Joshi"), names(reopened, 1));
        View view = content(reopened).getView();
        assertTrue(waitFor(() -> text(view, R.id.tv_root).equals("Total Roots : 1")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.cv26).getVisibility());
    }

    @Test
    public void myMemberPagesTwoMembersAndListsWhomEachAdded() throws Exception {
        // Posts a form straight to the stub, so member 101 has three members directly below it
        // before the screen loads.
        api("AddMember", "added_by=101&member_name=Meera+Joshi&member_email=meera%40renmetro.test&member_phone=9000000109&password=p&city_name=Nashik");
        login("101", "1", "SH");
        MainActivity activity = startMain();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, new MyMember()).commit();
        idle();
        View view = content(activity).getView();
        ViewPager pager = view.findViewById(R.id.pager);
        // Waits for the logged-in member's name, the pager adapter and a Glide-loaded picture,
        // each of which arrives on its own thread.
        assertTrue(waitFor(() -> text(view, R.id.im_name).equals("Arjun Mehta") && pager.getAdapter() != null
                && ((ImageView) view.findViewById(R.id.iv)).getDrawable() instanceof GlideDrawable));
        // Three members at two per page give two pages, the last holding one.
        assertEquals(2, pager.getAdapter().getCount());

        View first = page(pager, 0);
        assertEquals("Priya Nair|Rahul Verma", text(first, R.id.name1) + "|" + text(first, R.id.name2));
        RecyclerView list = first.findViewById(R.id.memberrc);
        // Each page lists added members in a grid three wide.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Shows whom the first member on the page added. The marker view under that member is
        // VISIBLE.
        assertTrue(waitFor(() -> added(list).equals(List.of("Sneha Kulkarni", "Vikram Rao"))));
        assertEquals(View.VISIBLE, first.findViewById(R.id.view).getVisibility());
        // Switching to the second member shows that member's list, here empty, and moves the
        // marker from view to view1.
        first.findViewById(R.id.img_second).performClick();
        assertTrue(waitFor(() -> added(list).isEmpty() && first.findViewById(R.id.view1).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, first.findViewById(R.id.view).getVisibility());

        pager.setCurrentItem(1);
        idle();
        // The last page holds one member, so name2 stays empty.
        View last = page(pager, 1);
        assertEquals("Meera Joshi|", text(last, R.id.name1) + "|" + text(last, R.id.name2));
        RecyclerView lastList = last.findViewById(R.id.memberrc);
        assertTrue(waitFor(() -> lastList.getAdapter() != null));
        // Even with no second member, tapping img_second installs a new adapter. The wait compares
        // adapters, and the list it shows is empty.
        RecyclerView.Adapter<?> before = lastList.getAdapter();
        last.findViewById(R.id.img_second).performClick();
        assertTrue(waitFor(() -> lastList.getAdapter() != before));
        assertEquals(List.of(), added(lastList));

        Object shown = pager.getAdapter();
        // Same reflection as in HomeFeedTest's refresh. After it, the new adapter still has two
        // pages, so refreshing does not add pages twice.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view.findViewById(R.id.refresh_layout))).onRefresh();
        assertTrue(waitFor(() -> pager.getAdapter() != shown));
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void leavingAMemberScreenBeforeItsRequestsFailCrashesNothing() throws Exception {
        login("101", "1", "SH");
        MainActivity activity = network(startMain());
        // Display fields are empty strings. Only the ids and roles of member 102 matter for the
        // requests each screen sends.
        Bundle member = new Bundle();
        for (String key : new String[]{"member_image", "cover_image", "member_city", "member_email", "member_phone", "member_name"}) {
            member.putString(key, "");
        }
        member.putString("member_id", "102");
        member.putString("member_role", "RH");
        member.putString("role", "RH");
        // Each screen is shown and popped while the backend is down. failAfter asserts that every
        // request then failed and finished without crashing the app.
        for (Fragment screen : new Fragment[]{new FragmentMemeber(), new Fragment_seemore(), new Fragment_showbelowmember(),
                new Fragment_showbelowmemberseemore(), new Fragment_showlistbelow(), new Fragment_showlistbelowseemore(),
                new Fragment_show_the_belowmemberlist(), new Fragment_show_the_belowmemberlistseemore(), new Fragment_lastcheck(),
                new Fragment_lastcheckseemore(), new MyMember()}) {
            screen.setArguments(member);
            failAfter(() -> {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, screen).addToBackStack(null).commit();
                idle();
                activity.getSupportFragmentManager().popBackStack();
                idle();
                // A null activity confirms the screen was already detached when its failures
                // arrived.
                assertTrue(screen.getActivity() == null);
            });
        }
    }

    private static MainActivity network(MainActivity activity) {
        // The bottom network button opens FragmentMemeber once the idle runs the transaction.
        activity.findViewById(R.id.network_botton).performClick();
        idle();
        assertTrue(content(activity) instanceof FragmentMemeber);
        View view = content(activity).getView();
        // Waits until the header's name and root count are filled, which needs the profile
        // request's answer.
        assertTrue(waitFor(() -> text(view, R.id.nameTextView).length() > 0 && text(view, R.id.tv_root).length() > 0));
        return activity;
    }

    private static void assertLevel(MainActivity activity, Class<?> screen, String header, List<String> below, boolean enabled,
                                    Class<?> seeMore) {
        // Checks one drill-down level: screen class, grid names, header, whether the grid is
        // enabled, then a round trip to its see-more screen and back.
        assertOnly(activity, screen);
        assertEquals(below, names(activity, below.size()));
        View view = content(activity).getView();
        assertTrue(waitFor(() -> text(view, R.id.tv_root).length() > 0));
        assertEquals(header, header(view));
        assertEquals(enabled, grid(view).isEnabled());

        view.findViewById(R.id.cv27).performClick();
        idle();
        assertOnly(activity, seeMore);
        assertEquals(below, names(activity, below.size()));
        back(activity);
        assertOnly(activity, screen);
    }

    private static void assertOnly(MainActivity activity, Class<?> screen) {
        // Exactly one child in the panel, and it is the current fragment's view, so no earlier
        // screen's view is left stacked underneath.
        assertEquals(screen, content(activity).getClass());
        ViewGroup panel = activity.findViewById(R.id.contentPanel);
        assertEquals(1, panel.getChildCount());
        assertEquals(content(activity).getView(), panel.getChildAt(0));
    }

    private static String header(View v) {
        return String.join("|", text(v, R.id.nameTextView), text(v, R.id.emailTextView), text(v, R.id.phoneTextView),
                text(v, R.id.cityTextView), text(v, R.id.city), text(v, R.id.tv_set), text(v, R.id.tv_root));
    }

    private static GridView grid(View view) {
        GridView grid = view.findViewById(R.id.gridView2);
        // Screens use one of two grid ids; gridView2 is tried first and rc_view otherwise.
        return grid != null ? grid : view.findViewById(R.id.rc_view);
    }

    /** The names the current screen's grid shows, once it holds count of them. */
    private static List<String> names(MainActivity activity, int count) {
        GridView grid = grid(content(activity).getView());
        // Returns only when the grid's adapter holds exactly count items, so count 0 waits for an
        // empty adapter.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Builds each row with getView and a null convertView, so names can be read without
            // the grid laying rows out.
            names.add(text(grid.getAdapter().getView(i, null, grid), R.id.gridText8));
        }
        return names;
    }

    private static void tap(MainActivity activity, int position, int count) {
        names(activity, count);
        GridView grid = grid(content(activity).getView());
        // performItemClick invokes the grid's item listener whether or not the grid is enabled.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        idle();
    }

    private static void back(MainActivity activity) {
        // Sends a full press, down then up, through the activity, so back handling that acts on
        // either event runs once.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static View page(ViewPager pager, int position) {
        // The pager's items are TestFragment pages, whose views exist only after the pager has
        // created them, hence the wait.
        TestFragment page = (TestFragment) ((PagerAdapter) pager.getAdapter()).getItem(position);
        assertTrue(waitFor(() -> page.getView() != null));
        return page.getView();
    }

    private static List<String> added(RecyclerView list) {
        List<String> names = new ArrayList<>();
        MemberAdapter adapter = (MemberAdapter) list.getAdapter();
        // A null adapter gives an empty list. Otherwise each item is bound to a new holder made
        // off-screen and its member_name read.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            MemberAdapter.MyViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(text(holder.itemView, R.id.member_name));
        }
        return names;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject api(String path, String form) throws Exception {
        URLConnection connection = new URL(BaseURL.BASE_URL + "api/" + path).openConnection();
        // With a form body, setDoOutput makes HttpURLConnection send a POST. Without one the
        // request is a GET.
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
