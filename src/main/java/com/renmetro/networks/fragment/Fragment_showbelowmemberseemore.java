/*
 * Shows, in a grid, the members that the ShowMember endpoint returns for the member id passed in
 * the arguments, and opens a Fragment_showlistbelow for the member that is tapped. onCreateView
 * reads the "role" and "member_id" arguments, wires up the back key and the grid clicks, and calls
 * getdata. getdata queues a Volley GET whose response is parsed into GridTwoPojo items, which are
 * appended to gridTwoPojoList. That same list object backs the inner adapter, and the click
 * listener reads it by position, so the grid order and the list order match. Taps are ignored
 * while the grid is disabled, which happens for roles containing "M" or "CH".
 */
package com.renmetro.networks.fragment;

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

public class Fragment_showbelowmemberseemore extends Fragment {

    Session_management sessionManagement;
    /**
     * Filled only by getdata's response and created fresh in each onCreateView, so a rebuilt view
     * does not keep items from an earlier response. The adapter and the click listener both read
     * this same object.
     */
    List<GridTwoPojo> gridTwoPojoList;
    GridView gridView;
    SharedPreferences sharedPreferences;

    /**
     * Both values are read from the arguments in onCreateView. memberrole must be non-null there,
     * because contains is called on it.
     */
    String memberrole;
    String memberid;


