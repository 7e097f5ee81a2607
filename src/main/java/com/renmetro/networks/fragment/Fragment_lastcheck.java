/*
 * Shows another member's profile from the fragment arguments, plus a grid of members fetched from
 * ShowMember for that member's id. onCreateView copies the name, email, phone, role and image URLs
 * from the arguments into the header and maps the role code to a title. It then starts getdata and
 * loads both images with Glide. getdata parses the response into GridTwoPojo entries in
 * gridTwoPojoList, then hands that list to a GridItemsThreeAdapter. The cv27 card opens
 * Fragment_lastcheckseemore for the same member id, and the back key pops the back stack.
 */
package com.renmetro.networks.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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

public class Fragment_lastcheck extends Fragment {
       CardView cv27;
        /**
         * Copied from the arguments in onCreateView. memberid is also used in the request URL and
         * passed on to the see-more fragment.
         */
        String memberid,name,email,phone,image,memberrole,rolee,coverimage;

        CircleImageView iv;
        TextView nametext,emailtext,phonetext,roletext,tv_root;
        ImageView coverUserImageView;
        private Session_management sessionManagement;
        GridView gridView;
        FloatingActionButton home;
        /**
         * Created fresh in each onCreateView and filled by getdata. The adapter keeps a reference
         * to this same list rather than its own.
         */
        List<GridTwoPojo> gridTwoPojoList ;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view =inflater.inflate(R.layout.fragment_fragment_showbelowmember, container, false);
                sessionManagement = new Session_management(getActivity());
                tv_root=view.findViewById(R.id.tv_root);
                gridView = view.findViewById(R.id.rc_view);
                gridTwoPojoList = new ArrayList<GridTwoPojo>();
                coverUserImageView=view.findViewById(R.id.coverUserImageView);
                iv = view.findViewById(R.id.profileImageView);
                nametext = view.findViewById(R.id.nameTextView);
                emailtext = view.findViewById(R.id.emailTextView);
                phonetext = view.findViewById(R.id.phoneTextView);
                roletext = view.findViewById(R.id.cityTextView);
                // The caller must set arguments, since a null getArguments throws here. A key
                // missing from the bundle yields null, and a null member_role throws at the first
                // contains check below.
                memberid = this.getArguments().getString("member_id");
                name = this.getArguments().getString("member_name");
                email = this.getArguments().getString("member_email");
                phone = this.getArguments().getString("member_phone");
                memberrole = this.getArguments().getString("member_role");
                image = this.getArguments().getString("member_image");
                coverimage=this.getArguments().getString("cover_image");
                nametext.setText(name);
                emailtext.setText(email);
                phonetext.setText(phone);
                cv27=view.findViewById(R.id.cv27);
                // Passes only member_id to the see-more fragment. That fragment replaces the
                // content panel under the tag "FragmentMember" and is pushed on the back stack, so
                // back returns here.
                cv27.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Fragment_lastcheckseemore fm = new Fragment_lastcheckseemore();
                                Bundle args = new Bundle();
                                args.putString("member_id",memberid);
                                fm.setArguments(args);
                                getFragmentManager().beginTransaction().replace(R.id.contentPanel, fm,"FragmentMember")
                                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                        .addToBackStack(null).commit();
                        }
                });
                // The checks use substring matching in order, and the first match wins. "DH" gives
                // "District Head", and "CH" gives "City Head" with the grid disabled. Any role
                // containing M that is not caught earlier gives "Member", also with the grid
                // disabled. A role that matches none of the checks leaves roletext unchanged.
                if (memberrole.contains("RH")) {
                        roletext.setText("Regional Head");
                }else if (memberrole.contains("DH")){
                        roletext.setText("District Head");
                }else if (memberrole.contains("M")){
                        gridView.setEnabled(false);
                        roletext.setText("Member");
                }else if (memberrole.contains("RH")){
                        roletext.setText("Regional Head");
                }else if (memberrole.contains("SH")){
                        roletext.setText("State Head");
                }else if(memberrole.contains("CH")){
                        gridView.setEnabled(false);
                        roletext.setText("City Head");
                }
                // The request runs asynchronously, and the image loads below start at once without
                // waiting for it.
                getdata(memberid);
                // getActivity is non-null while onCreateView runs, so both loads start directly
                // from the argument URLs, with the profilepic drawable as placeholder and full
                // disk caching.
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
                // Focus on the root view lets its key listener receive the hardware back key.
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if( event.getAction() == KeyEvent.ACTION_UP){
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                // On key-up, back pops the top back-stack entry
                                                // immediately and consumes the event. Other keys
                                                // return false.
                                                getFragmentManager().popBackStackImmediate();
                                                return true;
                                        }
                                }
                                return false;
                        }
                });
                return  view;
        }

        /*get member data*/
        private void getdata(String rolecity_id) {
                // The id is appended directly to the ShowMember base. Each member_image is
                // prefixed with Image_url to form the icon URL, while cover_image is stored as
                // received.
                String url = BaseURL.ShowMember +rolecity_id;
                String img_url=BaseURL.Image_url;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                                Log.d("memberResponse", response);
                                JSONObject obj = null;
                                try {
                                        obj = new JSONObject(response);
                                        // count is shown as received, so a count of "5" becomes
                                        // "Total Roots : 5". If count or data is missing, a
                                        // JSONException skips the rest and no adapter is set.
                                        String count=obj.getString("count");
                                        tv_root.setText("Total Roots : "+count);
                                        JSONArray jsonArray = obj.getJSONArray("data");
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                String icon = img_url + jsonObject.getString("member_image");
                                                String name = jsonObject.getString("member_name");
                                                String phone = jsonObject.getString("member_phone");
                                                String cover_image = jsonObject.getString("cover_image");
                                                String email = jsonObject.getString("member_email");
                                                String role = jsonObject.getString("member_role");
                                                String member_id = jsonObject.getString("member_id");
                                                GridTwoPojo gridTwoPojo = new GridTwoPojo();
                                                gridTwoPojo.setMember_email(email);
                                                gridTwoPojo.setMember_phone(phone);
                                                gridTwoPojo.setMemberid(member_id);
                                                gridTwoPojo.setMember_role(role);
                                                gridTwoPojo.setName(name);
                                                gridTwoPojo.setCover_image(cover_image);
                                                gridTwoPojo.setIcon(icon);
                                                // Entries are appended to the field's current list.
                                                // A bad entry throws partway through, and then the
                                                // grid gets no adapter, even for the entries already
                                                // parsed.
                                                gridTwoPojoList.add(gridTwoPojo);
                                        }
                                        // Skipped once the fragment has detached, because the
                                        // adapter inflates cells and calls Glide with this
                                        // activity as its context.
                                        if (getActivity() != null) {
                                                GridItemsThreeAdapter gridItemsAdapter=new GridItemsThreeAdapter(getActivity(),gridTwoPojoList);
                                                gridView.setAdapter(gridItemsAdapter);
                                        }

                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                        }
                }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                                if (getActivity() != null) {
                                        // Any Volley error shows its message as a short toast, but
                                        // only while the fragment is attached.
                                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                        }
                });

                // The values are a 12.5 s timeout, the default retry count, and a backoff
                // multiplier of 1, so the timeout stays the same on each retry.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
                AppController.getInstance().addToRequestQueue(stringRequest);
        }

        /*Adapter Class .....for creating ......grid view......*/
        class GridItemsThreeAdapter extends BaseAdapter {
                private Context context;
                private List<GridTwoPojo> gridViewOneModelList;

                public GridItemsThreeAdapter(Context context, List<GridTwoPojo> gridViewOneModelList) {
                        this.context = context;
                        this.gridViewOneModelList = gridViewOneModelList;
                }

                @Override
                public int getCount() {

                        // Reads the shared list on each call, so the count follows the list's
                        // current size.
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
                public View getView(final int position, View convertView, ViewGroup parent) {
                        // The inflater comes from the parent's context. The system-service lookup
                        // is used only when that lookup yields null.
                        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                        if (layoutInflater == null) {
                                layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        }
                        // A recycled cell is reused as it is, and only its text and image are
                        // overwritten. New cells are inflated with no parent so that the GridView
                        // itself attaches them.
                        if (convertView == null) {
                                convertView = layoutInflater.inflate(R.layout.grid_view_items_three, null);
                        }
                        CircleImageView gridImage = convertView.findViewById(R.id.gridImage7);

                        TextView gridTextView = convertView.findViewById(R.id.gridText8);
                        CardView cardView = convertView.findViewById(R.id.gridOnClick3);

                        /*Set name and image icon*/

                        gridTextView.setText(gridViewOneModelList.get(position).getName());

                        // Glide shows the logo drawable until the icon URL loads. Loading into a
                        // recycled ImageView replaces that view's earlier Glide request.
                        Glide.with(context).load(gridViewOneModelList.get(position).getIcon())
                                .crossFade()
                                .placeholder(R.drawable.logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .into(gridImage);

                        return convertView;
                }
        }


}
