/*
 * Shows a blurred dialog of report reasons for one post and sends the tapped reason to the server.
 * `onCreateView` reads the member and post ids from the arguments and wires each reason label to
 * `checkshare`, passing the label's own text. `checkshare` sends a GET request through the app's
 * request queue. Its handlers share one progress spinner, which is shown before every request and
 * dismissed on every outcome. The dialog itself closes only on a success status, a timeout or a
 * lost connection.
 */
package com.renmetro.networks.fragment;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_report extends SupportBlurDialogFragment {

    /**
     * Each label is both a tap target and the source of the reason text, so changing a label's
     * text in the layout changes the value sent to the server.
     */
    TextView violence,harassment,prohibated,spam,falsenews;
    ProgressDialog progressDialog;
    String memberid,posid;

    public Fragment_report() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fragment_report,container,false);
        // One spinner serves all five reasons and both response handlers; each click shows it and
        // every handler path dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading");
        // Precondition: arguments must be set before the dialog is shown, with ids under the keys
        // "member" and "postid". They are read once here and stay fixed for every report sent from
        // this dialog.
        memberid = getArguments().getString("member");
        posid = getArguments().getString("postid");
        violence = view.findViewById(R.id.violence);
        harassment = view.findViewById(R.id.harassment);
        prohibated = view.findViewById(R.id.probhited);
        spam = view.findViewById(R.id.spam);
        falsenews = view.findViewById(R.id.false_news);

        // The spinner is shown before the request is queued, so it is already visible when the
        // asynchronous response arrives.
        violence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { progressDialog.show(); checkshare(violence.getText().toString()); }
        });
        harassment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { progressDialog.show(); checkshare(harassment.getText().toString()); }
        });
        prohibated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                checkshare(prohibated.getText().toString());
            }
        });
        spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                checkshare(spam.getText().toString());
            }
        });
        falsenews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                checkshare(falsenews.getText().toString());
            }
        });
        return view;
    }
    /**
     * Sends the report as a GET with the reason, encoded, inside the query string.
     */
    public void checkshare(String reason) {
        // Only the reason is encoded; the member and post ids are appended as they are. For
        // example, a label reading "False News" is sent as "reason=False%20News".
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.AddPostReport+ memberid+"&post_id="+posid+"&reason="+Uri.encode(reason), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Both keys are required; if either is missing, `getString` throws.
                            // The catch block then hides only the spinner, and the dialog stays
                            // open.
                            String res = response.getString("status");
                            String msg = response.getString("message");
                            // Any status string that contains the character 1 counts as success
                            // and closes both the spinner and the dialog. Any other status hides
                            // only the spinner, leaving the reasons on screen for another try.
                            if (res.contains("1")) {
                                progressDialog.dismiss();
                               dismiss();
                            } else {

                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error's message is logged; nothing is shown to the user here.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                // Any error hides the spinner; timeouts and lost connections also close the
                // dialog, and after any other error the user can pick again.
                progressDialog.dismiss();
                if( error instanceof TimeoutError || error instanceof NoConnectionError){
                    dismiss();
                }            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
