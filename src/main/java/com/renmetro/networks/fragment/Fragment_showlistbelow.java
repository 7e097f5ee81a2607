/*
 * Shows one member's profile, built from the fragment arguments, and below it a grid of the
 * members that the ShowMember endpoint returns for that member's id, together with a "Total Roots"
 * count. onCreateView reads the arguments, fills in the profile text and images, sets the grid's
 * enabled state from the role, and then calls getdata. The Volley response sets the count, appends
 * GridTwoPojo items to gridTwoPojoList and attaches the inner adapter over that same list. Tapping
 * a grid item sends that item's fields to a Fragment_show_the_belowmemberlist; tapping card cv27
 * sends this member's role and id to a Fragment_showlistbelowseemore. The back key pops the back
 * stack.
 */
package com.renmetro.networks.fragment;

import android.content.Context;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.model.GridTwoPojo;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.Session_management;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_showlistbelow extends Fragment {


    private Session_management sessionManagement;

    CircleImageView iv;
    /**
     * Created empty in each onCreateView and filled only by getdata's response. The adapter and
     * the grid click listener share this same object, so positions line up.
     */
    List<GridTwoPojo> gridTwoPojoList;
    CardView cv26, cv27;
    ImageView coverUserImageView;

    String rolee;

    /**
     * Holds the "member_city" argument, which is shown in tv_set rather than in the view named
     * city.
     */
    String member_city;

    GridView gridView;

    String phone;
    String memberid;
    String coverimage;
    String memberrole;
    String name;
    String email;
    String image;

    /**
     * roletext is bound to cityTextView, and city to a view with id city. Both receive the role
     * title, while the city value goes to tv_set.
     */
    TextView nametext, emailtext, phonetext, roletext, tv_root, city, tv_set;
    FloatingActionButton home;


    /**
     * The framework recreates fragments through this public no-argument constructor, so data must
     * come through setArguments.
     */
    public Fragment_showlistbelow() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment_showbelowmember, container, false);

        sessionManagement = new Session_management(getActivity());


        tv_root = view.findViewById(R.id.tv_root);
        // member_id and member_role must be present. memberrole is dereferenced by contains
        // further down, so a missing role throws there.
        memberid = getArguments().getString("member_id");
        memberrole = getArguments().getString("member_role");


        cv27 = view.findViewById(R.id.cv27);
        // The handler reads memberrole and memberid when it is tapped, so it sends the values
        // loaded from the arguments in this onCreateView.
        cv27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment_showlistbelowseemore fragmentMember = new Fragment_showlistbelowseemore();

                Bundle bundle = new Bundle();

                // Passed under "role", not "member_role", unlike the bundle built for grid clicks
                // below.
                bundle.putString("role", memberrole);

                bundle.putString("member_id", memberid);

                fragmentMember.setArguments(bundle);

                getFragmentManager().beginTransaction()
                        .replace(R.id.contentPanel, fragmentMember, "FragmentMember")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commit();

            }
        });

        // The grid is looked up by the id rc_view. gridView must be assigned before the role
        // checks and before getdata, since both use it.
        gridView = view.findViewById(R.id.rc_view);
        city = view.findViewById(R.id.city);
        tv_set = view.findViewById(R.id.tv_set);

        gridTwoPojoList = new ArrayList<>();

        member_city = getArguments().getString("member_city");

        coverUserImageView = view.findViewById(R.id.coverUserImageView);
        iv = view.findViewById(R.id.profileImageView);

        nametext = view.findViewById(R.id.nameTextView);
        emailtext = view.findViewById(R.id.emailTextView);
        phonetext = view.findViewById(R.id.phoneTextView);
        roletext = view.findViewById(R.id.cityTextView);


        coverimage = getArguments().getString("cover_image");
        // Reads member_id a second time with the same key, so memberid keeps the same value.
        memberid = getArguments().getString("member_id");
        name = getArguments().getString("member_name");
        email = getArguments().getString("member_email");
        phone = getArguments().getString("member_phone");
        image = getArguments().getString("member_image");

        nametext.setText(name);
        emailtext.setText(email);
        phonetext.setText(phone);
        tv_set.setText(member_city);


        // The tests are substring checks tried from top to bottom, so "RH" and "DH" are matched
        // before the "M" test, and "SH" or "CH" are reached only when the role contains no "M".
        // For example, "SH" falls through RH, DH and M to State Head. A role that matches none
        // leaves both texts as the layout set them.
        if (memberrole.contains("RH")) {

            roletext.setText("Regional Head");
            city.setText("Regional Head");

        } else if (memberrole.contains("DH")) {
            roletext.setText("District Head");
            city.setText("District Head");

        } else if (memberrole.contains("M")) {
            // This disable is repeated by the check below, which sets the final enabled state for
            // every role.
            gridView.setEnabled(false);
            roletext.setText("Member");
            city.setText("Member");


        } else if (memberrole.contains("SH")) {
            roletext.setText("State Head");
            city.setText("State Head");

        } else if (memberrole.contains("CH")) {
            roletext.setText("City Head");
            city.setText("City Head");
        }


        // Decides the final enabled state. Roles containing "M" or "CH" get a grid that shows
        // members but ignores taps, while "DH" or "RH", for example, stay enabled.
        if (memberrole.contains("M") || memberrole.contains("CH")) {

            gridView.setEnabled(false);

        } else {
            gridView.setEnabled(true);
        }






        // Called only after the views and the list exist, because onResponse writes tv_root,
        // appends to gridTwoPojoList and sets the adapter on gridView.
        getdata(memberid);


        // On back press, return to the previous fragment

        view.setFocusableInTouchMode(true);
        // Focus is needed for the key listener to receive the back key. setFocusableInTouchMode
        // above makes that possible on a touch screen.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Consumes only the release of the back key. The press, and every other key,
                // returns false and keeps its default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // popBackStackImmediate runs the pop before returning, so the previous
                    // fragment is showing again when the listener finishes.
                    getFragmentManager().popBackStackImmediate();


                    return true;
                } else {

                    return false;
                }
            }
        });

        // The profile and cover images load from the argument URLs exactly as given, with no
        // Image_url prefix added here. profilepic stays in place until each image arrives.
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


        // The tapped position indexes gridTwoPojoList directly. This is valid because the adapter
        // draws from the same list in the same order.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Fragment_show_the_belowmemberlist fragment_showlistbelow = new Fragment_show_the_belowmemberlist();
                FragmentManager fm = getFragmentManager();
                Bundle bundle = new Bundle();

                // The bundle carries the same eight keys that this fragment reads in onCreateView,
                // so the next screen receives a member in the same form.
                bundle.putString("member_id", gridTwoPojoList.get(position).getMemberid());

                bundle.putString("member_image", gridTwoPojoList.get(position).getIcon());

                bundle.putString("member_role", gridTwoPojoList.get(position).getMember_role());

                bundle.putString("cover_image", gridTwoPojoList.get(position).getCover_image());

                bundle.putString("member_city", gridTwoPojoList.get(position).getMembercity());

                bundle.putString("member_email", gridTwoPojoList.get(position).getMember_email());

                bundle.putString("member_phone", gridTwoPojoList.get(position).getMember_phone());

                bundle.putString("member_name", gridTwoPojoList.get(position).getName());

                fragment_showlistbelow.setArguments(bundle);

                // Added to the back stack, so popping it re-runs this fragment's onCreateView from
                // its kept arguments. That rebuilds the list and repeats the request.
                fm.beginTransaction()
                        .replace(R.id.contentPanel, fragment_showlistbelow, "FragmentMember")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commit();

            }
        });

        return view;
    }


    // Function to communicate the data from api
    // Volley Library Used
    private void getdata(String id) {

        // The member id is appended to BaseURL.ShowMember without encoding.
        String url = BaseURL.ShowMember + id;

        String img_url = BaseURL.Image_url;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("memberResponse", response);

                try {
                    // The response object must contain "count" and "data". count is read first, so
                    // if it is missing the catch is reached before any item is parsed, and both
                    // tv_root and the grid stay unchanged.
                    JSONObject jsonObject1 = new JSONObject(response);

                    String count = jsonObject1.getString("count");

                    // A count of 3, for example, shows "Total Roots : 3". The value is displayed
                    // as the server sends it and is not compared with the array length.
                    tv_root.setText("Total Roots : " + count);

                    // A missing field in any element throws into the catch. Earlier elements
                    // remain in the list, but the adapter is never set, so the grid stays empty.
                    JSONArray jsonArray = jsonObject1.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String image = jsonObject.getString("member_image");

                        // Only the profile image gets the Image_url prefix: "a.jpg" becomes
                        // Image_url + "a.jpg". cover_image is kept as received.
                        String memberimage = img_url + image;

                        String member_name = jsonObject.getString("member_name");

                        String member_phone = jsonObject.getString("member_phone");

                        String cover_image = jsonObject.getString("cover_image");

                        String member_email = jsonObject.getString("member_email");

                        // The server's member_belong field becomes the member's city and is
                        // forwarded under "member_city" when the item is tapped.
                        String membercity = jsonObject.getString("member_belong");

                        String member_role = jsonObject.getString("member_role");

                        String memberid = jsonObject.getString("member_id");

                        GridTwoPojo gridTwoPojo = new GridTwoPojo();

                        gridTwoPojo.setMember_email(member_email);
                        gridTwoPojo.setMember_phone(member_phone);
                        gridTwoPojo.setMemberid(memberid);
                        gridTwoPojo.setMembercity(membercity);
                        gridTwoPojo.setMember_role(member_role);
                        gridTwoPojo.setName(member_name);
                        gridTwoPojo.setCover_image(cover_image);
                        gridTwoPojo.setIcon(memberimage);
                        gridTwoPojoList.add(gridTwoPojo);

                    }

                    // The adapter is created only after every element has been parsed, and only
                    // while the fragment is attached, since getActivity() supplies the adapter's
                    // context.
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

                // The response may arrive after the fragment has detached, when getActivity()
                // returns null and Toast would fail; the success path checks the same.
                if (getActivity() != null) {

                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0f));
        // Volley calls back on the main thread, so onResponse can update tv_root and the grid
        // directly.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    // Grid View Adapter class
    class GridItemsThreeAdapter extends BaseAdapter {
        /**
         * Keeps the fragment's list itself rather than a copy of it. Here the adapter is created
         * only once all items are in, so no change notification is needed.
         */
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
            // Every item reports id 0. Clicks are resolved by position, so nothing here relies on
            // distinct ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Uses the grid's own context for inflation; the system-service lookup serves only as
            // a second source if that yields null.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // Recycled cells are reused, so each call must rewrite both the name and the image, or
            // a scrolled cell would keep another member's data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_view_items_three, null);
            }

            // The image is cast to CircleImageView here, so gridImage7 in grid_view_items_three
            // must be one. It still works with the other adapter's plain ImageView lookup, because
            // CircleImageView extends ImageView.
            CircleImageView imageView = convertView.findViewById(R.id.gridImage7);
            TextView gridText = convertView.findViewById(R.id.gridText8);
            CardView cv = convertView.findViewById(R.id.gridOnClick3);



            gridText.setText(gridViewOneModelList.get(position).getName());
            // Glide loads the prefixed URL built in getdata and keeps the logo as a placeholder
            // until it arrives. Loading into a reused view makes Glide replace that view's earlier
            // request.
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
