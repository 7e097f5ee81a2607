/*
 * Shows two member images with their names, and below them a three-column grid of the members that
 * belong to whichever image was tapped. The six strings given to newInstance travel in the
 * fragment arguments and are copied into fields by setUserVisibleHint. onCreateView then reads
 * those fields, so that hint has to arrive before the view is built. member1 and member2 send the
 * same GET request and differ only in the added_by value they keep and the indicator view that
 * must be visible. Both clear and refill the one shared modelData list.
 */
package com.renmetro.networks.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.renmetro.networks.R;
import com.renmetro.networks.adapter.MemberAdapter;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.model.MemberModel;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.Session_management;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestFragment extends Fragment {

    private ImageView img_first,img_second;
    /**
     * Filled only by setUserVisibleHint. added_to_first and added_to_second are the added_by
     * values that member1 and member2 keep.
     */
    private String text_img_first,text_img_second,added_to_first,added_to_second,namefirst,namesecond;
    private Session_management sessionManagement;
    /**
     * memberid is appended to the ShowMember URL and is empty when no user is logged in.
     * membername and memberimage hold the last matched entry while a response is parsed.
     */
    String memberid,membername,memberimage;
    String hismember;
    Activity activity;
    RecyclerView recyclerView;
    MemberAdapter memberAdapter;
    /**
     * The one list that both member1 and member2 clear and refill. Every adapter built here is
     * given this same list object.
     */
    ArrayList<MemberModel> modelData = new ArrayList<MemberModel>();
    TextView name1,name2;

    String status,message;
    SharedPreferences sharedPreferences;
    /**
     * view1 marks the first image as selected and view2 the second. Their visibility also tells a
     * late response which image is still selected.
     */
    View view1,view2;

    public TestFragment() {
        // Required empty public constructor
    }
    /**
     * Packs the six strings into the arguments Bundle under fixed keys. setUserVisibleHint reads
     * them back by the same keys, so a key renamed here must be renamed there too.
     */
    public static TestFragment newInstance(String img_first, String name_first,String name_second, String img_second,String added_to_first,String added_to_second) {

        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString("img_first", img_first);
        args.putString("name_first", name_first);
        args.putString("added_to_first", added_to_first);
        args.putString("added_to_second", added_to_second);
        args.putString("img_second", img_second);
        args.putString("name_second", name_second);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on every visibility change, visible or not, and copies the same argument values
        // each time.
        text_img_first = getArguments().getString("img_first");
        text_img_second = getArguments().getString("img_second");
        added_to_first = getArguments().getString("added_to_first");
        added_to_second = getArguments().getString("added_to_second");
        namefirst = getArguments().getString("name_first");
        namesecond = getArguments().getString("name_second");


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_fragment_layout, container, false);
        activity = getActivity();
        img_first  = view.findViewById(R.id.img_first);
        img_second  = view.findViewById(R.id.img_second);
        view1=view.findViewById(R.id.view);
        view2=view.findViewById(R.id.view1);
        recyclerView = view.findViewById(R.id.memberrc);
        // The grid's own size does not depend on its items, so item changes need no relayout of
        // the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        // Three columns, so for example four matched members fill one row of three and a second
        // row of one.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the grid takes no part in the scrolling of an enclosing
        // scroll container.
        recyclerView.setNestedScrollingEnabled(false);

        // The member id comes from the private "share" preferences file, not from the arguments.
        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);

        sessionManagement = new Session_management(getActivity());
        // A logged-in user gets the first image's members at once, with its indicator shown. The
        // response is handled only after the request completes, by which time these visibility
        // calls have run, so member1's view1 check passes. A logged-out user sees no grid until a
        // tap, and that request URL then ends in an empty id.
        if (sessionManagement.isLoggedIn()){
            memberid = sharedPreferences.getString("memberid","");
            member1();
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
        }
        else {
            memberid = "";
        }

        name1 = view.findViewById(R.id.name1);
        name2 = view.findViewById(R.id.name2);

        name1.setText(namefirst);
        name2.setText(namesecond);

        Log.d("text_img_first",text_img_first);
        Log.d("text_img_first2",text_img_second);
        // Same "N/A" rule as for the second image, but this URL is compared with no null check, so
        // text_img_first must be set before the view is built. thumbnail(0.5f) shows a
        // half-resolution copy first while the full image loads.
        if (!text_img_first.equals(BaseURL.Image_url+"N/A")){
            Glide.with(activity)
                    .load(text_img_first)
                    .thumbnail(0.5f)
                    .into(img_first);
        }
        // A null second image, like "N/A", leaves the view at its layout default.
        if (text_img_second!=null&&!text_img_second.equals( BaseURL.Image_url+"N/A")){
            Glide.with(activity)
                    .load(text_img_second)
                    .thumbnail(0.5f)
                    .into(img_second);
        }
        // The indicators are switched right after the request is queued. A response is applied
        // only if view1 is still visible when it arrives, so the last tap decides what the grid
        // shows.
        img_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                member1();
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
            }
        });

        // Same as the first image, with member2 and view2 as the selected side.
        img_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                member2();
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    /**
     * Requests the member data and keeps only the entries whose "added_by" is added_to_first.
     */
    public void member1() {

        // The full member data for memberid is fetched on every call. Filtering happens here on
        // the device, so the same response serves both images.
        CustomVolleyJsonRequest request = new CustomVolleyJsonRequest(Request.Method.GET, BaseURL.ShowMember + memberid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // status, message and data are required keys. If one is missing, the
                            // call throws, the catch below logs it and the grid stays as it was.
                            status= response.getString("status");
                            message= response.getString("message");


                            JSONArray memberArray = response.getJSONArray("data");
                            // A tap on the second image since this request was sent makes this
                            // answer stale, so the grid keeps the second member's list.
                            if (view1.getVisibility() != View.VISIBLE) {
                                return;
                            }
                            // The shared list is cleared before refilling, so results from the
                            // previous tap do not pile up.
                            modelData.clear();
                            for (int i = 0; i < memberArray.length(); i++) {
                                JSONObject json = memberArray.getJSONObject(i);
                                // hisMember holds a JSON array as text, so it is parsed a second
                                // time here. A malformed one throws, which leaves the list only
                                // partly refilled and skips the notify below.
                                hismember=json.getString("hisMember");
                                JSONArray hismemberarray=new JSONArray(hismember);

                                for (int j=0;j<hismemberarray.length();j++){
                                    JSONObject json1=hismemberarray.getJSONObject(j);
                                    // Only entries whose added_by matches exactly are kept. For
                                    // example, with added_to_first "A", an entry with "A" is added
                                    // and one with "B" is skipped.
                                    if (json1.getString("added_by").equals(added_to_first)){
                                        membername=json1.getString("member_name");
                                        memberimage=json1.getString("member_image");
                                        MemberModel data=new MemberModel();
                                        data.setImage(memberimage);
                                        data.setName(membername);
                                        modelData.add(data);

                                    }


                                }
                                // A new adapter is built for each element of "data". When "data"
                                // is empty, no adapter is created in this call, and the one set
                                // before, if any, is told that the list is now empty.
                                memberAdapter=new MemberAdapter(modelData,getActivity());
                                recyclerView.setAdapter(memberAdapter);
                            }
                            if (memberAdapter != null) {
                                memberAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // Only timeouts and lost connections get a toast, and only while the fragment is
                // attached to an activity. Any other error is just logged and leaves the grid
                // unchanged.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(), "Connection Time out", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The listeners above run when the queued request completes, not during this call.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Mirrors member1. It keeps entries whose added_by equals added_to_second and applies the
     * result only while view2 is visible.
     */
    public void member2() {

        CustomVolleyJsonRequest request = new CustomVolleyJsonRequest(Request.Method.GET, BaseURL.ShowMember + memberid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            status= response.getString("status");
                            message= response.getString("message");


                            JSONArray memberArray = response.getJSONArray("data");
                            if (view2.getVisibility() != View.VISIBLE) {
                                return;
                            }
                            modelData.clear();
                            for (int i = 0; i < memberArray.length(); i++) {
                                JSONObject json = memberArray.getJSONObject(i);
                                hismember=json.getString("hisMember");
                                JSONArray hismemberarray=new JSONArray(hismember);

                                for (int j=0;j<hismemberarray.length();j++){
                                    JSONObject json1=hismemberarray.getJSONObject(j);
                                    if (json1.getString("added_by").equals(added_to_second)){
                                        membername=json1.getString("member_name");
                                        memberimage=json1.getString("member_image");
                                        MemberModel data=new MemberModel();
                                        data.setImage(memberimage);
                                        data.setName(membername);
                                        modelData.add(data);

                                    }


                                }
                                memberAdapter=new MemberAdapter(modelData,getActivity());
                                recyclerView.setAdapter(memberAdapter);
                            }
                            if (memberAdapter != null) {
                                memberAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(), "Connection Time out", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * This and the lifecycle overrides below it only call super.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the first image URL, which stays null until setUserVisibleHint has run.
     */
    @Override
    public String toString() {
        return text_img_first;
    }
}
