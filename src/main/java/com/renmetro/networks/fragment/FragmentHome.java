/*
 * Builds the home screen's feed: a banner pager that advances by itself on a timer, above a list
 * of member posts of four kinds (image, uploaded video, YouTube link and text). onCreateView wires
 * the views and, when a connection is reported, sends two Volley GET requests: Loaddata for the
 * posts and banner for the slider images. Pull-to-refresh sends the same pair again. Loaddata
 * parses each post into an ImageShows object in imagelist and gives that list to the inner
 * Imageadapter, which binds one of four sub-layouts per row and sends like and like-check requests
 * for each post. The banner callback fills sildermodelslist, sets NUM_PAGES and starts swipeTimer,
 * which is cancelled before another banner load and when the view is destroyed.
 */
package com.renmetro.networks.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.renmetro.networks.R;
import com.renmetro.networks.activity.CommentActivity;
import com.renmetro.networks.activity.Playeractivity;
import com.renmetro.networks.activity.VideosActivity;
import com.renmetro.networks.adapter.SilderAdapter;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.model.ImageShows;
import com.renmetro.networks.model.Sildermodel;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.ConnectivityReceiver;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.JsonUtils;
import com.renmetro.networks.utils.Session_management;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state that both halves of the feed share: the progress dialog that either request's
 * callbacks dismiss, the status and type fields that parsing overwrites, and the paging counters
 * that the banner timer's runnable reads and writes.
 */
