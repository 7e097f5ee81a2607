/*
 * Drives the Home screen through Robolectric against the backend stub and checks what the views
 * show and what the backend then holds. Covered are the post feed, the banner slider and its
 * timer, likes, reports, comments, the two video players and adding posts. Each test logs in or
 * not, starts MainActivity, then polls the main looper with waitFor until Volley and Glide answers
 * land. The helpers read feed items by adapter position, so the feed order in the class comment
 * fixes which position holds which post type, and the YOUTUBE, VIDEO and IMAGE constants name
 * those positions.
 */
package com.renmetro.networks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.renmetro.networks.activity.CommentActivity;
import com.renmetro.networks.activity.MainActivity;
import com.renmetro.networks.activity.Playeractivity;
import com.renmetro.networks.activity.VideosActivity;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.fragment.FragmentAddPost;
import com.renmetro.networks.fragment.FragmentHome;
import com.renmetro.networks.utils.Session_management;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeFeedTest extends AppTestBase {

    /** Feed order (newest first): text post 4, youtube 3, video 2, image 1. */
    private static final int YOUTUBE = 1, VIDEO = 2, IMAGE = 3;

    @Test
    public void feedShowsEachPostTypeAndBannersThatAdvanceAndRefreshWithoutDoubling() throws Exception {
        // home() returns only once position 3 is bound, so all four seed posts are on screen from
        // here.
        MainActivity activity = home();
        RecyclerView feed = feed(activity);
        // The banner ViewPager sits in the same Home fragment view. Its adapter is set only after
        // the banner request answers, hence the wait.
        ViewPager pager = content(activity).getView().findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> pager.getAdapter() != null));

        // Indexed by feed position: 0 text, 1 YouTube, 2 video, 3 image. Each item layout holds
        // all four sub-layouts, and exactly the one matching its post type should be visible.
        int[] lays = {R.id.textlay, R.id.l1youtubetube, R.id.l1video, R.id.imagelay};
        // Rows follow the same positions as lays. Columns are heading, body, date, author and
        // avatar, and the first four line up with the JSON keys in fields.
        int[][] ids = {
                {R.id.albumnametext, R.id.textviewtext, R.id.tvdatetext, R.id.tvadmintext, R.id.memberimagetext},
                {R.id.albumnameyoutube, R.id.releasingdateyoutube, R.id.tvdateyoutube, R.id.tvadminyoutube, R.id.memberimageyoutube},
                {R.id.albumnamevideo, R.id.releasingdatevideo, R.id.tvdatevideo, R.id.tvadminvideo, R.id.memberimagevideo},
                {R.id.albumname, R.id.releasingdate, R.id.tvdate, R.id.tvadmin, R.id.memberimage}};
        String[] fields = {"post_heading", "post_text", "created_at", "member_name"};
        // Fetches the feed straight from the stub, so the expected strings come from the same data
        // the app was sent.
        JSONArray posts = get("api/Post_video?member_id=101").getJSONArray("data");
        // a holder that showed an image post shows the text post next
        RecyclerView.ViewHolder reused = feed.getAdapter().createViewHolder(feed, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) feed.getAdapter()).bindViewHolder(reused, IMAGE);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) feed.getAdapter()).bindViewHolder(reused, 0);
        // Rebinding must set both layouts itself. If the adapter only switched the new one on,
        // imagelay would stay VISIBLE from the earlier image bind.
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.textlay).getVisibility());
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.imagelay).getVisibility());
        // For each position only the layout whose index equals pos is VISIBLE. For example pos 2
        // (video) shows l1video and hides the other three.
        for (int pos = 0; pos < 4; pos++) {
            View item = item(feed, pos);
            for (int lay = 0; lay < 4; lay++) {
                assertEquals(lay == pos ? View.VISIBLE : View.GONE, item.findViewById(lays[lay]).getVisibility());
            }
            for (int f = 0; f < 4; f++) {
                // fields[f] and ids[pos][f] pair up, so the heading, body, date and author of post
                // pos are each compared with their own view.
                assertEquals(posts.getJSONObject(pos).getString(fields[f]), text(item, ids[pos][f]));
            }
            ImageView avatar = item.findViewById(ids[pos][4]);
            // Glide loads avatars on other threads, so this polls until the ImageView holds a
            // GlideDrawable rather than checking once.
            assertTrue("avatar " + pos, waitFor(() -> avatar.getDrawable() instanceof GlideDrawable));
        }
        // The seed data holds three banners.
        assertEquals(3, pager.getAdapter().getCount());

        // Keeps the old adapters so the wait below can tell that the refresh installed new ones.
        Object postAdapter = feed.getAdapter(), bannerAdapter = pager.getAdapter();
        refresh(activity);
        // Refresh builds new adapters for both lists. The counts after it must stay at 4 and 3,
        // not 8 and 6, so the new data replaces the old instead of being appended to it.
        assertTrue(waitFor(() -> feed.getAdapter() != postAdapter && pager.getAdapter() != bannerAdapter && item(feed, IMAGE) != null));
        assertEquals(4, feed.getAdapter().getItemCount());
        assertEquals(3, pager.getAdapter().getCount());

        // The user swipes back to the first banner; in 7.5 s the timer ticks (every 3 s) two or three times, and
        // every other tick moves the slider on: one timer shows the second banner, two would show the third or first.
        pager.setCurrentItem(1);
        // Moving from 1 back to 0 puts the slider on the first banner while the Home timer keeps
        // running.
        pager.setCurrentItem(0);
        // The sleep lets wall-clock time pass. Anything the ticks posted to the main thread runs
        // at the idle on the next line.
        Thread.sleep(7500);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second banner, which is what a single running timer gives.
        assertEquals(1, pager.getCurrentItem());

        // once the user leaves Home, its timer no longer moves the old slider on (two ticks would)
        activity.findViewById(R.id.reward_layout).performClick();
        // Runs the fragment swap that the reward button queued, so Home is really gone before the
        // wait starts.
        shadowOf(Looper.getMainLooper()).idle();
        // 6.2 s covers at least two 3 s ticks, which by the rule above would be enough to move the
        // slider if Home's timer were still running.
        Thread.sleep(6200);
        shadowOf(Looper.getMainLooper()).idle();
        // The slider is still on the banner it was on when Home was left.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void failedFeedClosesItsDialogAndLeavingHomeBeforeAFailureCrashesNothing() throws Exception {
        // The feed request is sent only by a logged-in start here, so the failure path covers the
        // member's own feed.
        login("101", "1", "SH");
        // failAfter holds the port closed, so the feed requests fail only after startMain has
        // returned and the activity is up.
        failAfter(AppTestBase::startMain);
        // The latest dialog is still the one shown while the feed loaded, and the error path has
        // dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // This time the user leaves Home for settings before the failures arrive. failAfter
        // asserts that every request finished, so the late error callbacks ran without throwing on
        // the detached screen.
        failAfter(() -> {
            MainActivity activity = startMain();
            activity.findViewById(R.id.setting_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void loggedOutFeedStillLoads() {
        // With no login call the session stays empty, because Robolectric gives each test a fresh
        // application. So this checks that the feed loads without a logged-in member.
        RecyclerView feed = feed(startMain());
        assertTrue(waitFor(() -> item(feed, IMAGE) != null));
        assertEquals(4, feed.getAdapter().getItemCount());
    }

    @Test
    public void likeTogglesOnBackendAndBoundPostShowsStoredState() throws Exception {
        MainActivity activity = home();
        RecyclerView feed = feed(activity);
        // Seed state for member 101: the YouTube post is already liked, with 1 like. The image
        // post is not, with 2 likes.
        assertTrue(waitFor(() -> "Liked (1)".equals(text(item(feed, YOUTUBE), R.id.liketextyoutube))));
        assertEquals(R.drawable.liked, icon(item(feed, YOUTUBE), R.id.imagelikeyoutube));
        assertTrue(waitFor(() -> "Like (2)".equals(text(item(feed, IMAGE), R.id.liketext))));
        assertEquals(R.drawable.like, icon(item(feed, IMAGE), R.id.imagelike));

        // Tapping the image post's like control toggles it: the count goes from 2 to 3 and the
        // icon switches to liked.
        item(feed, IMAGE).findViewById(R.id.l1_image).performClick();
        assertTrue(waitFor(() -> "Liked (3)".equals(text(item(feed, IMAGE), R.id.liketext))));
        assertEquals(R.drawable.liked, icon(item(feed, IMAGE), R.id.imagelike));

        // After the refresh a new adapter is built from backend data and still shows Liked (3).
        // That proves the like was stored on the backend and not only in the bound row.
        Object postAdapter = feed.getAdapter();
        refresh(activity);
        assertTrue(waitFor(() -> feed.getAdapter() != postAdapter && item(feed, IMAGE) != null
                && "Liked (3)".equals(text(item(feed, IMAGE), R.id.liketext))));

        // The second tap unlikes the post: 3 goes back to 2 and the icon returns to
        // R.drawable.like.
        item(feed, IMAGE).findViewById(R.id.l1_image).performClick();
        assertTrue(waitFor(() -> "Like (2)".equals(text(item(feed, IMAGE), R.id.liketext))));
        assertEquals(R.drawable.like, icon(item(feed, IMAGE), R.id.imagelike));
    }

    @Test
    public void reportDialogSendsReasonAndClosesOnSuccess() throws Exception {
        MainActivity activity = home();
        // l1image_share on the image item opens the report dialog, which the next lines find by
        // its fragment tag.
        item(feed(activity), IMAGE).findViewById(R.id.l1image_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment report = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Fragment_report");
        assertTrue(report.getDialog().isShowing());
        // Choosing a reason sends the report. On success the dialog fragment is removed, which is
        // what the wait looks for.
        report.getView().findViewById(R.id.false_news).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Fragment_report") == null));

        // The backend's post_share count for the image post has gone from the seed value to "1".
        assertEquals("1", imagePost().getString("post_share"));
        // reports() holds the raw request bodies the stub received, so this checks the reason text
        // as the app sent it.
        assertTrue(backend.reports().contains("\"reason\":\"False news\""));
    }

    @Test
    public void commentControlOpensCommentsWhichListAndAddOnlyWhenLoggedIn() throws Exception {
        MainActivity activity = home();
        item(feed(activity), IMAGE).findViewById(R.id.l1image_comment).performClick();
        // The intent carries post_id "1" because the image item at position 3 is post 1 in the
        // class comment's order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("post_id"));

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.rv_comment);
        // The seed data has two comments on this post. Waiting for position 1 means both are
        // bound.
        assertTrue(waitFor(() -> item(list, 1) != null));
        assertEquals("Priya Nair", text(item(list, 0), R.id.admin));
        assertEquals("Great start!", text(item(list, 0), R.id.comment));

        ((EditText) comments.findViewById(R.id.et_comment)).setText("Count me in");
        comments.findViewById(R.id.btn_send).performClick();
        // The new comment lands at position 2 under the logged-in member's name.
        assertTrue(waitFor(() -> item(list, 2) != null));
        assertEquals("Arjun Mehta", text(item(list, 2), R.id.admin));
        assertEquals("Count me in", text(item(list, 2), R.id.comment));
        // "3" is the 2 seeded comments plus the one just sent.
        assertEquals("3", imagePost().getString("post_comment"));

        // After logout a fresh CommentActivity with the same intent refuses to send. The toast
        // appears and the count stays 3, so nothing reached the backend.
        new Session_management(RuntimeEnvironment.getApplication()).logoutSession();
        CommentActivity loggedOut = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) loggedOut.findViewById(R.id.et_comment)).setText("Anonymous");
        loggedOut.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please login", ShadowToast.getTextOfLatestToast());
        assertEquals("3", imagePost().getString("post_comment"));
    }

    @Test
    public void videoPlaysInExoPlayerAndYoutubeThumbnailAndPlayerGetTheLinksId() {
        MainActivity activity = home();
        RecyclerView feed = feed(activity);
        // The play overlay on the video item starts Playeractivity with a URL built from Image_url
        // and the post's file name.
        item(feed, VIDEO).findViewById(R.id.pauseimagevideo).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Playeractivity.class.getName(), video.getComponent().getClassName());
        assertEquals(BaseURL.Image_url + "post2.mp4", video.getStringExtra("videourl"));
        // setup() runs the lifecycle to resumed. The player's media item must be that URL, and a
        // state other than STATE_IDLE shows the player was prepared.
        ActivityController<Playeractivity> exo = Robolectric.buildActivity(Playeractivity.class, video).setup();
        Player player = ((SimpleExoPlayerView) exo.get().findViewById(R.id.player_view)).getPlayer();
        assertEquals(BaseURL.Image_url + "post2.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
        exo.pause().stop().destroy();

        // The thumbnail gets the video id taken from the seed post's link, and the play button
        // passes the same id on as the "id" extra.
        assertEquals("aqz-KE-bpKQ", ((YouTubeThumbnailView) item(feed, YOUTUBE).findViewById(R.id.videoWebView1)).getVideoId());
        item(feed, YOUTUBE).findViewById(R.id.play).performClick();
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", youtube.getStringExtra("id"));
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, youtube).setup().get();
        assertEquals("aqz-KE-bpKQ", ((YouTubePlayerView) videos.findViewById(R.id.youtube_player)).getVideoId());
    }

    @Test
    public void addedTextYoutubeAndImagePostsShowAtTheTopOfTheFeed() throws Exception {
        MainActivity activity = home();
        // The last argument is the feed size expected after posting: 5 after the text post, 6
        // after the YouTube post, 7 after the image post, each new post at position 0.
        View top = addPost(activity, R.id.rb_text, "Team dinner", "Friday at eight.", null, 5);
        assertEquals("Team dinner", text(top, R.id.albumnametext));
        assertEquals("Friday at eight.", text(top, R.id.textviewtext));

        top = addPost(activity, R.id.rb_youtube, "Drive recap", "Watch it.", "https://youtu.be/dQw4w9WgXcQ", 6);
        assertEquals("Drive recap", text(top, R.id.albumnameyoutube));
        // The id is the path segment of the youtu.be short link.
        assertEquals("dQw4w9WgXcQ", ((YouTubeThumbnailView) top.findViewById(R.id.videoWebView1)).getVideoId());

        top = addPost(activity, R.id.rb_image, "New office", "Opened today.", "content://media/external/images/media/42", 7);
        // An image post's body shows in releasingdate, the image layout's second field in the ids
        // table above.
        assertEquals("Opened today.", text(top, R.id.releasingdate));
        ImageView photo = top.findViewById(R.id.imageview);
        // The photo comes from the Uri that addPost registered with the stub PNG's bytes, loaded
        // by Glide.
        assertTrue(waitFor(() -> photo.getDrawable() instanceof GlideDrawable));
    }

    /** Logs in as member 101 and opens Main with its feed loaded. */
    private static MainActivity home() {
        login("101", "1", "SH");
        MainActivity activity = startMain();
        // A logged-in start opens FragmentHome in contentPanel.
        assertTrue(content(activity) instanceof FragmentHome);
        assertTrue(waitFor(() -> item(feed(activity), IMAGE) != null));
        return activity;
    }

    /** Home FAB, Post Section, Post (link: YouTube link or picked file's Uri); returns the feed's top item. */
    private static View addPost(MainActivity activity, int type, String heading, String text, String link, int posts) throws Exception {
        // The add button on Home swaps the content panel to FragmentAddPost, after the idle runs
        // that transaction.
        content(activity).getView().findViewById(R.id.post_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = content(activity).getView();
        assertTrue(content(activity) instanceof FragmentAddPost);
        ((EditText) form.findViewById(R.id.et_heading)).setText(heading);
        ((EditText) form.findViewById(R.id.et_text)).setText(text);
        // Clicks the radio button whose id is passed as type; the branch below fills in only the
        // extra input that type needs.
        form.findViewById(type).performClick();
        if (type == R.id.rb_youtube) {
            ((EditText) form.findViewById(R.id.et_link)).setText(link);
        } else if (type == R.id.rb_image) {
            Uri uri = Uri.parse(link);
            // Registers the PNG bytes under the Uri so the app's content resolver can open it once
            // the pick result delivers that Uri.
            shadowOf(activity.getContentResolver()).registerInputStream(uri,
                    new ByteArrayInputStream(Files.readAllBytes(Path.of("stubs/images/post1.png"))));
            // The file button must start an ACTION_GET_CONTENT picker. The test then feeds back
            // RESULT_OK with the Uri as if a file had been chosen.
            form.findViewById(R.id.btn_file).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        }
        // Posting returns to Home. The wait requires the new fragment's view, a bound last item
        // and an exact count of posts, so the top item read next comes from the reloaded feed.
        form.findViewById(R.id.btn_post).performClick();
        assertTrue(waitFor(() -> content(activity) instanceof FragmentHome && content(activity).getView() != null
                && item(feed(activity), posts - 1) != null && feed(activity).getAdapter().getItemCount() == posts));
        return item(feed(activity), 0);
    }

    private static RecyclerView feed(MainActivity activity) {
        // Looked up again on each call because refreshing and posting replace the content fragment
        // and its views.
        return content(activity).getView().findViewById(R.id.images);
    }

    private static View item(RecyclerView list, int pos) {
        // Null when the position is not laid out or bound yet, which the waitFor conditions treat
        // as not loaded.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static int icon(View item, int id) {
        // The shadow keeps the resource id a drawable was created from, so the icon can be
        // compared with R.drawable.like or liked.
        return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Pulls to refresh: runs the SwipeRefreshLayout's listener. */
    private static void refresh(MainActivity activity) throws Exception {
        // SwipeRefreshLayout has no getter for its refresh listener, so it is read through the
        // private field and called directly instead of a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(content(activity).getView().findViewById(R.id.refresh_layout))).onRefresh();
    }

    /** The backend's answer to a GET. */
    private static JSONObject get(String path) throws Exception {
        // A plain URL read on the test thread, outside Volley, so it sees exactly what the stub
        // now stores.
        try (InputStream in = new URL(BaseURL.BASE_URL + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Image post 1 as the backend now lists it. */
    private static JSONObject imagePost() throws Exception {
        // IMAGE is 3, the last of the four seed posts, which is image post 1.
        return get("api/Post_video?member_id=101").getJSONArray("data").getJSONObject(IMAGE);
    }
}