    /**
     * The framework recreates fragments through this no-argument constructor, so all input arrives
     * through setArguments rather than constructor parameters.
     */
    public Fragment_showbelowmemberseemore() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fragment_seemore, container, false);
        gridView=view.findViewById(R.id.gridView2);

        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        sessionManagement = new Session_management(getActivity());

        // The caller must have set arguments containing "role" and "member_id"; with no arguments
        // bundle, this line throws.
        memberrole = getArguments().getString("role");
        memberid = getArguments().getString("member_id");

        // On back press, return to the previous fragment

        view.setFocusableInTouchMode(true);
        // The key listener only receives events while this view holds focus, and a view can take
        // focus in touch mode only after setFocusableInTouchMode(true).
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the UP event of the back key is consumed. The DOWN event and every other
                // key return false, so they keep their normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // Pops synchronously, so the previous fragment is restored before the listener
                    // returns.
                    getFragmentManager().popBackStackImmediate();



                    return true;
                } else {

                    return false;
                }
            }
        });

        gridTwoPojoList = new ArrayList<>();

        // These are substring tests, so "CH", or any role text that contains "M", disables the
        // grid, while "RH" or "SH", for example, leave it enabled. A disabled GridView still
        // displays the fetched items but does not turn taps into item clicks.
        if (memberrole.contains("M") || memberrole.contains("CH")){

            gridView.setEnabled(false);

        }else {
            gridView.setEnabled(true);
        }


        // Runs after the list is created, because the response handler appends to it. The request
        // is asynchronous, so the grid stays empty until onResponse sets the adapter.
        getdata(memberid);

        // position indexes gridTwoPojoList directly. It matches the cell that was tapped because
        // the adapter draws from the same list in the same order.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Fragment_showlistbelow fragment_showlistbelow=new Fragment_showlistbelow();
                FragmentManager fm = getFragmentManager();
                Bundle bundle = new Bundle();

                // The eight keys written here are the ones Fragment_showlistbelow reads in
                // onCreateView. Note that the role travels under "member_role" there, not under
                // "role".
                bundle.putString("member_id", gridTwoPojoList.get(position).getMemberid());

                bundle.putString("member_image", gridTwoPojoList.get(position).getIcon());

                bundle.putString("member_role", gridTwoPojoList.get(position).getMember_role());

                bundle.putString("cover_image", gridTwoPojoList.get(position).getCover_image());

                bundle.putString("member_email", gridTwoPojoList.get(position).getMember_email());

                bundle.putString("member_city", gridTwoPojoList.get(position).getMembercity());

                bundle.putString("member_phone", gridTwoPojoList.get(position).getMember_phone());

                bundle.putString("member_name", gridTwoPojoList.get(position).getName());

                fragment_showlistbelow.setArguments(bundle);

                // replace swaps out whatever sits in contentPanel. Because the transaction is on
                // the back stack, popping it re-runs this fragment's onCreateView, which starts a
                // new list and a new request.
                fm.beginTransaction()
                        .replace(R.id.contentPanel, fragment_showlistbelow, "FragmentMember")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commit();

            }
        });

        return view;
    }


    private void getdata(String id) {

        // The member id is appended to BaseURL.ShowMember as is, with no encoding.
        String url = BaseURL.ShowMember + id;

        String img_url = BaseURL.Image_url;

        // Volley delivers both callbacks on the main thread, which is why they can update views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("memberResponse", response);

                try {
                    // Expects an object holding a "data" array. A missing key makes getString or
                    // getJSONArray throw and jumps to the catch; items parsed so far stay in the
                    // list, but setAdapter is skipped, so the grid shows nothing.
                    JSONObject jsonObject1 = new JSONObject(response);

                    JSONArray jsonArray = jsonObject1.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String image = jsonObject.getString("member_image");

                        // Only the profile image is prefixed: "a.jpg" becomes Image_url + "a.jpg".
                        // cover_image is stored exactly as received.
                        String memberimage = img_url + image;

                        String member_name = jsonObject.getString("member_name");

                        String member_phone = jsonObject.getString("member_phone");

                        // The server's member_belong field is stored as the member's city and is
                        // later passed on under "member_city".
                        String membercity = jsonObject.getString("member_belong");

                        String cover_image = jsonObject.getString("cover_image");

                        String member_email = jsonObject.getString("member_email");

                        String member_role = jsonObject.getString("member_role");

                        String memberid = jsonObject.getString("member_id");

                        GridTwoPojo gridTwoPojo = new GridTwoPojo();

                        gridTwoPojo.setMember_email(member_email);
                        gridTwoPojo.setMember_phone(member_phone);
                        gridTwoPojo.setMemberid(memberid);
                        gridTwoPojo.setCover_image(cover_image);
                        gridTwoPojo.setMember_role(member_role);
                        gridTwoPojo.setMembercity(membercity);

                        gridTwoPojo.setName(member_name);
                        gridTwoPojo.setIcon(memberimage);
                        gridTwoPojoList.add(gridTwoPojo);

                    }

                    // The adapter is created once, after the loop, and shares the same list
                    // object; a detached fragment builds none.
                    if (getActivity() != null) {
                        GridItemsThreeAdapter gridItemsThreeAdapter = new GridItemsThreeAdapter(getActivity(), gridTwoPojoList);
                        gridView.setAdapter(gridItemsThreeAdapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Allows a 12.5 s timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 12.5 s. The policy is set before the request is queued.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);


    }



    /**
     * Holds a reference to the list it is given, so getCount and getView see whatever
     * gridTwoPojoList contains when the grid asks.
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
            // Every item reports id 0. The click listener works by position, so it does not depend
            // on this value.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The inflater comes from the parent's context; the system-service lookup is a second
            // source used only if that returns null.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // A recycled convertView is reused and only its text and image are rewritten. Each
            // call must therefore set both, or a cell would keep the previous member's data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_view_items_three, null);
            }

            ImageView imageView = convertView.findViewById(R.id.gridImage7);
            TextView gridText = convertView.findViewById(R.id.gridText8);
            CardView cv = convertView.findViewById(R.id.gridOnClick3);


            gridText.setText(gridViewOneModelList.get(position).getName());
            // Glide loads the full URL built in getdata and shows the logo until the image
            // arrives; DiskCacheStrategy.ALL caches both the source and the resized result.
            // Loading into a recycled ImageView makes Glide replace any earlier request for that
            // view.
            Glide.with(context).load(gridViewOneModelList.get(position).getIcon())
                    .crossFade()
                    .placeholder(R.drawable.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(imageView);



            return convertView;
        }
    }




}
