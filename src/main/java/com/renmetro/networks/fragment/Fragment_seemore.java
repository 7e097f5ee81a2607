/*
 * Shows a grid of members fetched for the logged-in member, and opens a detail screen for a tapped
 * one. When the view is created, it reads the member id from the "share" preferences and checks
 * the session. If the user is logged in, `getdata` sends one GET request, turns each returned item
 * into a `GridTwoPojo` appended to `gridTwoPojoList`, then binds a `GridItemsThreeAdapter` over
 * that same list. The click handler reads the tapped entry from the list by position and passes
 * its fields to `Fragment_showbelowmember` in a `Bundle`. The back key pops the fragment back
 * stack.
 */
package com.renmetro.networks.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.model.GridTwoPojo;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.Session_management;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_seemore extends Fragment {


    GridView gridView;
    /**
     * Shared by the parser, the adapter and the click handler, so a grid position is always an
     * index into this list. Reordering or filtering it without rebinding the adapter would open
     * the wrong member.
     */
    List<GridTwoPojo> gridTwoPojoList;
    String memberid;
    String memberrole;
    Session_management sessionManagement;
    SharedPreferences sharedPreferences;

    public Fragment_seemore() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment_seemore, container, false);
        gridView = view.findViewById(R.id.gridView2);
        // Preferences are read from the private file "share"; missing keys fall back to an empty
        // string.
        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        memberrole = sharedPreferences.getString("memberrole", "");
        sessionManagement = new Session_management(getActivity());

        // The root view must be focusable and focused, or it never receives the back-key events
        // handled below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the key release is acted on, so one back press pops one entry. The
                // press-down event returns false and is passed on.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    getFragmentManager().popBackStackImmediate();
                    return true;
                }

                return false;
            }
        } );


        // A fresh list is made on each view creation, so a recreated view does not show members
        // twice from an earlier load.
        gridTwoPojoList = new ArrayList<>();
        // When no one is logged in, no request is sent and the grid stays empty with no adapter.
        // The member id is then set to an empty string.
        if(sessionManagement.isLoggedIn()){

            memberid= sharedPreferences.getString("memberid", "");
            Log.d("dnf", memberid);

            getdata(memberid);

        }
        else {
            memberid = "";
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {



                    // The target screen reads these eight keys. Each value comes from the entry at
                    // the tapped position, so the list must still hold that entry when the tap
                    // happens.
                    Fragment fragment = new Fragment_showbelowmember();
                    FragmentManager fragmentManager = getFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putString("member_id",gridTwoPojoList.get(position).getMemberid());
                    bundle.putString("member_image",gridTwoPojoList.get(position).getIcon());
                    bundle.putString("member_role",gridTwoPojoList.get(position).getMember_role());
                    bundle.putString("cover_image",gridTwoPojoList.get(position).getCover_image());
                    bundle.putString("member_email",gridTwoPojoList.get(position).getMember_email());
                    bundle.putString("member_city",gridTwoPojoList.get(position).getMembercity());
                    bundle.putString("member_phone",gridTwoPojoList.get(position).getMember_phone());
                    bundle.putString("member_name",gridTwoPojoList.get(position).getName());
                    fragment.setArguments(bundle);

                    // Replacing the content panel and adding the transaction to the back stack
                    // lets back, through the key listener above, return to this grid.
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.contentPanel, fragment, "FragmentMember")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commit();



            }});

        return view;
    }

    private void getdata(String uid) {
        // The member id is appended directly to the base address as the request URL.
        final  String URL_FEED = BaseURL.ShowMember + uid;
        final  String img_url = BaseURL.Image_url;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URL_FEED, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("memberResponse", response);
                try {
                    JSONObject reader = new JSONObject(response);
                    JSONArray jsonArray  = reader.getJSONArray("data");
                    // A missing key in any item throws before the adapter is set. Items parsed
                    // earlier stay in the list, but the grid is not bound and shows nothing.
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The server returns a bare image name, and the image base address is
                        // prefixed to it; for example, "a.jpg" becomes `Image_url` followed by
                        // "a.jpg".
                        String icon = img_url + jsonObject.getString("member_image");
                        String name = jsonObject.getString("member_name");
                        String member_phone = jsonObject.getString("member_phone");
                        String member_city = jsonObject.getString("member_belong");
                        String coverimage = jsonObject.getString("cover_image");
                        String member_email = jsonObject.getString("member_email");
                        String member_role = jsonObject.getString("member_role");
                        String mem_id = jsonObject.getString("member_id");
                        GridTwoPojo gridTwoPojo = new GridTwoPojo();
                        gridTwoPojo.setMember_email(member_email);
                        gridTwoPojo.setMember_phone(member_phone);
                        gridTwoPojo.setMemberid(mem_id);
                        gridTwoPojo.setCover_image(coverimage);
                        gridTwoPojo.setMember_role(member_role);
                        gridTwoPojo.setMembercity(member_city);
                        gridTwoPojo.setName(name);
                        gridTwoPojo.setIcon(icon);
                        gridTwoPojoList.add(gridTwoPojo);
                    }
                    // The response can arrive after the fragment has left its activity; binding is
                    // skipped then, because the adapter needs a context.
                    if (getActivity() != null) {
                        GridItemsThreeAdapter gridItemsAdapter = new GridItemsThreeAdapter(getActivity(),gridTwoPojoList);
                        gridView.setAdapter(gridItemsAdapter);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast likewise needs an attached activity; a late error is dropped without
                // notice.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Volley's default policy here waits 12.5 s, then retries once. With a multiplier of 1 the
        // timeout grows by itself, so the retry waits 25 s, for at most two attempts in all.
        int socketTimeout = 12500;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Wraps the list it is given without copying it; the count and items always reflect
     * `gridTwoPojoList`.
     */
    class GridItemsThreeAdapter extends BaseAdapter {
        private Context context;
        private List<GridTwoPojo> gridViewOneModelList;

        public GridItemsThreeAdapter(Context context, List<GridTwoPojo> gridViewOneModelList) {
            this.context = context;
            this.gridViewOneModelList = gridViewOneModelList;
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
            // Every item reports id 0, so callers must rely on position, as the click handler
            // does.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            if (layoutInflater == null){
                layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled cell is reused as is and only its text and image are reset, so each field
            // shown must be set on every call.
            if (convertView == null){
                convertView = layoutInflater.inflate(R.layout.grid_view_items_three,null);
            }

            ImageView imageView = convertView.findViewById(R.id.gridImage7);
            TextView textView = convertView.findViewById(R.id.gridText8);
            CardView cardView = convertView.findViewById(R.id.gridOnClick3);

            textView.setText(gridViewOneModelList.get(position).getName());
            // The logo shows while the icon URL loads, and Glide caches both the source and the
            // resized image on disk.
            Glide.with(context).load(gridViewOneModelList.get(position).getIcon()).crossFade().placeholder(R.drawable.logo).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);

            return convertView;
        }
    }

}
