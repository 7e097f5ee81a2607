/*
 * Shows the signed-in member's profile header and a grid of the members returned for that member's
 * id, and opens detail screens from the grid. onCreateView binds the views and reads memberid and
 * memberrole from the "share" preferences. Only when the session is logged in does it queue two
 * independent GET requests. getdata fills gridTwoPojoList and installs a GridItemsThreeAdapter
 * over it, while showdata fills the header texts and images. The two responses touch different
 * views, so they can arrive in either order, and grid taps index gridTwoPojoList by the tapped
 * position.
 */
package com.renmetro.networks.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.model.GridTwoPojo;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.Session_management;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMemeber extends Fragment {

    /**
     * Read once in onCreateView. showdata tests it by substring to choose which place name goes
     * into tv_set.
     */
    String memberrole;
    GridView gridView;
    SharedPreferences sharedPreferences;
    String memberid;
    /**
     * Holds one entry per member from getdata, in response order. The adapter and the grid click
     * handler both index this same list, so a grid position is a position here.
     */
    List<GridTwoPojo> gridTwoPojoList;
    String count;
    String status;
    String message;
    Session_management sessionManagement;
    /**
     * Both cards are shown when getdata receives a non-empty data array and hidden when it is
     * empty; cv27 also opens Fragment_seemore.
     */
    CardView cv26, cv27;
    TextView tv_root;
    FloatingActionButton add_bt;
    TextView tv_set;
    ImageView coverUserImageView;
    CircleImageView iv;
    LinearLayout laycity, laydistrict, laystate;
    View stateview, districtview;
    TextView nametext, emailtext, phonetext, roletext, city;

    public FragmentMemeber() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_fragment_memeber, container, false);

        gridView = view.findViewById(R.id.gridView2);
        tv_root = view.findViewById(R.id.tv_root);
        cv27 = view.findViewById(R.id.cv27);
        cv26 = view.findViewById(R.id.cv26);
        // The member id and role come from the private "share" preferences, so they must be
        // written there before this fragment is created; a missing key reads as an empty string.
        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        sessionManagement = new Session_management(getActivity());
        city=view.findViewById(R.id.city);
        add_bt = view.findViewById(R.id.editFAB);
        tv_set = view.findViewById(R.id.tv_set);
        coverUserImageView=view.findViewById(R.id.coverUserImageView);
        memberrole=sharedPreferences.getString("memberrole","");
        iv=view.findViewById(R.id.profileImageView);
        nametext=view.findViewById(R.id.nameTextView);
        emailtext=view.findViewById(R.id.emailTextView);
        phonetext=view.findViewById(R.id.phoneTextView);
        roletext=view.findViewById(R.id.cityTextView);


        gridTwoPojoList = new ArrayList<>();

        // When logged out, no request is sent, so the grid never gets an adapter and the header
        // keeps its layout defaults.
        if (sessionManagement.isLoggedIn()){
            memberid = sharedPreferences.getString("memberid","");
            // The two requests are queued back to back and do not wait for each other.
            getdata(memberid);
            showdata();
        } else {
            memberid = "";
        }
        cv27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the fragment in contentPanel with Fragment_seemore and adds the change
                // to the back stack, so Back returns here; this view is then recreated, which
                // builds a fresh list and reruns both requests.
                FragmentManager fragmentManager = getFragmentManager();
                Fragment_seemore fragment=new Fragment_seemore();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.contentPanel, fragment,"FragmentMember").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commit();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FragmentManager fragmentManager = getFragmentManager();
                Fragment_showbelowmember fragment=new Fragment_showbelowmember();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle args = new Bundle();
                // All eight values come from the entry at the tapped position. member_image
                // already carries the Image_url prefix added in getdata, while cover_image is
                // passed exactly as the server sent it.
                args.putString("member_id",gridTwoPojoList.get(position).getMemberid());
                args.putString("member_image",gridTwoPojoList.get(position).getIcon());
                args.putString("cover_image",gridTwoPojoList.get(position).getCover_image());
                args.putString("member_role",gridTwoPojoList.get(position).getMember_role());
                args.putString("member_city",gridTwoPojoList.get(position).getMembercity());
                args.putString("member_email",gridTwoPojoList.get(position).getMember_email());
                args.putString("member_phone",gridTwoPojoList.get(position).getMember_phone());
                args.putString("member_name",gridTwoPojoList.get(position).getName());
                fragment.setArguments(args);
                fragmentTransaction.replace(R.id.contentPanel ,fragment,"FragmentMember").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commit();
            }
        });
        return view;
    }

    /**
     * Fetches the members listed under memberid and turns each element of the data array into a
     * GridTwoPojo. The response must hold a count string, shown as-is in tv_root, and a data
     * array. With an empty array both cards are hidden and no adapter is set. Entries are appended
     * without clearing the list, so it starts empty only because onCreateView creates a new one
     * each time.
     */
    private void getdata(String memberid) {
        String url = BaseURL.ShowMember + memberid;
        final String img_url = BaseURL.Image_url;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("memberResponse",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    count = jsonObject.getString("count");
                    tv_root.setText("Total Roots : "+count);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length()>0){
                        cv26.setVisibility(View.VISIBLE);
                        cv27.setVisibility(View.VISIBLE);

                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject memberObject = jsonArray.getJSONObject(k);
                            // Only the icon gets the Image_url prefix; for example, a member_image
                            // of a.jpg becomes Image_url followed by a.jpg. Any missing key throws
                            // JSONException, which ends the loop with the earlier entries already
                            // added.
                            String member_icon = img_url + memberObject.getString("member_image");
                            String member_name = memberObject.getString("member_name");
                            String member_phone = memberObject.getString("member_phone");
                            String cover_image = memberObject.getString("cover_image");
                            String member_email = memberObject.getString("member_email");
                            String member_role = memberObject.getString("member_role");
                            String membercity = memberObject.getString("member_belong");
                            // This local memberid shadows the field of the same name, so the field
                            // keeps the signed-in id.
                            String memberid=memberObject.getString("member_id");

                                    GridTwoPojo gridTwoPojo = new GridTwoPojo();
                                    gridTwoPojo.setMembercity(membercity);
                                    gridTwoPojo.setMember_email(member_email);
                                    gridTwoPojo.setMember_phone(member_phone);
                                    gridTwoPojo.setMemberid(memberid);
                                    gridTwoPojo.setMember_role(member_role);
                                    gridTwoPojo.setName(member_name);
                                    gridTwoPojo.setCover_image(cover_image);
                                    gridTwoPojo.setIcon(member_icon);
                                    gridTwoPojoList.add(gridTwoPojo);
                        }
                        // A new adapter is set after the whole list is built. Any JSONException
                        // partway through skips this step and leaves the grid unchanged, and so
                        // does a response that arrives after the fragment has detached.
                        if (getActivity() != null) {
                            GridItemsThreeAdapter gridItemsThreeAdapter = new GridItemsThreeAdapter(getActivity(), gridTwoPojoList);
                            gridView.setAdapter(gridItemsThreeAdapter);
                        }
                    }else {

                        cv27.setVisibility(View.GONE);
                        cv26.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    // Any failure shows Volley's own message, but only while the fragment is
                    // attached to an activity.
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        int socketTimeout = 12500;
        // The values give a 12.5 s timeout, one retry and a backoff multiplier of 1.0, so the
        // second attempt also waits 12.5 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Queued on the AppController queue that showdata uses, once its policy is set.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }


    /**
     * Fetches the signed-in member's profile by memberid and writes each element of the data array
     * into the header views. With several elements, the last one's values remain on screen. A
     * missing key throws JSONException and stops the header update partway.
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

                            if (status.contains("2")) {

                            }{
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    String name=jsonObject.getString("member_name");
                                    String email=jsonObject.getString("member_email");
                                    String phone=jsonObject.getString("member_phone");
                                    String image=jsonObject.getString("member_image");
                                    String state=jsonObject.getString("state_name");
                                    String district=jsonObject.getString("district_name");
                                    String city=jsonObject.getString("city_name");
                                    String role=jsonObject.getString("role_name");
                                    String coverimage=jsonObject.getString("member_cover_image");

                                    nametext.setText(name);
                                    emailtext.setText(email);
                                    phonetext.setText(phone);
                                    roletext.setText(role);
                                    // The qualified name is needed because the local String city
                                    // declared above shadows the TextView field.
                                    FragmentMemeber.this.city.setText(role);
                                    // memberrole is checked by substring in the order SH, RH, DH,
                                    // CH, and the first match wins. For example, a role of DH puts
                                    // district_name in tv_set. A role that matches none of the
                                    // four falls back to city_name, the same as CH.
                                    if (memberrole.contains("SH")){
                                        tv_set.setText(state);
                                    }
                                    else if (memberrole.contains("RH")){
                                        tv_set.setText("Regional Head");
                                    }
                                    else if (memberrole.contains("DH")){
                                        tv_set.setText(district);
                                    }
                                    else if (memberrole.contains("CH")){
                                        tv_set.setText(city);
                                    }else {
                                        tv_set.setText(city);
                                    }
                                    // Glide needs a live activity. A response after detach skips
                                    // both image loads, but the texts above are still set.
                                    if (getActivity() != null) {
                                        Glide.with(getActivity()).load(image)
                                                .crossFade()
                                                .placeholder(R.drawable.profilepic)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .dontAnimate()
                                                .into(iv);
                                        Glide.with(getActivity()).load(coverimage)
                                                .crossFade()
                                                .placeholder(R.drawable.profilepic)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .dontAnimate()
                                                .into(coverUserImageView);

                                    }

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

                // Only timeouts and lost connections produce a toast; every other error is just
                // logged.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(),
                            "Connection Time out", Toast.LENGTH_SHORT).show();

                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Adapts a list of GridTwoPojo to grid cells that show each member's name and icon. It keeps
     * the list reference it is given, so it reads getdata's gridTwoPojoList directly.
     */
    class GridItemsThreeAdapter extends BaseAdapter {
        private Context context;
        private List<GridTwoPojo> gridViewOneModelList;
        public GridItemsThreeAdapter(Context c, List<GridTwoPojo> list) {
            context =c;
            gridViewOneModelList=list;
        }
        @Override
        public int getCount() {
            return gridViewOneModelList.size();
        }
        @Override
        public Object getItem(int position) {
            return gridViewOneModelList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // The parent's context is tried first, with the stored context as a fallback for the
            // inflater service.
            LayoutInflater layoutInflater =LayoutInflater.from(parent.getContext());

            if (layoutInflater ==null){
                layoutInflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled cell view is reused and only its text and image are rebound, so anything
            // set here must be set for every position.
            if(view == null){
                view =layoutInflater.inflate(R.layout.grid_view_items_three,null);
            }

            //Icon
            CircleImageView gridImage =view.findViewById(R.id.gridImage7);
            TextView gridText =view.findViewById(R.id.gridText8);
            CardView gridOnClick =view.findViewById(R.id.gridOnClick3);
            //TextView
            gridText.setText(gridViewOneModelList.get(position).getName());


            // The icon URL already includes the Image_url prefix. The logo placeholder stays until
            // the image loads, and the result is kept in Glide's disk cache.
            Glide.with(context)
                    .load(gridViewOneModelList.get(position).getIcon())
                    .crossFade()
                    .placeholder(R.drawable.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(gridImage);


            return view;
        }


    }
}
