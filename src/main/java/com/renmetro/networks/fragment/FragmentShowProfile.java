/*
 * Shows the signed-in member's own profile. onCreateView binds the views, reads the role and
 * member id from the "share" preferences, and then calls showdata, which sends a GET for the
 * profile through the app's shared Volley queue. The response callback fills the name, email,
 * phone and role texts, picks the text for tv_set from the stored role, and loads the avatar and
 * cover image with Glide. The back key swaps in the Setting fragment, and both the cover edit icon
 * and the floating button open EditProfileActivity. The views are kept in fields so the
 * asynchronous callback can reach them after onCreateView has returned.
 */
package com.renmetro.networks.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmetro.networks.R;
import com.renmetro.networks.activity.EditProfileActivity;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.Session_management;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShowProfile extends Fragment {
        /**
         * Opened in onCreateView and read only there, for the role and the member id.
         */
        SharedPreferences sharedPreferences;
        String memberid,memberrole;
        ImageView iv;
        TextView tv_set;
        TextView nametext,emailtext,phonetext,roletext,city;
        ImageView coverUserImageView;
        ImageView edit_cover;
        /**
         * Assigned from each response inside the response callback; nothing outside that callback
         * reads them.
         */
        String status;
        String message;
        private Session_management sessionManagement;
        FloatingActionButton add_bt;
        LinearLayout laystate,laycity,laydistrict;
        View stateview,districtview;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view =inflater.inflate(R.layout.fragment_profile, container, false);
                sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
                sessionManagement = new Session_management(getActivity());

                city=view.findViewById(R.id.city);
                add_bt=view.findViewById(R.id.editFAB);
                tv_set=view.findViewById(R.id.tv_set);
                coverUserImageView=view.findViewById(R.id.coverUserImageView);
                edit_cover=view.findViewById(R.id.edit_cover);

                // The role is read whatever the login state, but the member id only while
                // Session_management reports a login. Otherwise the id stays empty and showdata
                // requests the ShowProfile base address with nothing appended.
                memberrole = sharedPreferences.getString("memberrole", "");
                if (sessionManagement.isLoggedIn()){
                        memberid = sharedPreferences.getString("memberid", "");
                } else {
                        memberid = "";
                }
                iv = view.findViewById(R.id.profileImageView);
                nametext = view.findViewById(R.id.nameTextView);
                emailtext = view.findViewById(R.id.emailTextView);
                phonetext = view.findViewById(R.id.phoneTextView);
                roletext = view.findViewById(R.id.cityTextView);

                // Making the root view focusable and giving it focus lets its key listener receive
                // the hardware back key; without focus the listener is not called.
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Only key-up is handled, so one press of back runs a single
                                // transaction. Key-down and other keys return false and fall
                                // through to default handling.
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                // Back does not pop this fragment. It replaces the
                                                // content panel with a new Setting fragment that has
                                                // empty arguments, and pushes that transaction onto
                                                // the back stack.
                                                Fragment fm = new Setting();
                                                Bundle args = new Bundle();
                                                fm.setArguments(args);
                                                getFragmentManager().beginTransaction().replace(R.id.contentPanel, fm)
                                                        .addToBackStack(null).commit();
                                                return true;
                                        }
                                }
                                return false;
                        }
                });
                // Called only after every view above is bound, because the response callback
                // writes into them.
                showdata();
                edit_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The two edit launches differ only in the "value" extra: "1" from
                                // the cover edit icon here, and "2" from the floating button
                                // below.
                                Intent i=new Intent(getActivity(), EditProfileActivity.class);
                                i.putExtra("value","1");
                                startActivity(i);
                        }
                });
                add_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent i=new Intent(getActivity(), EditProfileActivity.class);
                                i.putExtra("value","2");
                                startActivity(i);
                        }
                });
                return view;
        }

        /* LOAD PROFILE DATA*/
        public void showdata() {
                // The member id is appended directly to the ShowProfile base. For id 42 the
                // request goes to that base followed by "42".
                String url = BaseURL.ShowProfile + memberid;
                CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                        url, null,
                        new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                        try {
                                                // getString and getJSONArray throw JSONException
                                                // when a key is missing, so a response without
                                                // status, message or data jumps to the catch and no
                                                // view changes.
                                                status = response.getString("status");
                                                message = response.getString("message");
                                                if (status.contains("2")){

                                                }
                                                // Every entry in data writes into the same views, so
                                                // when there are several entries the last one is
                                                // what stays on screen.
                                                JSONArray jsonArray=response.getJSONArray("data");
                                                for(int i=0;i<jsonArray.length();i++){
                                                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                                                        String name=jsonObject.getString("member_name");
                                                        String email=jsonObject.getString("member_email");
                                                        String phone=jsonObject.getString("member_phone");
                                                        String image=jsonObject.getString("member_image");
                                                        String state=jsonObject.getString("state_name");
                                                        String district=jsonObject.getString("district_name");
                                                        // This local city string shadows the TextView field
                                                        // of the same name. The field is therefore reached
                                                        // through FragmentShowProfile.this below, while the
                                                        // bare city in the role checks is this string.
                                                        String city=jsonObject.getString("city_name");
                                                        String role=jsonObject.getString("role_name");
                                                        String cover_image=jsonObject.getString("member_cover_image");
                                                        nametext.setText(name);
                                                        emailtext.setText(email);
                                                        phonetext.setText(phone);
                                                        roletext.setText(role);
                                                        FragmentShowProfile.this.city.setText(role);
                                                        // The checks use contains and run in this order,
                                                        // with the first match winning. A role with SH shows
                                                        // the state name, RH shows fixed text, and DH shows
                                                        // the district. CH and every other role show the
                                                        // city. For example, a role holding both SH and DH
                                                        // shows the state.
                                                        if(memberrole.contains("SH")){
                                                                tv_set.setText(state);
                                                        }else if(memberrole.contains("RH")){
                                                                tv_set.setText("Regional Head");
                                                        }else if(memberrole.contains("DH")){
                                                                tv_set.setText(district);
                                                        }else if(memberrole.contains("CH")){
                                                                tv_set.setText(city);
                                                        }else {
                                                                tv_set.setText(city);
                                                        }

                                                        // The response can arrive after the fragment has
                                                        // left its activity. getActivity then returns null
                                                        // and both image loads are skipped, while the texts
                                                        // above are still set.
                                                        if (getActivity() != null) {
                                                                // Glide shows the profilepic drawable until the URL
                                                                // loads, and caches both the source and the
                                                                // transformed image on disk.
                                                                Glide.with(getActivity()).load(image)
                                                                        .crossFade()
                                                                        .placeholder(R.drawable.profilepic)
                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                        .dontAnimate()
                                                                        .into(iv);

                                                                Glide.with(getActivity()).load(cover_image)
                                                                        .crossFade()
                                                                        .placeholder(R.drawable.profilepic)
                                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                        .dontAnimate()
                                                                        .into(coverUserImageView);
                                                        }


                                                }
                                        } catch (JSONException e) {
                                                // A parse failure is only printed, and the screen
                                                // keeps whatever was set before the exception.
                                                e.printStackTrace();
                                        }
                                }
                        }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                                // The error message is logged at debug level through VolleyLog
                                // before the toast check below.
                                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                                // Only timeout and no-connection errors show a toast, and only while
                                // the fragment is attached. Other failures are logged and nothing
                                // else happens.
                                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                                        Toast.makeText(getActivity(), "Connection Time out", Toast.LENGTH_SHORT).show();
                                }

                        }
                });
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(jsonObjReq);


        }
}
