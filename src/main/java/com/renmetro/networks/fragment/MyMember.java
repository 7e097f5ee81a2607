/*
 * Shows the signed-in member's profile header and pages through the members under them, two per
 * page, in a ViewPager. When the session is logged in, onCreateView and the swipe-to-refresh
 * handler both read memberid from the shared preferences and start two independent Volley
 * requests. getdata builds TestFragment pages into mTestFragments and sets a PagerAdapter over
 * them, and showprofile fills the name text and the round avatar. Both requests show one shared
 * ProgressDialog, and their responses dismiss it.
 */
package com.renmetro.networks.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmetro.networks.R;
import com.renmetro.networks.adapter.PagerAdapter;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.Session_management;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMember extends Fragment {
    TextView tvname;
    String memberid, memberrole;
    CircleImageView iv;
    String status, message;
    private Session_management sessionManagement;
    SharedPreferences sharedPreferences;
    SwipeRefreshLayout refresh_layout;
    /**
     * Pending timeCounter callbacks on this handler are cancelled before each load, when both are
     * non-null.
     */
    Handler handler = new Handler();
    Runnable timeCounter;
    /**
     * showprofile and getdata share this dialog. Whichever response arrives first hides it, even
     * while the other request is still running.
     */
    ProgressDialog progressDialog;

    public MyMember() {
        // Required empty public constructor
    }

    // Initialize ViewPager
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Pages keyed by an int, each holding up to two members. The map is cleared and refilled on
     * every successful member response.
     */
    private SparseArray<TestFragment> mTestFragments;
    /**
     * Next key for mTestFragments. It starts at 0 and is post-incremented once per page.
     */
    private int key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_member, container, false);
        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        sessionManagement = new Session_management(getActivity());

        // The dialog is shown before its message is set, and setMessage then updates the visible
        // dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();
        progressDialog.setMessage("Loading");
        iv = view.findViewById(R.id.iv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        tvname = view.findViewById(R.id.im_name);

        memberrole = sharedPreferences.getString("memberrole", "");
        refresh_layout = view.findViewById(R.id.refresh_layout);
        // A refresh repeats the initial load below. The swipe spinner is stopped at once rather
        // than when a response arrives, so the ProgressDialog is what shows progress.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (handler != null && timeCounter != null) {
                    handler.removeCallbacks(timeCounter);
                }
                // When logged out, memberid becomes empty and no request is sent, so the pager and
                // profile keep whatever they showed last.
                if (sessionManagement.isLoggedIn()) {
                    progressDialog.show();
                    memberid = sharedPreferences.getString("memberid", "");
                    getdata(memberid);
                    showprofile();
                } else {
                    memberid = "";
                }
                refresh_layout.setRefreshing(false);
            }
        });
        if (handler != null && timeCounter != null) {
            handler.removeCallbacks(timeCounter);
        }
        // This is the initial load, with the same steps as a refresh. getdata and showprofile run
        // in parallel, and neither waits for the other.
        if (sessionManagement.isLoggedIn()) {
            progressDialog.show();
            // memberid has to be set here first, because showprofile builds its URL from the field
            // while getdata takes it as an argument.
            memberid = sharedPreferences.getString("memberid", "");
            getdata(memberid);
            showprofile();
        } else {
            memberid = "";
        }

        // The pager is found after getdata has been queued, which is still in time: Volley
        // delivers the response on the main thread after onCreateView returns.
        mViewPager = view.findViewById(R.id.pager);

        mTestFragments = new SparseArray<>();

        // Whenever ViewPager is scrolled, this listener will be called back.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected page index. For example, 1 after swiping to the second
                // page, which holds the third and fourth members.
                mCurPos = position;
                Log.d("sort:", "onPageSelected: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    /**
     * Index of the selected page. It stays 0 until a page change is reported.
     */
    int mCurPos;

    /**
     * Fetches the profile of memberid and shows its name and image. It reads the field, so
     * memberid must already be set.
     */
    public void showprofile() {
        progressDialog.show();
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.ShowProfile + memberid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // status and message are only stored in fields. A response without
                            // either key throws before the data array is read.
                            status = response.getString("status");
                            message = response.getString("message");
                            // Each entry in data overwrites the same name text and image, so with
                            // several entries the last one stays on screen. With an empty array
                            // nothing changes and nothing dismisses the dialog here.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String member_name = jsonObject.getString("member_name");

                                String member_image = jsonObject.getString("member_image");
                                tvname.setText(member_name);


                                // Glide.with needs a live activity. The dialog is dismissed on
                                // both branches.
                                if (getActivity() != null) {
                                    // member_image is used as given here, without the Image_url
                                    // prefix that getdata adds.
                                    Glide.with(getActivity()).load(member_image).crossFade().placeholder(R.drawable.ic_launcher_background).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(iv);

                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());

                // Only timeouts and lost connections dismiss the dialog and show a toast. Every
                // other error is only logged above.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progressDialog.dismiss();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),
                                "Connection Time out", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Same 12.5 s per-attempt timeout as getdata, with Volley's default retry count and
        // backoff.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);


    }

    /**
     * Loads the members under memberId and rebuilds the pager from them, two per page.
     */
    private void getdata(String memberId) {

        //Progress to show the data is getting Loaded
        progressDialog.show();
        String url = BaseURL.ShowMember + memberId;

        final String img_url = BaseURL.Image_url;
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                progressDialog.dismiss();
                Log.d("memberResponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The map is emptied before refilling, so a refresh keeps no pages from an
                    // earlier response. New keys continue from the current value of key.
                    mTestFragments.clear();

                    // Members are paired two per page
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject user1 = jsonArray.getJSONObject(i);
                        // Prefixed with Image_url, unlike the profile image in showprofile.
                        String member_image = img_url + user1.getString("member_image");
                        String member_name = user1.getString("member_name");
                        String memberclass1 = user1.getString("added_to");
                        // These stay empty when the member is last and unpaired, and are passed to
                        // the page that way.
                        String member_image1 = "", member_name1 = "", memberclass12 = "";
                        Log.d("member1", member_image);
                        Log.d("member12", user1.getString("member_name"));
                        // Pairs entry i with i+1 when one exists, and ++i makes the loop skip the
                        // partner. With 5 entries, i=0 takes 0 and 1, i=2 takes 2 and 3, and i=4
                        // is last and goes alone, giving 3 pages.
                        if (i < jsonArray.length() - 1) {
                            JSONObject user2 = jsonArray.getJSONObject(++i);
                            if (user2 != null) {
                                member_image1 = img_url + user2.getString("member_image");
                                member_name1 = user2.getString("member_name");
                                memberclass12 = user2.getString("added_to");
                                Log.d("member3", member_image1);
                                Log.d("member32", user2.getString("member_name"));
                            }
                        }
                        // One page per pair. A missing key in either entry throws and stops the
                        // loop, leaving the pages built so far in the map but none shown, because
                        // the adapter is set after the loop.
                        mTestFragments.put(key++, TestFragment.newInstance(
                                member_image,
                                member_name,
                                member_name1,
                                member_image1,
                                memberclass1,
                                memberclass12));
                    }

                    if (getActivity() != null) {
                        // A new adapter is built over the whole map after every response. It uses
                        // the FragmentManager this fragment belongs to, not
                        // getChildFragmentManager.
                        mPagerAdapter = new PagerAdapter(getFragmentManager(), mTestFragments);
                        mViewPager.setAdapter(mPagerAdapter);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure dismisses the dialog here, and the toast shows Volley's message,
                // which may be null.
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The policy is set before the request is queued, as in showprofile: 12.5 s per attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        /* Add your Requests to the RequestQueue to execute */
        AppController.getInstance().addToRequestQueue(stringRequest);


    }
}
