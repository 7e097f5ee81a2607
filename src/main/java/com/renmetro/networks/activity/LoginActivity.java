/*
 * Logs a member in: the button sends the typed login and password to the Login endpoint, and a
 * successful reply stores the member's id, account status and role in the session before
 * MainActivity replaces this screen. A rejected reply shows the server's message; timeouts and
 * lost connections show the connection_time_out string, and other errors are only logged.
 */
package com.renmetro.networks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.renmetro.networks.utils.Session_management;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText et_login, et_password;
    Button btn_login;
    private Session_management sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManagement = new Session_management(LoginActivity.this);

        et_login = findViewById(R.id.et_login);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are sent exactly as typed.
                makeLoginRequest(et_login.getText().toString(), et_password.getText().toString());
            }
        });
    }

    private void makeLoginRequest(String login, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login", login);
        params.put("password", password);

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.Login, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // Any status containing the character 1 counts as success.
                            if (status.contains("1")) {
                                // The "status" read inside "data" is the member's own field and is
                                // separate from the reply's status checked above.
                                JSONObject data = response.getJSONObject("data");
                                // A reply missing member_id, status or member_role throws before
                                // the session is written, so nothing is stored and this screen
                                // stays open.
                                sessionManagement.createLoginSession(data.getString("member_id"),
                                        data.getString("status"), data.getString("member_role"));
                                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(i);
                                // Finishing removes the login screen from the back stack, so Back
                                // from MainActivity does not return here.
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.connection_time_out), Toast.LENGTH_SHORT).show();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_login_req");
    }
}
