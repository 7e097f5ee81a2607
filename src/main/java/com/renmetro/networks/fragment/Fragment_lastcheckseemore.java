/*
 * Shows a full grid of members for the member id passed in the arguments. onCreateView binds the
 * GridView, reads member_id, sets a back-key handler and calls getdata. getdata sends a GET to
 * ShowMember with that id through the shared Volley queue. The response callback turns each data
 * entry into a GridTwoPojo, storing member_belong as its city, and appends it to gridTwoPojoList.
 * It then sets a GridItemsThreeAdapter that shows each entry's name and icon.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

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

public class Fragment_lastcheckseemore extends Fragment {
        SharedPreferences sharedPreferences;
        GridView gridView;
        List<GridTwoPojo> gridTwoPojoList ;
        String memberid,memberrole;
        Session_management sessionManagement;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view =inflater.inflate(R.layout.fragment_fragment_seemore, container, false);
                gridView = view.findViewById(R.id.gridView2);
                sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
                sessionManagement = new Session_management(getActivity());
                // The arguments must carry member_id, since a null getArguments throws here. A
                // missing key leaves memberid null, which string concatenation turns into the text
                // "null" in the request URL.
                memberid = this.getArguments().getString("member_id");
                // Focus on the root view lets its key listener see back. On key-up, back pops the
                // back stack at once, returning to the screen that opened this one.
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if( event.getAction() == KeyEvent.ACTION_UP){
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                getFragmentManager().popBackStackImmediate();
                                                return true;
                                        }
                                }
                                return false;
                        }
                });
                // Must be created before getdata, because the response callback appends to this
                // field; a null list would throw when the first entry is added.
                gridTwoPojoList = new ArrayList<GridTwoPojo>();
                getdata(memberid);
                return  view;
        }

       /*get member data*/
        private void getdata(String rolecity_id) {
                // This is the same ShowMember request that the profile screen sends. Icons get the
                // Image_url prefix, so a member_image of "a.jpg" becomes Image_url followed by
                // "a.jpg".
                String url = BaseURL.ShowMember +rolecity_id;
                String img_url=BaseURL.Image_url;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                                Log.d("memberResponse", response);
                                JSONObject obj = null;
                                try {
                                        obj = new JSONObject(response);
                                        // count is not read here, so only data must be present.
                                        // Without data, a JSONException leaves the grid empty.
                                        JSONArray jsonArray = obj.getJSONArray("data");
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                String st = img_url + jsonObject.getString("member_image");
                                                String name = jsonObject.getString("member_name");
                                                String phone = jsonObject.getString("member_phone");
                                                // member_belong is stored through setMembercity. Any
                                                // missing key in an entry aborts the loop and leaves
                                                // the grid without an adapter.
                                                String belong = jsonObject.getString("member_belong");
                                                String cover_image = jsonObject.getString("cover_image");
                                                String email = jsonObject.getString("member_email");
                                                String role = jsonObject.getString("member_role");
                                                String member_id = jsonObject.getString("member_id");
                                                GridTwoPojo av = new GridTwoPojo();
                                                av.setMember_email(email);
                                                av.setMember_phone(phone);
                                                av.setMemberid(member_id);
                                                av.setCover_image(cover_image);
                                                av.setMember_role(role);
                                                av.setMembercity(belong);
                                                av.setName(name);
                                                av.setIcon(st);
                                                gridTwoPojoList.add(av);
                                        }
                                        // Skipped once the fragment has detached, because the
                                        // adapter and Glide use the activity as their context.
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
                                // Errors show their message in a short toast, but only while the
                                // fragment is attached.
                                if (getActivity() != null) {
                                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                        }
                });

                // The retry policy below gives a 12.5 s timeout, the default retry count, and no
                // backoff growth; the app's one queue sends the request.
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

                        // Reads the shared list each time, so the grid size follows the list the
                        // fragment filled.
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
                        // The inflater comes from the parent's context, with the system-service
                        // lookup used only when that yields null.
                        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                        if (layoutInflater == null) {
                                layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        }
                        // Recycled cells are reused and only their text and image are rewritten.
                        // New cells are inflated without a parent for the GridView to attach.
                        if (convertView == null) {
                                convertView = layoutInflater.inflate(R.layout.grid_view_items_three, null);
                        }
                        ImageView gridImage = convertView.findViewById(R.id.gridImage7);

                        TextView gridTextView = convertView.findViewById(R.id.gridText8);
                        CardView cardView = convertView.findViewById(R.id.gridOnClick3);

                        /*Set name and image icon*/

                        gridTextView.setText(gridViewOneModelList.get(position).getName());

                        // The logo drawable shows until the icon loads, and both the source and
                        // the transformed image are cached on disk.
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
