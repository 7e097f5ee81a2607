/*
 * Collects a new member's name, email, phone, password and city and posts them to the AddMember
 * endpoint, with the logged-in member's id from the "share" preferences sent as added_by.
 * onCreateView builds the form, and the button calls addmember, which queues the request. On
 * success the host activity is replaced by a new MainActivity carrying addmember "1" and
 * profilepic "0". On a rejected reply the server's message is toasted and the form keeps its
 * input.
 */
package com.renmetro.networks.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.renmetro.networks.R;
import com.renmetro.networks.activity.MainActivity;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form that adds a member under the logged-in member. On success MainActivity reopens on the
 * Network tab.
 */
public class FragmentAddMember extends Fragment {

    EditText et_name, et_email, et_phone, et_password, et_city;
    Button btn_add;
    SharedPreferences sharedPreferences;

    public FragmentAddMember() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_member, container, false);
        // Preferences are read through the host activity, so this needs the fragment to be
        // attached.
        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        et_name = view.findViewById(R.id.et_member_name);
        et_email = view.findViewById(R.id.et_member_email);
        et_phone = view.findViewById(R.id.et_member_phone);
        et_password = view.findViewById(R.id.et_member_password);
        et_city = view.findViewById(R.id.et_member_city);
        btn_add = view.findViewById(R.id.btn_add_member);

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addmember();
            }
        });
        return view;
    }

    private void addmember() {
        Map<String, String> params = new HashMap<String, String>();
        // The added_by id falls back to an empty string when no member id was stored.
        params.put("added_by", sharedPreferences.getString("memberid", ""));
        params.put("member_name", et_name.getText().toString());
        params.put("member_email", et_email.getText().toString());
        params.put("member_phone", et_phone.getText().toString());
        params.put("password", et_password.getText().toString());
        params.put("city_name", et_city.getText().toString());

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.AddMember, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // message is read before the check, so a reply without it throws even
                            // when status is "1", and the success path is skipped.
                            String message = response.getString("message");
                            // Unlike the contains("1") test on the other screens, only a status
                            // exactly equal to "1" counts as success here.
                            if (status.equals("1")) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("addmember", "1");
                                intent.putExtra("profilepic", "0");
                                startActivity(intent);
                                // Finishing the host activity drops the old screen, leaving only
                                // the new MainActivity.
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // The toast is skipped once the fragment is detached, since getActivity() then
                // returns null.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(), "Connection Time out", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
