/*
 * Shows the signed-in member's photo and reward point totals. onCreateView shows a progress
 * dialog, reads memberid from the "share" preferences and queues two independent GET requests.
 * showdata loads the profile image, and makerewardsreq fills the seven point fields. The dialog is
 * dismissed by the first callback, success or error, from either request to reach its dismiss
 * call, so the other request may still be pending once the dialog disappears.
 */
package com.renmetro.networks.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.Session_management;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRewards extends Fragment {

    String memberrole;
    SharedPreferences sharedPreferences;
    String memberid;
    Session_management sessionManagement;
    TextView dailypoints;
    TextView postlikepoints,postcommentspoints,postshareponits;
    TextView total_ponts;
    CircleImageView imageView;
    /**
     * Holds the member_image of the last element parsed by showdata; it keeps its earlier value
     * when the data array is empty.
     */
    String imagee;
    String status,message;
    ProgressDialog progressDialog;
    TextView invitationpoints;
    TextView  registrationpoints;


    public FragmentRewards() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
      View view= inflater.inflate(R.layout.fragment_fragment_rewards, container, false);
      total_ponts=view.findViewById(R.id.totalpoints);
      dailypoints=view.findViewById(R.id.pointslogin);
        // The dialog is shown before any request is queued, so each success and error path calls
        // dismiss.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        postcommentspoints=view.findViewById(R.id.postcommentpoints);
        imageView=view.findViewById(R.id.iv);
        postshareponits=view.findViewById(R.id.postshareponits);
        postlikepoints=view.findViewById(R.id.postlikepoints);
        invitationpoints=view.findViewById(R.id.invipoints);
        registrationpoints=view.findViewById(R.id.regpoints);

        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        sessionManagement = new Session_management(getActivity());
        memberrole=sharedPreferences.getString("memberrole","");
        // Both requests are sent even when logged out, with memberid left empty.
        if (sessionManagement.isLoggedIn()) {
            memberid = sharedPreferences.getString("memberid", "");
        } else {
            memberid = "";
        }

        // The two requests run in parallel, and neither uses the other's result.
        showdata();
        makerewardsreq();
        return  view;
    }


    /**
     * Loads the profile by memberid. Of the fields read for each element, only member_image is
     * kept, in imagee. A missing key in any element throws JSONException and skips the image load.
     */
    public void showdata(){
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.ShowProfile +memberid, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            status = response.getString("status");
                            message = response.getString("message");
                            // Dismissal comes after status and message are read, so a response
                            // missing either key leaves the dialog up unless the rewards request
                            // dismisses it.
                            progressDialog.dismiss();

                              JSONArray jsonArray = response.getJSONArray("data");
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    String name=jsonObject.getString("member_name");
                                    String email=jsonObject.getString("member_email");
                                    String phone=jsonObject.getString("member_phone");
                                    imagee=jsonObject.getString("member_image");
                                    String state=jsonObject.getString("state_name");
                                    String district=jsonObject.getString("district_name");
                                    String city=jsonObject.getString("city_name");
                                    String role=jsonObject.getString("role_name");
                                }
                                    // The image load runs once, after the loop, with the last
                                    // element's image, and only while the fragment is attached.
                                    if (getActivity() != null) {
                                        Glide.with(getActivity()).load(imagee).placeholder(R.drawable.ic_launcher_background).crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .dontAnimate()
                                                .into(imageView);

                                    }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();

                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(),
                            "Connection Time out", Toast.LENGTH_SHORT).show();

                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Reads data as a single object rather than an array and copies seven point values, as
     * strings, into their TextViews in order. A missing key throws JSONException and leaves the
     * later fields unchanged. For example, without share_points, the invitation and registration
     * values keep their layout defaults.
     */
    public void makerewardsreq(){
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.Rewards_points+memberid, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Dismissed before any parsing, so even a malformed response closes
                            // the dialog.
                            progressDialog.dismiss();
                            status = response.getString("status");
                            message = response.getString("message");
                            JSONObject jsonObject=response.getJSONObject("data");
                            total_ponts.setText(jsonObject.getString("total_points"));
                            dailypoints.setText(jsonObject.getString("daily_points"));
                            postlikepoints.setText(jsonObject.getString("like_points"));
                            postcommentspoints.setText(jsonObject.getString("comment_points"));
                            postshareponits.setText(jsonObject.getString("share_points"));
                            invitationpoints.setText(jsonObject.getString("invitation_points"));
                            registrationpoints.setText(jsonObject.getString("registration_points"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();

                // Only timeouts and lost connections produce a toast; every other error is just
                // logged after the dialog closes.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(),
                            "Connection Time out", Toast.LENGTH_SHORT).show();

                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }



}
