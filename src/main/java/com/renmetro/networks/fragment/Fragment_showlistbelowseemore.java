/*
 * Shows a grid of the members below a given member and opens a detail screen for the one tapped.
 * onCreateView reads member_id and role from the arguments and enables or disables the grid by
 * role. It then calls getdata, which fetches the member list with a Volley GET, turns each JSON
 * entry into a GridTwoPojo in gridTwoPojoList and binds GridItemsThreeAdapter to that same list.
 * The click handler reads gridTwoPojoList by grid position, so taps only work once the list is
 * filled and bound. Releasing the back key pops the fragment back stack.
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

public class Fragment_showlistbelowseemore extends Fragment {
    /**
     * Both are set once from the arguments in onCreateView. memberid picks whose list is fetched,
     * and memberrole decides whether the grid accepts taps.
     */
    String memberid, memberrole;
    GridView gridView;
    SharedPreferences sharedPreferences;
    /**
     * Only getdata fills this list, and it is shared by reference with the adapter, so an item's
     * position in the grid is its index here.
     */
    List<GridTwoPojo> gridTwoPojoList;
    Session_management sessionManagement;

    public Fragment_showlistbelowseemore() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_seemore, container, false);
        gridView = view.findViewById(R.id.gridView2);
        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        sessionManagement = new Session_management(getActivity());

        // The caller must pass arguments that hold both member_id and role, because role is used
        // below without a null check.
        memberid = getArguments().getString("member_id");
        memberrole = getArguments().getString("role");
        // The root view must be focusable and hold focus, or the key listener below never gets the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles a back press once instead of on both its down
                // and up events. Returning true consumes it, so the activity does not handle it as
                // well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {


                    // Pops the top back stack entry at once, which returns to the screen that
                    // added this fragment with addToBackStack.
                    getFragmentManager().popBackStackImmediate();

                    return true;
                } else {
                    return false;
                }
            }
        });
        // This is a substring test. Any role containing the letter M anywhere, or CH, disables
        // taps, so "M" and "CH" both disable the grid while a role with neither, such as "XY",
        // leaves it enabled.
        if (memberrole.contains("M") || memberrole.contains("CH")) {
            gridView.setEnabled(false);
        } else {
            gridView.setEnabled(true);
        }
        // The list is created before getdata is called, so the asynchronous response always has a
        // list to append to.
        gridTwoPojoList = new ArrayList<GridTwoPojo>();

        getdata(memberid);

        // position indexes gridTwoPojoList, which the adapter shares, so position 2 opens the
        // third member parsed from the response.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Fragment_show_the_belowmemberlist f = new Fragment_show_the_belowmemberlist();
                FragmentManager fm = getFragmentManager();
                // Eight fields of the tapped member go to the next fragment under these key names.
                Bundle bundle = new Bundle();
                bundle.putString("member_id", gridTwoPojoList.get(position).getMemberid());
                bundle.putString("member_image", gridTwoPojoList.get(position).getIcon());
                bundle.putString("member_role", gridTwoPojoList.get(position).getMember_role());
                bundle.putString("cover_image", gridTwoPojoList.get(position).getCover_image());
                bundle.putString("member_email", gridTwoPojoList.get(position).getMember_email());
                bundle.putString("member_city", gridTwoPojoList.get(position).getMembercity());
                bundle.putString("member_phone", gridTwoPojoList.get(position).getMember_phone());
                bundle.putString("member_name", gridTwoPojoList.get(position).getName());
                f.setArguments(bundle);
                // Adding the transaction to the back stack lets the back key return here. The new
                // fragment is tagged FragmentMember.
                fm.beginTransaction().replace(R.id.contentPanel, f, "FragmentMember").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
            }
        });
        return view;

    }


    /**
     * Fetches the members under memberId, appends one GridTwoPojo per JSON entry to
     * gridTwoPojoList, then binds the adapter. The call returns before any data arrives.
     */
    private void getdata(String memberId) {

        // The id is concatenated to ShowMember as it is, with no encoding.
        String url = BaseURL.ShowMember + memberId;

        // This is prefixed to every member_image value, so the adapter gets a complete address to
        // load.
        final String img_url = BaseURL.Image_url;
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                Log.d("memberResponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Expects a top-level object with a data array. A missing key or a wrong type
                    // throws JSONException, which is caught below.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject user1 = jsonArray.getJSONObject(i);
                        GridTwoPojo gridTwoPojo = new GridTwoPojo();
                        // Every field is read with getString, so an entry missing any of these
                        // eight keys stops the loop. Members appended before it stay in the list,
                        // but the adapter is never set, so the grid shows nothing.
                        String member_image = img_url + user1.getString("member_image");
                        String member_name = user1.getString("member_name");
                        String member_phone = user1.getString("member_phone");
                        String member_belong = user1.getString("member_belong");

                        String cover_image = user1.getString("cover_image");
                        String member_email = user1.getString("member_email");
                        String member_role = user1.getString("member_role");
                        String memberid = user1.getString("member_id");
                        gridTwoPojo.setMember_email(member_email);
                        gridTwoPojo.setMember_phone(member_phone);
                        gridTwoPojo.setMemberid(memberid);
                        gridTwoPojo.setCover_image(cover_image);
                        gridTwoPojo.setMember_role(member_role);
                        gridTwoPojo.setMembercity(member_belong);
                        gridTwoPojo.setName(member_name);
                        gridTwoPojo.setIcon(member_image);
                        gridTwoPojoList.add(gridTwoPojo);
                    }
                    // The adapter holds a reference to the same list rather than a copy, so grid
                    // positions and the click handler stay in step. A detached fragment builds none.
                    if (getActivity() != null) {
                        GridItemsThreeAdapter adapter = new GridItemsThreeAdapter(getActivity(), gridTwoPojoList);
                        gridView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, with no toast, and the grid stays without an
                    // adapter.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error message shows an empty toast. A detached fragment shows none.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The policy is set before the request is queued. A 12.5 s timeout with the default retries
        // and backoff applies to each attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        /* Add your Requests to the RequestQueue to execute */
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reads the list it was given on every call, so its count and items follow that list.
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
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates with the parent's context. The system-service fallback runs only if from()
            // returned null.
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            if (inflater == null)
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Reuses a recycled cell when the GridView supplies one and inflates a new one only
            // when none exists. Name and image are rebound for the current position either way.
            if (view == null) {
                // Inflated with no parent, so the inflater does not apply the layout params of the
                // item's root.
                view = inflater.inflate(R.layout.grid_view_items_three, null);
            }

            ImageView view1 = view.findViewById(R.id.gridImage7);
            TextView textView = view.findViewById(R.id.gridText8);
            CardView cardView = view.findViewById(R.id.gridOnClick3);
            textView.setText(gridViewOneModelList.get(position).getName());
            // Shows the logo drawable while the icon at the prefixed address loads.
            // DiskCacheStrategy.ALL keeps both the source image and the resized image on disk.
            Glide.with(context).load(gridViewOneModelList.get(position).getIcon()).crossFade().placeholder(R.drawable.logo).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(view1);

            return view;
        }
    }
}
