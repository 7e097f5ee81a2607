/*
 * Edits the logged-in member's profile in one of two modes chosen by the "value" extra. With "1"
 * it offers only a cover-image picker; otherwise it shows name, email and phone fields that
 * showdata fills in. The picker starts a content chooser, and onActivityResult reads the chosen
 * image, Base64-encodes it and hands it to update with the EditCover address, while the save
 * button sends the three fields to update with EditProfile. update is the one POST path for both
 * modes. The member id is read once from the "share" preferences in onCreate.
 */
package com.renmetro.networks.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by FragmentShowProfile with the "value" extra: "1" changes the cover image, "2" the
 * member's details.
 */
public class EditProfileActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult to recognise the image-picker result.
     */
    private static final int PICK_IMAGE = 1;
    SharedPreferences sharedPreferences;
    /**
     * Empty string when no id was stored; it is then still sent and appended to addresses as is.
     */
    String memberid;
    LinearLayout coverlay, detailslay;
    Button btn_cover, btn_save;
    EditText et_name, et_email, et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        memberid = sharedPreferences.getString("memberid", "");

        coverlay = findViewById(R.id.coverlay);
        detailslay = findViewById(R.id.detailslay);
        btn_cover = findViewById(R.id.btn_cover);
        btn_save = findViewById(R.id.btn_save);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_phone = findViewById(R.id.et_phone);

        // Putting the constant first also covers a missing extra: null falls to the details mode,
        // as do "2" and any other value.
        if ("1".equals(getIntent().getStringExtra("value"))) {
            detailslay.setVisibility(View.GONE);
        } else {
            coverlay.setVisibility(View.GONE);
            // Only the details mode loads the current profile; the cover mode fetches nothing.
            showdata();
        }
        btn_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are sent as typed, including empty ones; member_id identifies whose
                // profile changes.
                Map<String, String> params = new HashMap<String, String>();
                params.put("member_id", memberid);
                params.put("member_name", et_name.getText().toString());
                params.put("member_email", et_email.getText().toString());
                params.put("member_phone", et_phone.getText().toString());
                update(BaseURL.EditProfile, params);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (not RESULT_OK) or an empty result is ignored without a message.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                // The whole image is read into memory before encoding, so a large file costs its
                // full size plus about a third more for the Base64 text.
                byte[] image = JsonUtils.readAll(getContentResolver().openInputStream(uri));
                Map<String, String> params = new HashMap<String, String>();
                params.put("member_id", memberid);
                // Base64.DEFAULT inserts a line break every 76 output characters, so the server
                // receives the text with those breaks.
                params.put("member_cover_image", Base64.encodeToString(image, Base64.DEFAULT));
                // Taken from the last segment of the picked URI, e.g. .../images/media/42 gives
                // "42".
                params.put("file_name", uri.getLastPathSegment());
                update(BaseURL.EditCover, params);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* FILL THE FIELDS WITH THE PROFILE */
    public void showdata() {
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.ShowProfile + memberid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each entry overwrites the three fields, so with several entries the
                            // last one is shown, and an empty array leaves them blank.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                et_name.setText(jsonObject.getString("member_name"));
                                et_email.setText(jsonObject.getString("member_email"));
                                et_phone.setText(jsonObject.getString("member_phone"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(EditProfileActivity.this, "Connection Time out", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /** Sends the change; once saved, MainActivity opens on the profile. */
    private void update(String url, Map<String, String> params) {
        // On success a new MainActivity gets profilepic "1" and addmember "0", and this screen
        // finishes so Back does not return to the editor; on failure the server's message is
        // toasted and the input stays.
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Same success test as the other screens: a status containing the
                            // character 1.
                            if (response.getString("status").contains("1")) {
                                Intent i = new Intent(EditProfileActivity.this, MainActivity.class);
                                i.putExtra("profilepic", "1");
                                i.putExtra("addmember", "0");
                                startActivity(i);
                                finish();
                            } else {
                                Toast.makeText(EditProfileActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(EditProfileActivity.this, "Connection Time out", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
