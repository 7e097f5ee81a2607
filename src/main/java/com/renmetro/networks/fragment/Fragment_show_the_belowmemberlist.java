/*
 * Shows one member's profile, passed in through the arguments, above a grid of members fetched for
 * that member's id. The role string picks the role label and whether the grid accepts taps.
 * `getdata` fills `gridTwoPojoList`, binds the adapter over it, and writes the response's count to
 * a total label. Tapping a grid entry opens `Fragment_lastcheck` with that entry's details.
 * Tapping the `cv27` card opens `Fragment_show_the_belowmemberlistseemore` with this member's id
 * and role. The back key pops the fragment back stack.
 */
package com.renmetro.networks.fragment;

import android.annotation.SuppressLint;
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

public class Fragment_show_the_belowmemberlist extends Fragment {


    CircleImageView iv;
    /**
     * These hold the profile values read from the arguments; `memberrole` also drives the grid's
     * enabled state and is passed on by the card click.
     */
    String name,email,phone,memberrole,memberid,image,coverimage,rolee;
    TextView nametext,emailtext,phonetext,roletext,tv_root;
    GridView gridView;
    /**
     * Holds the grid's entries; the adapter and the item click handler both index into this same
     * list by position.
     */
    List<GridTwoPojo> gridTwoPojoList;
    ImageView coverUserImageView;
    FloatingActionButton home;
    private Session_management sessionManagement;
    CardView cv27;