public class FragmentHome extends Fragment {
    /**
     * Banner models backing the pager. onCreateView replaces this with a new list, and each banner
     * response clears and refills it before building a new SilderAdapter on it.
     */
    private List<Sildermodel> sildermodelslist = new ArrayList<>();
    private ViewPager bannerslider;
    /**
     * Page the timer moves the pager to on its next tick. The indicator's page listener overwrites
     * it with the page just selected, and the runnable resets it to 0 once it equals NUM_PAGES.
     */
    private int currentPage;
    /**
     * Banner count from the latest banner response. It is reassigned to the list size after each
     * banner is added, so after the loop it equals the number of banners parsed.
     */
    private int NUM_PAGES;
    /**
     * Both are overwritten on every parse: status holds the response's status string, and type
     * holds the post_type of the post currently being read in Loaddata's loop.
     */
    String status, type;
    RecyclerView rcimageview;
    private static final int RECOVERY_REQUEST = 1;
    /**
     * Posts of the current feed in response order. Loaddata passes this same list object to
     * Imageadapter, so the adapter's imageShowsList and this field refer to one list.
     */
    ArrayList<ImageShows> imagelist = new ArrayList<>();
    private static String TAG = "FragmentHome";
    FloatingActionButton postsetion;
    /**
     * Shown as soon as the view is created. Loaddata's and banner's callbacks both dismiss it, on
     * success after parsing or on any error, so it closes when the first of the two requests
     * finishes.
     */
    ProgressDialog progressDialog;
    /**
     * Supplies the member_id that Loaddata appends to the post feed URL.
     */
    Session_management session_management;
    SwipeRefreshLayout refresh_layout;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_home, container, false);


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        bannerslider = view.findViewById(R.id.viewpager);
        session_management = new Session_management(getContext());
        sildermodelslist = new ArrayList<>();
        rcimageview = view.findViewById(R.id.images);
        postsetion = view.findViewById(R.id.post_add);

        // Logs the member_id that Loaddata later appends to the post feed URL.
        Log.d("shdb", session_management.getUserDetails().get("member_id"));


        // The add-post button replaces whatever fragment sits in contentPanel with
        // FragmentAddPost, using an open transition and the tag Home_fragment. The transaction
        // adds no back-stack entry.
        postsetion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                FragmentAddPost fragmentAddPost = new FragmentAddPost();
                getFragmentManager().beginTransaction().replace(R.id.contentPanel, fragmentAddPost,
                        "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });


        // The indicator is only bound to the pager later, in the banner callback, once there is an
        // adapter with pages.
        indicator = view.findViewById(R.id.view);

        refresh_layout = view.findViewById(R.id.refresh_layout);
        // Cancels the running banner timer first, because a successful banner() call creates and
        // schedules a new Timer; without the cancel, the old timer would keep posting page
        // advances alongside the new one. The refresh spinner is turned off right away, before
        // either request returns.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (swipeTimer != null) {
                    swipeTimer.cancel();
                }


                Loaddata();
                banner();

                refresh_layout.setRefreshing(false);
            }
        });

        // The connectivity check happens only here; the refresh handler sends both requests
        // without it.
        if (ConnectivityReceiver.isConnected()) {
            Loaddata();
            banner();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // setHasFixedSize tells RecyclerView that adapter changes don't alter the list's own size,
        // so it skips re-measuring itself. The LinearLayoutManager stacks the posts vertically.
        rcimageview.setHasFixedSize(true);
        rcimageview.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewCompat.setNestedScrollingEnabled(rcimageview, false);
        // Banner pages may draw into the pager's padding area, and setPageMargin puts 20 pixels
        // between neighbouring pages.
        bannerslider.setClipToPadding(false);
        bannerslider.setPageMargin(20);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer drives this view's pager; a new view loads the banners and starts its own.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }


    /**
     * Requests the post feed for the session's member and rebuilds the list from scratch. The list
     * is cleared before the request is queued, so the adapter set in the callback holds only posts
     * from this response.
     */
    private void Loaddata() {
        imagelist.clear();

        String tag_json_arry = "json_category_req";


        // The URL is BaseURL.Post_video followed directly by the member_id from the session's user
        // details.
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.Post_video + session_management.getUserDetails().get("member_id"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {
                            status = response.getString("status");
                            JSONArray json_review = response.getJSONArray("data");
                            // Each post is tested against four keywords with independent ifs, not
                            // else-ifs. A post_type containing two of them, for example both image
                            // and text, therefore adds two entries for one post, and a post_type
                            // matching none is dropped. A missing key throws JSONException, which
                            // ends the loop and skips both the dismiss and the adapter update.
                            for (int i = 0; i < json_review.length(); i++) {
                                JSONObject json = json_review.getJSONObject(i);
                                type = json.getString("post_type");
                                if (type.contains("image")) {
                                    ImageShows imageShows = new ImageShows();
                                    // The image path is stored as received; the adapter adds the
                                    // Image_url prefix when it loads the picture.
                                    imageShows.setImage(json.getString("post_photo_video"));
                                    imageShows.setType(type);
                                    imageShows.setPostheading(json.getString("post_heading"));
                                    imageShows.setCreated_at(json.getString("created_at"));
                                    imageShows.setPost_text(json.getString("post_text"));
                                    imageShows.setLike(json.getString("post_like"));
                                    imageShows.setPostid(json.getString("post_id"));
                                    imageShows.setComment(json.getString("post_comment"));
                                    imageShows.setShare(json.getString("post_share"));
                                    // The member image gets the Image_url prefix here, so the
                                    // adapter loads it unchanged.
                                    imageShows.setMemberimage(BaseURL.Image_url + json.getString("member_image"));
                                    imageShows.setAdmin(json.getString("member_name"));
                                    imagelist.add(imageShows);
                                }
                                if (type.contains("youtube")) {
                                    // The YouTube link is stored as received; the adapter extracts
                                    // the video id from it with getVideoId at bind time.
                                    String id = json.getString("post_photo_video");
                                    ImageShows imageShows = new ImageShows();
                                    imageShows.setImage(id);
                                    imageShows.setType(type);
                                    imageShows.setPostheading(json.getString("post_heading"));
                                    imageShows.setCreated_at(json.getString("created_at"));
                                    imageShows.setPost_text(json.getString("post_text"));
                                    imageShows.setLike(json.getString("post_like"));
                                    imageShows.setPostid(json.getString("post_id"));
                                    imageShows.setComment(json.getString("post_comment"));
                                    imageShows.setShare(json.getString("post_share"));
                                    imageShows.setMemberimage(BaseURL.Image_url + json.getString("member_image"));
                                    imageShows.setAdmin(json.getString("member_name"));
                                    imagelist.add(imageShows);
                                }
                                if (type.contains("text")) {
                                    ImageShows imageShows = new ImageShows();

                                    imageShows.setType(type);
                                    imageShows.setPostheading(json.getString("post_heading"));
                                    imageShows.setCreated_at(json.getString("created_at"));
                                    // For text posts, the updated_at value goes into the post_text
                                    // slot and the body goes into textdata. The text layout shows
                                    // both, next to the heading.
                                    imageShows.setPost_text(json.getString("updated_at"));
                                    imageShows.setTextdata(json.getString("post_text"));
                                    imageShows.setLike(json.getString("post_like"));
                                    imageShows.setPostid(json.getString("post_id"));
                                    imageShows.setComment(json.getString("post_comment"));
                                    imageShows.setShare(json.getString("post_share"));
                                    imageShows.setMemberimage(BaseURL.Image_url + json.getString("member_image"));
                                    imageShows.setAdmin(json.getString("member_name"));
                                    imagelist.add(imageShows);
                                }
                                if (type.contains("video")) {
                                    ImageShows imageShows = new ImageShows();
                                    // Uploaded videos get the Image_url prefix now, so getImage
                                    // later returns the full address that the pause button hands
                                    // to Playeractivity.
                                    imageShows.setImage(BaseURL.Image_url + json.getString("post_photo_video"));
                                    imageShows.setType(type);
                                    imageShows.setPostheading(json.getString("post_heading"));
                                    imageShows.setCreated_at(json.getString("created_at"));
                                    imageShows.setPost_text(json.getString("post_text"));
                                    imageShows.setLike(json.getString("post_like"));
                                    imageShows.setPostid(json.getString("post_id"));
                                    imageShows.setComment(json.getString("post_comment"));
                                    imageShows.setShare(json.getString("post_share"));
                                    imageShows.setMemberimage(BaseURL.Image_url + json.getString("member_image"));
                                    imageShows.setAdmin(json.getString("member_name"));
                                    imagelist.add(imageShows);
                                }
                            }
                            // Reached only when the whole data array parsed without a
                            // JSONException.
                            progressDialog.dismiss();
                            // The response can arrive after the fragment has left its activity.
                            // getActivity() is null then, and the adapter needs it as context, so
                            // the list is left as it was.
                            if (getActivity() != null) {


                                // A new adapter replaces any earlier one on every response instead
                                // of notifying the old one of changes.
                                Imageadapter imageadapter = new Imageadapter(getActivity(), imagelist);
                                rcimageview.setAdapter(imageadapter);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // The dialog is dismissed on any error. The toast appears only for a timeout or a
                // missing connection, and only while the fragment is attached, since
                // getResources() needs an attached fragment.
                progressDialog.dismiss();
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.connection_time_out), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uses a 12.5 s timeout with one retry. With a backoff multiplier of 1.0,
        // DefaultRetryPolicy adds the current timeout times 1.0 before retrying, so the retry
        // waits 25 s, about 37.5 s in the worst case before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_json_arry);
    }

    /**
     * Binds each ImageShows entry to the shared imageshow row, which contains four alternative
     * sub-layouts; bind shows the one that matches the post's type. Like state is fetched per row
     * with checklike and toggled with like, and both callbacks write into the icon and counter
     * views passed to them.
     */
    public class Imageadapter extends RecyclerView.Adapter<Imageadapter.VideoViewHolder> {

        /**
         * The lookbehind accepts the id prefixes of common YouTube link forms, written plainly or
         * percent-encoded (%2F for a slash, %3D for an equals sign). The match then runs up to the
         * first #, &, ? or newline. Example: in a string holding watch?v=abc123&t=5, the match is
         * abc123.
         */
        private static final String expression = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        int value;
        Activity activity;
        private static final int RECOVERY_REQUEST = 1;
        SimpleExoPlayer player;
        Session_management sessionManagement;
        SharedPreferences sharedPreferences;
        /**
         * One member id for the whole adapter. Every bind reloads it from the share preferences,
         * or sets it to empty when no one is logged in. like, checklike, checkshare and the report
         * dialog read it from here rather than from the row, so they see the value of the most
         * recent bind.
         */
        String memberid;
        YouTubeBaseActivity youTubeBaseActivity;
        String linkyoutube;

        private YouTubePlayer.OnInitializedListener onInitializedListener;

        /**
         * The same list object as the fragment's imagelist, as passed in from Loaddata.
         */
        ArrayList<ImageShows> imageShowsList;
        Context context;

        public Imageadapter(Context context, ArrayList<ImageShows> imageShows) {
            this.imageShowsList = imageShows;
            this.context = context;
        }

        @NonNull
        @Override
        public Imageadapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Every row inflates the same layout whatever its type; onBindViewHolder picks the
            // visible variant, so one view type serves all posts.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imageshow, viewGroup, false);
            return new Imageadapter.VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int i) {
            // The else-if order image, video, youtube, text decides which layout a type matching
            // several keywords uses. Each branch shows its own variant of the shared item layout and
            // hides the other three, since a recycled holder may have shown another type.
            if (imageShowsList.get(i).getType().contains("image")) {

                holder.l1image.setVisibility(View.VISIBLE);
                holder.l1text.setVisibility(View.GONE);
                holder.l1video.setVisibility(View.GONE);
                holder.l1youtube.setVisibility(View.GONE);


                // The login state and member id are read on every bind. checklike runs only for a
                // logged-in member, and its callback fills this variant's like icon and count.
                sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                sessionManagement = new Session_management(context);
                if (sessionManagement.isLoggedIn()) {
                    memberid = sharedPreferences.getString("memberid", "");
                    checklike(holder.likeim, imageShowsList.get(i).getPostid(), holder.liketext);
                } else {
                    memberid = "";
                }

                holder.postheading.setText(imageShowsList.get(i).getPostheading());
                holder.posttext.setText(imageShowsList.get(i).getPost_text());
                holder.cratedby.setText(imageShowsList.get(i).getCreated_at());
                holder.admin.setText(imageShowsList.get(i).getAdmin());
                Glide.with(context).load(imageShowsList.get(i).getMemberimage())
                        .crossFade()
                        .placeholder(R.drawable.profilepic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into(holder.memberimage);
                // Opens CommentActivity with this row's post id as the post_id extra.
                holder.l1image_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("post_id", imageShowsList.get(i).getPostid());
                        context.startActivity(intent);


                    }
                });
                // The Image_url prefix is added here because Loaddata stored image paths without
                // it. The load is skipped while the fragment has no activity.
                if (getActivity() != null) {
                    Glide.with(context).load(BaseURL.Image_url + imageShowsList.get(i).getImage())
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                            .into(holder.imageview);
                }

                // Sends a like toggle for this post. The icon and counter change only when the
                // server reply arrives, never beforehand.
                holder.l1_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        like(holder.likeim, imageShowsList.get(i).getPostid(), holder.liketext);

                    }
                });
                // Opens the Fragment_report dialog, passing the adapter-wide member id and this
                // row's post id as the member and postid arguments.
                holder.l1image_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Fragment_report fragment_report = new Fragment_report();
                        Bundle bundle = new Bundle();
                        bundle.putString("member", memberid);
                        bundle.putString("postid", imageShowsList.get(i).getPostid());
                        fragment_report.setArguments(bundle);
                        fragment_report.show(getFragmentManager(), fragment_report.getClass().getSimpleName());


                    }
                });

            } else if (imageShowsList.get(i).getType().contains("video")) {

                // The video variant has the same structure as the image branch, with the video
                // views. No preview picture is loaded here; playback happens in a separate
                // activity.
                holder.l1video.setVisibility(View.VISIBLE);
                holder.l1text.setVisibility(View.GONE);
                holder.l1image.setVisibility(View.GONE);
                holder.l1youtube.setVisibility(View.GONE);
                sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                sessionManagement = new Session_management(context);
                if (sessionManagement.isLoggedIn()) {
                    memberid = sharedPreferences.getString("memberid", "");
                    checklike(holder.likeimvideo, imageShowsList.get(i).getPostid(), holder.liketextvideo);
                } else {
                    memberid = "";
                }
                holder.postheadingvideo.setText(imageShowsList.get(i).getPostheading());
                holder.posttextvideo.setText(imageShowsList.get(i).getPost_text());
                holder.cratedbyvideo.setText(imageShowsList.get(i).getCreated_at());
                holder.adminvideo.setText(imageShowsList.get(i).getAdmin());
                Glide.with(context).load(imageShowsList.get(i).getMemberimage())
                        .crossFade()
                        .placeholder(R.drawable.profilepic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into(holder.memberimagevideo);
                holder.l1video_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("post_id", imageShowsList.get(i).getPostid());
                        context.startActivity(intent);


                    }
                });

                holder.l1_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        like(holder.likeimvideo, imageShowsList.get(i).getPostid(), holder.liketextvideo);

                    }
                });
                holder.l1video_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Fragment_report fragment_report = new Fragment_report();
                        Bundle bundle = new Bundle();
                        bundle.putString("member", memberid);
                        bundle.putString("postid", imageShowsList.get(i).getPostid());
                        fragment_report.setArguments(bundle);
                        fragment_report.show(getFragmentManager(), fragment_report.getClass().getSimpleName());

                    }
                });
                // Starts Playeractivity through the fragment, passing the full video address built
                // in Loaddata as the videourl extra.
                holder.pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, Playeractivity.class);
                        intent.putExtra("videourl", imageShowsList.get(i).getImage());
                        startActivity(intent);

                    }
                });
            } else if (imageShowsList.get(i).getType().contains("youtube")) {

                // The YouTube variant differs from the others in loading a thumbnail and in
                // reading the link through getVideoId, both for the thumbnail and for the play
                // button.
                holder.l1youtube.setVisibility(View.VISIBLE);
                holder.l1text.setVisibility(View.GONE);
                holder.l1image.setVisibility(View.GONE);
                holder.l1video.setVisibility(View.GONE);
                sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                sessionManagement = new Session_management(context);
                if (sessionManagement.isLoggedIn()) {
                    memberid = sharedPreferences.getString("memberid", "");
                    checklike(holder.likeimyoutube, imageShowsList.get(i).getPostid(), holder.liketextyoutube);
                } else {
                    memberid = "";
                }
                holder.postheadingyoutube.setText(imageShowsList.get(i).getPostheading());
                holder.posttextyoutube.setText(imageShowsList.get(i).getPost_text());
                holder.cratedbyyoutube.setText(imageShowsList.get(i).getCreated_at());
                holder.adminyoutube.setText(imageShowsList.get(i).getAdmin());
                Glide.with(context).load(imageShowsList.get(i).getMemberimage())
                        .crossFade()
                        .placeholder(R.drawable.profilepic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into(holder.memberimageyoutube);
                holder.l1youtube_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("post_id", imageShowsList.get(i).getPostid());
                        context.startActivity(intent);


                    }
                });


                // YouTube thumbnail
                holder.youtube.initialize(BaseURL.YOUTUBE_API_KEY, new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                        // The thumbnail view is initialized with the API key on every bind. On
                        // success, the loader gets the id extracted from the stored link, read
                        // through imagelist, which is the same list as imageShowsList. If no id is
                        // found, getVideoId returns null.
                        youTubeThumbnailLoader.setVideo(getVideoId(imagelist.get(i).getImage()));
                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                            @Override
                            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                // The loader is released once its one thumbnail has loaded or
                                // failed.
                                youTubeThumbnailLoader.release();
                            }

                            @Override
                            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                youTubeThumbnailLoader.release();
                            }
                        });
                    }

                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {

                    }
                });


                // Starts VideosActivity with the extracted video id under the id extra. The extra
                // is null when the stored link contains none of the recognised prefixes.
                holder.play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideosActivity.class);
                        intent.putExtra("id", getVideoId(imagelist.get(i).getImage()));
                        startActivity(intent);

                    }
                });


                holder.l1_youtube.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        like(holder.likeimyoutube, imageShowsList.get(i).getPostid(), holder.liketextyoutube);
                        value = Integer.parseInt(imageShowsList.get(i).getLike());


                    }
                });
                holder.l1youtube_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Fragment_report fragment_report = new Fragment_report();
                        Bundle bundle = new Bundle();
                        bundle.putString("member", memberid);
                        bundle.putString("postid", imageShowsList.get(i).getPostid());
                        fragment_report.setArguments(bundle);
                        fragment_report.show(getFragmentManager(), fragment_report.getClass().getSimpleName());

                    }
                });
            } else if (imageShowsList.get(i).getType().contains("text")) {

                // In the text variant, posttexttext receives the updated_at value that Loaddata
                // stored as post_text, and textdata receives the post body.
                holder.l1text.setVisibility(View.VISIBLE);
                holder.l1image.setVisibility(View.GONE);
                holder.l1video.setVisibility(View.GONE);
                holder.l1youtube.setVisibility(View.GONE);
                sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                sessionManagement = new Session_management(context);
                if (sessionManagement.isLoggedIn()) {
                    memberid = sharedPreferences.getString("memberid", "");
                    checklike(holder.likeimtext, imageShowsList.get(i).getPostid(), holder.liketexttext);
                } else {
                    memberid = "";
                }

                holder.posttexttext.setText(imageShowsList.get(i).getPost_text());
                holder.postheadingtext.setText(imageShowsList.get(i).getPostheading());
                holder.textdata.setText(imageShowsList.get(i).getTextdata());

                holder.cratedbytext.setText(imageShowsList.get(i).getCreated_at());
                holder.admintext.setText(imageShowsList.get(i).getAdmin());
                Glide.with(context).load(imageShowsList.get(i).getMemberimage())
                        .crossFade()
                        .placeholder(R.drawable.profilepic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                        .into(holder.memberimagetext);
                holder.l1text_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("post_id", imageShowsList.get(i).getPostid());
                        context.startActivity(intent);


                    }
                });
                // Same like toggle as in the other variants, wired to the text variant's icon and
                // counter.
                holder.l1_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        like(holder.likeimtext, imageShowsList.get(i).getPostid(), holder.liketexttext);
                        value = Integer.parseInt(imageShowsList.get(i).getLike());


                    }
                });
                holder.l1text_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment_report fragment_report = new Fragment_report();
                        Bundle bundle = new Bundle();
                        bundle.putString("member", memberid);
                        bundle.putString("postid", imageShowsList.get(i).getPostid());
                        fragment_report.setArguments(bundle);
                        fragment_report.show(getFragmentManager(), fragment_report.getClass().getSimpleName());

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One row per entry in the shared list, including any duplicate entries Loaddata added
            // for a post_type that matched several keywords.
            return imageShowsList.size();
        }

        /**
         * Caches every view of all four variants once per holder. Binding any type then needs no
         * lookups, and a recycled holder can switch to another type by changing visibility only.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {

            YouTubeThumbnailView youtube;
            SimpleExoPlayerView videoWeb;
            ImageView play, pause;
            LinearLayout l1text_comment, l1text_share, l1video_share, l1video_comment, l1image_comment, l1youtube_share, l1youtube_comment,
                    l1image_share, l1_video, l1_youtube, l1_text, l1_image;
            RelativeLayout l1image, l1youtube, l1video, l1text;
            TextView textdata;
            TextView postheading, postheadingtext, postheadingvideo, postheadingyoutube;
            TextView cratedby, cratedbytext, cratedbyvideo, cratedbyyoutube;
            TextView posttext, posttexttext, posttextvideo, posttextyoutube;
            TextView admin, admintext, adminvideo, adminyoutube;
            CircleImageView memberimage, memberimagetext, memberimagevideo, memberimageyoutube;
            TextView liketext, liketextvideo, liketexttext,
                    liketextyoutube, sharetext, sharetexttext, sharetextvideo, sharetextyoutube, commenttext,
                    commenttexttext, commenttextvideo, commenttextyoutube;
            ImageView imageview;
            ImageView likeim, shareim;
            ImageView likeimtext, shareimtext;
            ImageView likeimvideo, shareimvideo;
            ImageView likeimyoutube, shareimyoutube;
            ProgressBar progressBar;
            ImageView commentim, commentimtext, commentimvideo, commentimyoutube;

            public VideoViewHolder(@NonNull View itemView) {
                super(itemView);
                youtube = itemView.findViewById(R.id.videoWebView1);
                play = itemView.findViewById(R.id.play);
                l1text_comment = itemView.findViewById(R.id.l1text_comment);
                l1text_share = itemView.findViewById(R.id.l1text_share);
                l1video_share = itemView.findViewById(R.id.l1video_share);
                l1video_comment = itemView.findViewById(R.id.l1video_comment);
                l1image_comment = itemView.findViewById(R.id.l1image_comment);
                l1youtube_share = itemView.findViewById(R.id.l1youtube_share);
                l1youtube_comment = itemView.findViewById(R.id.l1youtube_comment);
                l1image_share = itemView.findViewById(R.id.l1image_share);
                l1_video = itemView.findViewById(R.id.l1_video);
                l1_youtube = itemView.findViewById(R.id.l1_youtube);
                l1_text = itemView.findViewById(R.id.l1_text);
                l1_image = itemView.findViewById(R.id.l1_image);
                // These four containers are the ones onBindViewHolder switches between VISIBLE and
                // GONE; the remaining views sit inside them.
                l1image = itemView.findViewById(R.id.imagelay);
                l1youtube = itemView.findViewById(R.id.l1youtubetube);
                l1video = itemView.findViewById(R.id.l1video);
                l1text = itemView.findViewById(R.id.textlay);


                textdata = itemView.findViewById(R.id.textviewtext);
                postheading = itemView.findViewById(R.id.albumname);
                postheadingtext = itemView.findViewById(R.id.albumnametext);
                postheadingvideo = itemView.findViewById(R.id.albumnamevideo);
                postheadingyoutube = itemView.findViewById(R.id.albumnameyoutube);
                cratedby = itemView.findViewById(R.id.tvdate);
                cratedbytext = itemView.findViewById(R.id.tvdatetext);
                cratedbyvideo = itemView.findViewById(R.id.tvdatevideo);
                cratedbyyoutube = itemView.findViewById(R.id.tvdateyoutube);
                posttext = itemView.findViewById(R.id.releasingdate);
                posttexttext = itemView.findViewById(R.id.releasingdatetext);
                posttextvideo = itemView.findViewById(R.id.releasingdatevideo);
                posttextyoutube = itemView.findViewById(R.id.releasingdateyoutube);
                admin = itemView.findViewById(R.id.tvadmin);
                admintext = itemView.findViewById(R.id.tvadmintext);
                adminvideo = itemView.findViewById(R.id.tvadminvideo);
                adminyoutube = itemView.findViewById(R.id.tvadminyoutube);
                memberimage = itemView.findViewById(R.id.memberimage);
                memberimagetext = itemView.findViewById(R.id.memberimagetext);
                memberimagevideo = itemView.findViewById(R.id.memberimagevideo);
                memberimageyoutube = itemView.findViewById(R.id.memberimageyoutube);

                imageview = itemView.findViewById(R.id.imageview);
                likeim = itemView.findViewById(R.id.imagelike);
                likeimtext = itemView.findViewById(R.id.imageliketext);
                likeimvideo = itemView.findViewById(R.id.imagelikevideo);
                likeimyoutube = itemView.findViewById(R.id.imagelikeyoutube);

                shareim = itemView.findViewById(R.id.imageshare);
                shareimtext = itemView.findViewById(R.id.imagesharetext);
                shareimvideo = itemView.findViewById(R.id.imagesharevideo);
                shareimyoutube = itemView.findViewById(R.id.imageshareyoutube);

                commentim = itemView.findViewById(R.id.commentimage);
                commentimtext = itemView.findViewById(R.id.commentimagetext);
                commentimvideo = itemView.findViewById(R.id.commentimagevido);
                commentimyoutube = itemView.findViewById(R.id.commentimageyoutube);
                liketext = itemView.findViewById(R.id.liketext);
                liketextvideo = itemView.findViewById(R.id.liketextvideo);
                liketexttext = itemView.findViewById(R.id.liketexttext);


                liketextyoutube = itemView.findViewById(R.id.liketextyoutube);
                sharetext = itemView.findViewById(R.id.sharetext);
                sharetexttext = itemView.findViewById(R.id.sharetexttext);
                sharetextvideo = itemView.findViewById(R.id.sharetextvideo);
                sharetextyoutube = itemView.findViewById(R.id.sharetextyoutube);
                commenttext = itemView.findViewById(R.id.commenttext);
                commenttexttext = itemView.findViewById(R.id.commenttexttext);
                commenttextvideo = itemView.findViewById(R.id.commenttextvideo);
                commenttextyoutube = itemView.findViewById(R.id.commenttextyoutube);
                progressBar = itemView.findViewById(R.id.progress);
                // pause is the button in the video variant that opens Playeractivity.
                pause = itemView.findViewById(R.id.pauseimagevideo);
            }
        }

        /**
         * Toggles the member's like on post val through Postlike and updates the given icon and
         * counter from the reply. The message decides the state: one containing Liked shows the
         * filled icon and Liked (n), and one containing Disliked shows the empty icon and Like
         * (n), where n is the server's counts value. contains is case-sensitive, so Disliked fails
         * the first test. Any other message only re-enables the text view.
         */
        public void like(final ImageView imageView, final String val, final TextView textview) {
            // The URL is the Postlike base followed directly by memberid, then the post id as the
            // post_id parameter.
            CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.GET,
                    BaseURL.Postlike + memberid + "&post_id=" + val, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                String statuss = response.getString("status");
                                String messgage = response.getString("message");
                                String counts = response.getString("counts");

                                if (messgage.contains("Liked")) {
                                    imageView.setImageResource(R.drawable.liked);
                                    textview.setText("Liked (" + counts + ")");


                                    textview.setEnabled(true);
                                } else if (messgage.contains("Disliked")) {
                                    imageView.setImageResource(R.drawable.like);
                                    textview.setText("Like (" + counts + ")");


                                    textview.setEnabled(true);
                                } else {
                                    textview.setEnabled(true);
                                }

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    // A toast is shown only for a timeout or a missing connection; other errors
                    // are only logged.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context, "Connection Time out", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Same timeout and retry settings as the feed request: 12.5 s, then 25 s for the
            // single retry.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);

        }


        @SuppressLint("SetTextI18n")
        public void checklike(final ImageView imageView, final String val, final TextView textview) {
            CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.GET,
                    BaseURL.Check_postlike + memberid + "&post_id=" + val, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                String statuss = response.getString("status");
                                String messgage = response.getString("message");
                                String counts = response.getString("counts");

                                if (messgage.contains("yes")) {
                                    imageView.setImageResource(R.drawable.liked);
                                    textview.setText("Liked (" + counts + ")");
                                } else {
                                    imageView.setImageResource(R.drawable.like);
                                    textview.setText("Like (" + counts + ")");
                                }

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context, "Connection Time out", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);

        }


        /**
         * Sends memberid and post val to AddPostReport. Unlike like and checklike, it sets no
         * retry policy, so Volley's default policy applies.
         */
        public void checkshare(LinearLayout imageView, String val) {
            CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.GET,
                    BaseURL.AddPostReport + memberid + "&post_id=" + val, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                String statuss = response.getString("status");
                                String messgage = response.getString("message");

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context, "Connection Time out", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);

        }


        // Extracts the YouTube video id from a link, or null if none is found
        public String getVideoId(String videoUrl) {

            // Null, empty or whitespace-only input returns null before any matching is done.
            if (videoUrl == null || videoUrl.trim().length() <= 0)
                return null;

            // The pattern is compiled again on every call.
            Pattern compiledPattern = Pattern.compile(expression);
            Matcher matcher = compiledPattern.matcher(videoUrl);

            try {
                // Only the first match counts. group() returns the whole match, which excludes the
                // prefix because the prefix is matched by the lookbehind.
                if (matcher.find()) {
                    return matcher.group();
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }

            return null;
        }


    }


    /**
     * Circle indicator under the banner pager. Its page-change listener is how currentPage follows
     * manual swipes.
     */
    CirclePageIndicator indicator;
    /**
     * Timer created by each successful banner response; the refresh handler and onDestroyView
     * cancel it.
     */
    Timer swipeTimer;


    /**
     * Fetches the slider images from GET_SLIDER_URL. In the callback it rebuilds sildermodelslist
     * and sets up the pager, the indicator and the timer that advances the pages. The request is
     * queued under the same tag as Loaddata's posts request.
     */
    private void banner() {
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.GET_SLIDER_URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {
                            status = response.getString("status");
                            // Clearing before parsing makes a refresh replace the banners instead
                            // of appending to them.
                            sildermodelslist.clear();
                            JSONArray bannerArray = response.getJSONArray("data");
                            for (int i = 0; i < bannerArray.length(); i++) {
                                JSONObject bannerobject = bannerArray.getJSONObject(i);
                                String id = bannerobject.getString("banner_id");
                                final String image = bannerobject.getString("banner_image");
                                sildermodelslist.add(new Sildermodel(image));
                                // After the last pass, NUM_PAGES equals the number of banners in
                                // the response.
                                NUM_PAGES = sildermodelslist.size();
                            }

                            progressDialog.dismiss();
                            if (getActivity() != null) {
                                // Converts a 5 dp radius to pixels; on a screen density of 2.0,
                                // the circles get a radius of 10 px.
                                final float density = getResources().getDisplayMetrics().density;

                                //Set circle indicator radius
                                indicator.setRadius(5 * density);
                                // onPageSelected copies the chosen position into currentPage, so
                                // the timer carries on from the page the user swiped to.
                                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrollStateChanged(int pos) {
                                    }

                                    @Override
                                    public void onPageScrolled(int pos, float arg1, int arg2) {
                                    }

                                    @Override
                                    public void onPageSelected(int pos) {
                                        currentPage = pos;
                                    }
                                });

                                // The Handler is created in the Volley callback, which Volley
                                // delivers on the main thread, so it posts Update to the main
                                // looper. The TimerTask itself runs on the Timer's background
                                // thread, where the pager must not be changed.
                                final Handler handler = new Handler();
                                final Runnable Update = new Runnable() {
                                    public void run() {
                                        // Resets the counter once it reaches the banner count,
                                        // then smooth-scrolls the pager and advances the counter.
                                        // With three banners, a counter of 3 is reset to 0, so the
                                        // pager goes back to the first banner instead of past the
                                        // last one.
                                        if (currentPage == NUM_PAGES) {
                                            currentPage = 0;
                                        }
                                        bannerslider.setCurrentItem(currentPage++, true);
                                    }
                                };
                                swipeTimer = new Timer();
                                // The first advance comes 3 s after scheduling, then one every 3 s
                                // until the timer is cancelled.
                                swipeTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(Update);
                                    }
                                }, 3000, 3000);


                                // The adapter is set in the same main-thread callback that
                                // scheduled the timer, before the first tick can post its update.
                                SilderAdapter adapter = new SilderAdapter(getActivity(), sildermodelslist);

                                bannerslider.setAdapter(adapter);

                                // Bound after setAdapter so the indicator sees the new banner
                                // pages.
                                indicator.setViewPager(bannerslider);


                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error handling as Loaddata: the dialog is dismissed on any error, and the
                // toast appears only for a timeout or a missing connection while the fragment is
                // attached.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.connection_time_out), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json_category_req");
    }

    /**
     * Banner loader that fetches the JSON itself with JsonUtils on a background thread instead of
     * through Volley. It fills the same list and pager in onPostExecute and advances the pages
     * every 8 s rather than every 3 s.
     */
    private class banner extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            // onPreExecute runs on the main thread before the background work, so the list is
            // empty by the time parsing starts.
            sildermodelslist.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The single parameter is the address to fetch.
            String stringURL = params[0];
            try {
                String json = JsonUtils.getJSONString(stringURL);
                JSONObject bannerdata = new JSONObject(json);
                //Storing the Array of JSON String to our JSON Array
                status = bannerdata.getString("status");
                JSONArray bannerArray = bannerdata.getJSONArray("data");
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject bannerobject = bannerArray.getJSONObject(i);
                    String id = bannerobject.getString("banner_id");
                    final String image = bannerobject.getString("banner_image");
                    sildermodelslist.add(new Sildermodel(image));
                    NUM_PAGES = sildermodelslist.size();
                }
                // Returns 1 when every banner parsed, and 0 on any exception, JSON or otherwise.
                return "1";
            } catch (JSONException e) {
                e.printStackTrace();
                return "0";

            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String res) {
            // Runs on the main thread whatever res is, so the pager and indicator are set up even
            // when parsing returned 0.
            progressDialog.dismiss();
            if (getActivity() != null) {
                final float density = getResources().getDisplayMetrics().density;

                //Set circle indicator radius
                indicator.setRadius(5 * density);
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int pos) {
                    }

                    @Override
                    public void onPageScrolled(int pos, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int pos) {
                        currentPage = pos;
                    }
                });

                // Created on the main thread in onPostExecute, so Update runs on the main looper.
                final Handler handler = new Handler();
                final Runnable Update = new Runnable() {
                    public void run() {
                        if (currentPage == NUM_PAGES) {
                            currentPage = 0;
                        }
                        bannerslider.setCurrentItem(currentPage++, true);
                    }
                };
                // This Timer is a local variable, not the swipeTimer field, and it fires first
                // after 8 s, then every 8 s.
                Timer swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 8000, 8000);


                // Built on the list that doInBackground filled.
                SilderAdapter adapter = new SilderAdapter(getActivity(), sildermodelslist);

                bannerslider.setAdapter(adapter);

                indicator.setViewPager(bannerslider);


            }
            // Called after the pager setup, whether or not the fragment was still attached.
            super.onPostExecute(res);
        }
    }
}
