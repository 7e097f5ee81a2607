/*
 * Builds a post from a heading, a text and one of four types picked in a radio group, then sends
 * it to the server as one form POST. The radio listener sets type, drops any picked file, and
 * shows either the file button (image, video) or the link field (youtube). The file button opens a
 * content picker, and onActivityResult turns the chosen file into the Base64 string file and its
 * name file_name. addpost reads the member id from the "share" preferences and sends all fields
 * through AppController's queue. On a success status it swaps the content panel to FragmentHome;
 * otherwise it shows the server's message.
 */
package com.renmetro.networks.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Post Section": a new post of one of the four types the feed shows. An image or video post
 * sends the picked file's bytes in Base64, a youtube post the link.
 */
public class FragmentAddPost extends Fragment {
    /**
     * Request code that ties the picker started by btn_file to the check in onActivityResult; a
     * result carrying any other code is ignored here.
     */
    private static final int PICK_FILE = 1;
    SharedPreferences sharedPreferences;
    EditText et_heading, et_text, et_link;
    RadioGroup rg_type;
    Button btn_file, btn_post;
    /**
     * type is "text", "image", "video" or "youtube" and also serves as the picker's MIME top-level
     * type. file holds the Base64 of the picked file and file_name its last path segment. Both
     * stay "" until a pick succeeds.
     */
    String type = "text", file = "", file_name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_post, container, false);
        // Same "share" preferences the login fills with "memberid"; the id is read only when
        // posting, so a later login is picked up.
        sharedPreferences = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);

        et_heading = view.findViewById(R.id.et_heading);
        et_text = view.findViewById(R.id.et_text);
        et_link = view.findViewById(R.id.et_link);
        rg_type = (RadioGroup) view.findViewById(R.id.rg_type);
        btn_file = view.findViewById(R.id.btn_file);
        btn_post = view.findViewById(R.id.btn_post);

        // Any checked id other than the image, video and youtube buttons falls back to "text",
        // including the -1 a cleared group reports.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_image) {
                    type = "image";
                } else if (checkedId == R.id.rb_video) {
                    type = "video";
                } else if (checkedId == R.id.rb_youtube) {
                    type = "youtube";
                } else {
                    type = "text";
                }
                // A file picked for the other type is dropped.
                file = "";
                file_name = "";
                btn_file.setText("Choose file");
                // Only image and video need a file and only youtube needs a link, so text shows
                // neither control.
                btn_file.setVisibility(type.equals("image") || type.equals("video") ? View.VISIBLE : View.GONE);
                et_link.setVisibility(type.equals("youtube") ? View.VISIBLE : View.GONE);
            }
        });
        btn_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(type + "/*");
                startActivityForResult(intent, PICK_FILE);
            }
        });
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addpost();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null result leaves file and file_name as they were.
        if (requestCode == PICK_FILE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                // Loads the whole file into memory before encoding, and Base64 grows it by about a
                // third, so a 3 MB video becomes a string of roughly 4 MB. readAll closes the
                // stream.
                file = Base64.encodeToString(JsonUtils.readAll(getActivity().getContentResolver().openInputStream(uri)), Base64.DEFAULT);
                file_name = uri.getLastPathSegment();
                btn_file.setText(file_name);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void addpost() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends "" when no member id is stored, for example after logout has cleared "share".
        params.put("member_id", sharedPreferences.getString("memberid", ""));
        params.put("post_type", type);
        params.put("post_heading", et_heading.getText().toString());
        params.put("post_text", et_text.getText().toString());
        // One field carries either the link or the Base64 file. For "text" it carries file, which
        // the type listener resets to "".
        params.put("post_photo_video", type.equals("youtube") ? et_link.getText().toString() : file);
        params.put("file_name", file_name);

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.AddPost, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A substring test on the status text, not an equality test.
                            if (response.getString("status").contains("1")) {
                                // No addToBackStack, so Back from Home does not return to this
                                // form.
                                FragmentHome fragment = new FragmentHome();
                                getFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment, "Home_fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
                            } else {
                                // Shows the server's message text as given.
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // Only timeouts and lost connections raise a toast; other failures, such as a
                // server or parse error, are only logged. The getActivity check skips the toast
                // when the fragment has already left its activity.
                if ((error instanceof TimeoutError || error instanceof NoConnectionError) && getActivity() != null) {
                    Toast.makeText(getActivity(), "Connection Time out", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Uses the queue's default tag, AppController.TAG.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
