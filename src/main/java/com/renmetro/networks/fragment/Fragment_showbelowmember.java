/*
 * Shows one member's profile from the fragment arguments and, below it, a grid of the members
 * returned by the member-list request for that id, together with a total count. onCreateView binds
 * the profile views, maps the role code to a title, sets the grid's enabled state, wires the card
 * and grid taps, starts getdata, and loads the profile and cover images. getdata sets tv_root from
 * "count" and fills gridTwoPojoList, which both the inner adapter and the click listener read by
 * position. A grid tap opens Fragment_showlistbelow for that member; the card opens
 * Fragment_showbelowmemberseemore for this member.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_showbelowmember extends Fragment {
    ImageView coverUserImageView;
    /**
     * Profile values copied from the arguments in onCreateView; memberrole and memberid are also
     * read later by the card listener.
     */
    String name,email,phone,coverimage,memberrole,image,member_city;
    CircleImageView iv;
    TextView emailtext,nametext,phonetext,city,roletext,tv_set,tv_root;
    String memberid;
    String rolee;
    CardView cv27;
    GridView gridView;
    /**
     * Rows from the response; the adapter wraps this same list, so grid position p is index p
     * here.
     */
    List<GridTwoPojo> gridTwoPojoList;
    private Session_management sessionManagement;
    public Fragment_showbelowmember() {
        // Required empty public constructor
    }

    /**
     * Runs again on return from the back stack, so the list is rebuilt and the request is sent
     * again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_showbelowmember, container, false);
        sessionManagement = new Session_management(getActivity());
        city=view.findViewById(R.id.city);
        tv_set=view.findViewById(R.id.tv_set);
        tv_root=view.findViewById(R.id.tv_root);
        cv27=view.findViewById(R.id.cv27);
        gridView=view.findViewById(R.id.rc_view);
        // Every value is read from getArguments() with no null check; memberrole must be non-null
        // because contains is called on it.
        member_city= getArguments().getString("member_city");

        gridTwoPojoList=new ArrayList<>();


        coverUserImageView= view.findViewById(R.id.coverUserImageView);
        iv= view.findViewById(R.id.profileImageView);
        nametext=view.findViewById(R.id.nameTextView);
        emailtext=view.findViewById(R.id.emailTextView);
        phonetext=view.findViewById(R.id.phoneTextView);
        // the role is shown in the cityTextView slot
        roletext=view.findViewById(R.id.cityTextView);

        memberid= getArguments().getString("member_id");
        name= getArguments().getString("member_name");
        email= getArguments().getString("member_email");
        phone= getArguments().getString("member_phone");
        coverimage= getArguments().getString("cover_image");
        memberrole= getArguments().getString("member_role");
        image= getArguments().getString("member_image");

        // Profile texts come straight from the arguments; the view named city is given the role
        // title below, while tv_set shows the city.
        nametext.setText(name);
        emailtext.setText(email);
        phonetext.setText(phone);
        tv_set.setText(member_city);

        // The checks run in order and the first match wins, because contains matches substrings.
        // "RH" gives Regional Head and "DH" District Head; "M" is tested before "CH", so a role
        // holding both gets Member. A role matching none leaves both texts as inflated.
        if(memberrole.contains("RH")){
            roletext.setText("Regional Head");
            city.setText("Regional Head");
        }else if(memberrole.contains("DH")){
            roletext.setText("District Head");
            city.setText("District Head");
        }else if(memberrole.contains("M")){
            roletext.setText("Member");
            city.setText("Member");
            gridView.setEnabled(false);
        }else if(memberrole.contains("SH")){
            roletext.setText("State Head");
            city.setText("State Head");
        }else if(memberrole.contains("CH")){
            roletext.setText("City Head");
            city.setText("City Head");
        }

        // This sets the grid state again for every role: any role containing "M" or "CH" disables
        // item taps, and all others enable them.
        if(memberrole.contains("M") || memberrole.contains("CH")){
            gridView.setEnabled(false);
        }else {
            gridView.setEnabled(true);
        }

        // The card opens the see-more fragment and passes only the role and the member id, under
        // the keys "role" and "member_id".
        cv27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_showbelowmemberseemore fragment_showbelowmemberseemore = new Fragment_showbelowmemberseemore();

                Bundle bundle=new Bundle();
                bundle.putString("role",memberrole);
                bundle.putString("member_id",memberid);
                fragment_showbelowmemberseemore.setArguments(bundle);

                FragmentManager fragmentManager = getFragmentManager();
                // Added to the back stack, so back returns to this profile, which is then rebuilt.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fragment_showbelowmemberseemore, "FragmentMember").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null).commit();


            }
        });

        // The request is asynchronous; the count and the grid are filled only when it returns.
        getdata(memberid);

        // The profile and cover URLs are loaded as received, with the profile placeholder shown
        // until each load completes.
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

        // Focus lets the root view get key events; releasing back pops this entry and consumes the
        // event, while other keys pass through.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        getFragmentManager().popBackStackImmediate();
                        return true;
                    }
                }
                return false;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row's fields go to Fragment_showlistbelow under the same keys this
                // fragment reads from its own arguments.
                Fragment_showlistbelow fragment_showlistbelow = new Fragment_showlistbelow();
                FragmentManager fragmentManager = getFragmentManager();

                Bundle bundle = new Bundle();
                bundle.putString("member_id", gridTwoPojoList.get(position).getMemberid());
                bundle.putString("member_image", gridTwoPojoList.get(position).getIcon());
                bundle.putString("member_role", gridTwoPojoList.get(position).getMember_role());
                bundle.putString("member_city", gridTwoPojoList.get(position).getMembercity());
                bundle.putString("member_email", gridTwoPojoList.get(position).getMember_email());
                bundle.putString("cover_image", gridTwoPojoList.get(position).getCover_image());
                bundle.putString("member_phone", gridTwoPojoList.get(position).getMember_phone());
                bundle.putString("member_name", gridTwoPojoList.get(position).getName());
                fragment_showlistbelow.setArguments(bundle);

                // Back-stack entry so that back returns to this profile.
                fragmentManager.beginTransaction().replace(R.id.contentPanel, fragment_showlistbelow, "FragmentMember").
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
            }
        });
        return view;
    }


    /**
     * GET for the member's list; it sets the count text, then fills gridTwoPojoList, and attaches
     * the adapter after parsing.
     */
    private void getdata(String memberid) {
        // The member id is appended to the ShowMember base unencoded.
        String url= BaseURL.ShowMember+memberid;
        String img_url= BaseURL.Image_url;
        StringRequest postRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                Log.d("memberResponse",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "count" is read before "data" and may be a number, which getString returns
                    // as text, e.g. 7 gives "Total Roots : 7". If it is missing, the exception
                    // skips the whole grid.
                    String count=jsonObject.getString("count");
                    tv_root.setText("Total Roots : "+count);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobjt = jsonArray.getJSONObject(i);

                        // Prefixing with the image base gives a full URL, which both the adapter
                        // and the next fragment use.
                        String imgName = img_url+jobjt.getString("member_image");
                        String name = jobjt.getString("member_name");
                        String mobile_no=jobjt.getString("member_phone");
                        String cover_image=jobjt.getString("cover_image");
                        String email=jobjt.getString("member_email");
                        String role=jobjt.getString("member_role");
                        // member_belong becomes the row's city, passed on as "member_city".
                        String member_belong=jobjt.getString("member_belong");
                        String mamberid=jobjt.getString("member_id");


                        GridTwoPojo gridOneModel = new GridTwoPojo();
                        gridOneModel.setMember_email(email);
                        gridOneModel.setMember_phone(mobile_no);
                        gridOneModel.setMemberid(mamberid);
                        gridOneModel.setMembercity(member_belong);
                        gridOneModel.setMember_role(role);
                        gridOneModel.setName(name);
                        gridOneModel.setCover_image(cover_image);
                        gridOneModel.setIcon(imgName);
                        gridTwoPojoList.add(gridOneModel);
                    }

                    // The adapter is created only after every element parses; a single bad element
                    // leaves the grid empty. A detached fragment builds none.
                    if (getActivity() != null) {
                        GridItemsThreeAdapter gridItemsThreeAdapter = new GridItemsThreeAdapter(getActivity(),gridTwoPojoList);
                        gridView.setAdapter(gridItemsThreeAdapter);
                    }

                      } catch (JSONException e) {
                    // Parse errors are only printed; the count text may already be set while the
                    // grid stays empty.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Toast needs getActivity(), which is null once the fragment has been
                // detached, so no message is shown then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The timeout is 12.5 s with one retry, and a multiplier of 1 keeps the second attempt at
        // 12.5 s. It is set before queueing the request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                1,
                1));
        // Queued on the shared AppController queue after the retry policy is in place.
        AppController.getInstance().addToRequestQueue(postRequest);


    }

    // Config adapter layout assign and set values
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
        public long getItemId(int i) {
            // Item ids are all 0; taps are resolved by position.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // The inflater comes from the parent's context, with the context passed to the
            // constructor as a fallback.
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // A recycled row is reused as is; it stays correct because the name and image are
            // reset on every call.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_view_items_three, null);
            }

            // gridImage7 in grid_view_items_three must be a CircleImageView here, or this
            // assignment throws ClassCastException.
            CircleImageView gridIcon = convertView.findViewById(R.id.gridImage7);
            TextView gridLabel = convertView.findViewById(R.id.gridText8);
            CardView cardView=convertView.findViewById(R.id.gridOnClick3);


            gridLabel.setText(gridViewOneModelList.get(i).getName());

            // The URL already carries the image base prefix from getdata; the logo shows until the
            // image loads, and the result is disk-cached.
            Glide.with(context).load(gridViewOneModelList.get(i).getIcon())
                    .crossFade()
                    .placeholder(R.drawable.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(gridIcon);

            return convertView;
        }
    }


}