    public Fragment_show_the_belowmemberlist() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_showbelowmember,container,false);
        sessionManagement = new Session_management(getActivity());
        tv_root = view.findViewById(R.id.tv_root);

        gridView = view.findViewById(R.id.rc_view);
        gridTwoPojoList = new ArrayList<>();
        // Precondition: arguments must be present, with at least `member_id` and `member_role`
        // set. A missing role makes the role checks below fail on null.
        memberid = getArguments().getString("member_id");

        cv27 = view.findViewById(R.id.cv27);
        // `memberrole` is read further down in this method. Clicks only run after it returns, so
        // the role has been set by the time this handler uses it.
        cv27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_show_the_belowmemberlistseemore fragment = new Fragment_show_the_belowmemberlistseemore();
                    Bundle bundle = new Bundle();
                    bundle.putString("member_id",memberid);
                    // The role is passed under the key "role", not "member_role" as in the other
                    // bundles.
                    bundle.putString("role",memberrole);
                fragment.setArguments(bundle);
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.contentPanel, fragment, "FragmentMember")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .addToBackStack(null)
                            .commit();
            }
        });

        coverUserImageView = view.findViewById(R.id.coverUserImageView);
        iv = view.findViewById(R.id.profileImageView);

        nametext = view.findViewById(R.id.nameTextView);
        emailtext = view.findViewById(R.id.emailTextView);
        phonetext = view.findViewById(R.id.phoneTextView);
        roletext = view.findViewById(R.id.cityTextView);


        // The profile fields come straight from the arguments and are not fetched, so they show
        // whatever the previous screen passed.
        name = getArguments().getString("member_name");
        email = getArguments().getString("member_email");
        phone = getArguments().getString("member_phone");
        memberrole = getArguments().getString("member_role");
        image = getArguments().getString("member_image");
        coverimage = getArguments().getString("cover_image");

        nametext.setText(name);
        emailtext.setText(email);
        phonetext.setText(phone);
        // The checks are substring tests run in order, and the first match sets the label. For
        // example, "SH" contains none of RH, DH or M, so it becomes State Head. A role matching
        // none leaves the label as it is in the layout.
        if(memberrole.contains("RH")){
            roletext.setText("Regional Head");
        }else if(memberrole.contains("DH")){
            roletext.setText("District Head");
        }else if(memberrole.contains("M")){
            gridView.setEnabled(false);
            roletext.setText("Member");
        }else if(memberrole.contains("SH")){
            roletext.setText("State Head");
        }else if(memberrole.contains("CH")){
            gridView.setEnabled(false);
            roletext.setText("City Head");
        }
        // This sets the grid's final enabled state: disabled when the role contains M or CH,
        // enabled otherwise. A disabled grid does not handle touches, so its item listener is not
        // called.
        if(memberrole.contains("M") || memberrole.contains("CH")){
            gridView.setEnabled(false);
        }else{
            gridView.setEnabled(true);
        }
        // The request is asynchronous, so the profile images below start loading before the list
        // arrives.
        getdata(memberid);
        // These URLs are loaded as passed. Grid icons, by contrast, get the image base address
        // prefixed in `getdata`. The profile placeholder shows until each image loads.
        Glide.with(getActivity()).load(image).crossFade().placeholder(R.drawable.profilepic).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(iv);
        Glide.with(getActivity()).load(coverimage).crossFade().placeholder(R.drawable.profilepic).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(coverUserImageView);

        // Focus is needed so the root view receives the back key. Only the key release pops the
        // stack, so one press goes back one screen.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getFragmentManager().popBackStackImmediate();
                    return true;
                }

                return false;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The target screen gets eight fields of the tapped entry, which is looked up
                    // by position in `gridTwoPojoList`.
                    Fragment_lastcheck fragment = new Fragment_lastcheck();
                    FragmentManager fragmentManager = getFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putString("member_id",gridTwoPojoList.get(position).getMemberid());
                    bundle.putString("member_image",gridTwoPojoList.get(position).getIcon());
                    bundle.putString("member_role",gridTwoPojoList.get(position).getMember_role());
                    bundle.putString("cover_image",gridTwoPojoList.get(position).getCover_image());
                    bundle.putString("member_city",gridTwoPojoList.get(position).getMembercity());
                    bundle.putString("member_email",gridTwoPojoList.get(position).getMember_email());
                    bundle.putString("member_phone",gridTwoPojoList.get(position).getMember_phone());
                    bundle.putString("member_name",gridTwoPojoList.get(position).getName());
                    fragment.setArguments(bundle);

                    // Added to the back stack so that back returns to this profile.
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
        // The member id from the arguments is appended to the base address as the request URL.
        final  String URL_FEED = BaseURL.ShowMember + uid;
        final  String img_url = BaseURL.Image_url;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URL_FEED, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("memberResponse", response);
                try {
                    JSONObject reader = new JSONObject(response);
                    // "count" is required. If it is missing, the exception comes before any item
                    // is parsed, so neither the total nor the grid is filled. A count of "12"
                    // shows as "Total Roots : 12".
                    String root = reader.getString("count");
                    tv_root.setText("Total Roots : " +root);
                    JSONArray jsonArray  = reader.getJSONArray("data");
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The image base address is prefixed to the bare image name the server
                        // returns.
                        String icon = img_url + jsonObject.getString("member_image");
                        String name = jsonObject.getString("member_name");
                        String member_phone = jsonObject.getString("member_phone");
                        String coverimage = jsonObject.getString("cover_image");
                        String member_email = jsonObject.getString("member_email");
                        String member_role = jsonObject.getString("member_role");
                        String mem_id = jsonObject.getString("member_id");
                        GridTwoPojo gridTwoPojo = new GridTwoPojo();
                        gridTwoPojo.setMember_email(member_email);
                        gridTwoPojo.setMember_phone(member_phone);
                        gridTwoPojo.setMemberid(mem_id);
                        gridTwoPojo.setMember_role(member_role);
                        gridTwoPojo.setName(name);
                        gridTwoPojo.setCover_image(coverimage);
                        gridTwoPojo.setIcon(icon);
                        gridTwoPojoList.add(gridTwoPojo);
                    }
                    // The response may arrive after the fragment has left its activity; binding
                    // then is skipped.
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
                // The error toast is shown only while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The request waits 12.5 s, then retries once. With multiplier 1, Volley doubles the
        // timeout to 25 s for the retry, for two attempts at most.
        int socketTimeout = 12500;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reads the list it is given directly, so the item count and entries track `gridTwoPojoList`.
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
            // Every item has id 0, so clicks are resolved by position.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            if (layoutInflater == null){
                layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A recycled cell is reused, and its name and image are set again on every call.
            if (convertView == null){
                convertView = layoutInflater.inflate(R.layout.grid_view_items_three,null);
            }

            // The `gridImage7` view in this layout must be a `CircleImageView`, or this assignment
            // fails with a cast error at runtime.
            CircleImageView imageView = convertView.findViewById(R.id.gridImage7);
            TextView textView = convertView.findViewById(R.id.gridText8);
            CardView cardView = convertView.findViewById(R.id.gridOnClick3);

            textView.setText(gridViewOneModelList.get(position).getName());
            // The logo stays as a placeholder until the icon loads; Glide caches the loaded images
            // on disk.
            Glide.with(context).load(gridViewOneModelList.get(position).getIcon()).crossFade().placeholder(R.drawable.logo).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);

            return convertView;
        }
    }
}
