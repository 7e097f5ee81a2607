/*
 * Shows a grid of the members returned by the member-list request for the member id passed in the
 * fragment's arguments, and opens a detail fragment for a tapped member. onCreateView reads "role"
 * and "member_id", enables or disables the grid by role, starts getdata, and installs the back-key
 * and item-click listeners. getdata parses the JSON reply into gridTwoPojoList and gives that same
 * list to the inner adapter. The click listener indexes the same list, so grid position p always
 * maps to list index p.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_show_the_belowmemberlistseemore extends Fragment {
    Session_management sessionManagement;
    String memberid,memberrole;
    GridView gridView;
    /**
     * Rows parsed from the response, in reply order; the adapter holds this same list object
     * rather than a copy.
     */
    List<GridTwoPojo> gridTwoPojoList;

    SharedPreferences sharedPreferences;

    public Fragment_show_the_belowmemberlistseemore() {
        // Required empty public constructor
    }


    /**
     * Builds the view each time the fragment is shown, including on return from the back stack, so
     * every step below reruns then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_seemore, container, false);
        gridView=view.findViewById(R.id.gridView2);
        // The fragment must be created with arguments holding "role" and "member_id"; memberrole
        // is read with contains below without a null check.
        memberrole= getArguments().getString("role");

        sharedPreferences= getActivity().getSharedPreferences("share",Context.MODE_PRIVATE);

        sessionManagement = new Session_management(getActivity());
        memberid= getArguments().getString("member_id");

        // Focus is requested so the root view receives key events for the listener below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled: it pops this fragment's back-stack
                // entry and consumes the event, while every other key returns false and passes on.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        getFragmentManager().popBackStackImmediate();
                        return true;
                    }
                }
                return false;
            }
        });

        // A fresh list on every view creation, so a return from the back stack refetches without
        // doubling the rows.
        gridTwoPojoList=new ArrayList<>();

        // contains matches substrings: "M" or "CH" disables the grid, so item taps do nothing,
        // while "DH", "RH" or "SH" contain neither and leave it enabled.
        if(memberrole.contains("M") || memberrole.contains("CH")){
                gridView.setEnabled(false);
        }else {
            gridView.setEnabled(true);
        }

        // The request is asynchronous; the grid stays empty until the response arrives on the main
        // thread.
        getdata(memberid);

        // On click listner of grid view items
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // The tapped row's fields are copied into the Bundle under the keys the next
                    // fragment reads; position is valid here because the adapter wraps
                    // gridTwoPojoList itself.
                    Fragment_lastcheck fragment_lastcheck = new Fragment_lastcheck();
                    FragmentManager fragmentManager = getFragmentManager();

                    Bundle bundle = new Bundle();
                    bundle.putString("member_id", gridTwoPojoList.get(position).getMemberid());
                    bundle.putString("member_image", gridTwoPojoList.get(position).getIcon());
                    bundle.putString("member_role", gridTwoPojoList.get(position).getMember_role());
                    bundle.putString("cover_image", gridTwoPojoList.get(position).getCover_image());
                    bundle.putString("member_email", gridTwoPojoList.get(position).getMember_email());
                    bundle.putString("member_city", gridTwoPojoList.get(position).getMembercity());
                    bundle.putString("member_phone", gridTwoPojoList.get(position).getMember_phone());
                    bundle.putString("member_name", gridTwoPojoList.get(position).getName());
                    fragment_lastcheck.setArguments(bundle);

                    // Replacing contentPanel and adding to the back stack lets back return here,
                    // which recreates this view and refetches.
                    fragmentManager.beginTransaction().replace(R.id.contentPanel, fragment_lastcheck, "FragmentMember").
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();

            }
        });

        return view;
    }


    /**
     * Fetches the members for memberid with a GET and fills gridTwoPojoList before attaching the
     * adapter.
     */
    private void getdata(String memberid) {
        // The id is appended to the ShowMember base as is, e.g. id "42" gives ShowMember followed
        // by "42".
        String url= BaseURL.ShowMember+memberid;
        // Base prefix joined to each member_image value to give the full image URL.
        String img_url= BaseURL.Image_url;
        StringRequest postRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {

                Log.d("memberResponse",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be an object with a "data" array. Each element needs all
                    // eight keys; getString throws on a missing one, which ends the loop, skips
                    // the adapter and leaves the grid empty.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobjt = jsonArray.getJSONObject(i);

                        String imgName = img_url+jobjt.getString("member_image");
                        String name = jobjt.getString("member_name");
                        String mobile_no=jobjt.getString("member_phone");
                        // member_belong is stored as the city and later passed on as
                        // "member_city".
                        String member_belong=jobjt.getString("member_belong");
                        String cover_image=jobjt.getString("cover_image");
                        String member_email=jobjt.getString("member_email");
                        String member_role=jobjt.getString("member_role");
                        String mamberid=jobjt.getString("member_id");


                        GridTwoPojo gridOneModel = new GridTwoPojo();
                        gridOneModel.setMember_email(member_email);
                        gridOneModel.setMember_phone(mobile_no);
                        gridOneModel.setMemberid(mamberid);
                        gridOneModel.setCover_image(cover_image);
                        gridOneModel.setMember_role(member_role);
                        gridOneModel.setMembercity(member_belong);
                        gridOneModel.setName(name);
                        gridOneModel.setIcon(imgName);
                        gridTwoPojoList.add(gridOneModel);
                    }

                    // The adapter is set once, after the whole array is parsed. An empty "data"
                    // array gives an empty grid; a detached fragment builds none.
                    if (getActivity() != null) {
                        GridItemsThreeAdapter gridItemsThreeAdapter = new GridItemsThreeAdapter(getActivity(),gridTwoPojoList);
                        gridView.setAdapter(gridItemsThreeAdapter);
                    }

                      } catch (JSONException e) {
                    // A parse failure is only printed; the user sees an empty grid and no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown on network or HTTP failure. The Toast needs getActivity(), which is
                // null if the fragment has already left.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The policy is a 12.5 s timeout with one retry and a backoff multiplier of 1, so the
        // retry also waits 12.5 s. It is set before the request is queued.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                12500,
                1,
                1));
        // Queued on the app-wide queue held by AppController.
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
            // Every item id is 0; the click listener uses position, not id.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // The parent's context is used first; the system service is only a fallback if that
            // gives null.
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            // Recycled rows are reused, which is correct because every row sets both its name and
            // its image below.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_view_items_three, null);
            }

            ImageView gridIcon = convertView.findViewById(R.id.gridImage7);
            TextView gridLabel = convertView.findViewById(R.id.gridText8);
            CardView cardView=convertView.findViewById(R.id.gridOnClick3);


            gridLabel.setText(gridViewOneModelList.get(i).getName());

            // The icon URL already has the image base prefix from getdata; the logo shows until
            // the load finishes, and ALL caches both the source and the resized image on disk.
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
