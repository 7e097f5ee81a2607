/*
 * Shows a post's comments in a list and lets a logged-in member add one. onCreate wires the views
 * and calls loadcomments, which fetches the comments with a GET, rebuilds commentlist and sets a
 * fresh CommentAdapter on it. The send button calls addcomment only when the session reports a
 * login. A successful post clears the input and calls loadcomments again, so the list is reloaded
 * from the server rather than patched locally. Both requests go through the app-wide Volley queue,
 * and their callbacks run after onCreate has returned.
 */
package com.renmetro.networks.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.model.CommentModel;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.CustomVolleyJsonRequest;
import com.renmetro.networks.utils.Session_management;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments of one post (extra "post_id"), and a field to add one.
 */
public class CommentActivity extends AppCompatActivity {
    /**
     * Id of the post, taken from the "post_id" extra; it is appended to the ShowComment address
     * and sent with each new comment, and is null when the extra is absent.
     */
    String postid;
    RecyclerView rv_comment;
    EditText et_comment;
    Button btn_send;
    /**
     * Backing list shared by reference with every CommentAdapter made here; loadcomments clears
     * and refills it in place.
     */
    ArrayList<CommentModel> commentlist = new ArrayList<>();
    /**
     * The "share" preferences, read in this class only for the member id sent with a new comment.
     */
    SharedPreferences sharedPreferences;
    private Session_management sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        postid = getIntent().getStringExtra("post_id");
        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        sessionManagement = new Session_management(CommentActivity.this);

        rv_comment = findViewById(R.id.rv_comment);
        et_comment = findViewById(R.id.et_comment);
        btn_send = findViewById(R.id.btn_send);
        rv_comment.setLayoutManager(new LinearLayoutManager(CommentActivity.this));

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is decided by the session object, while the id posted by addcomment is
                // read from the "memberid" preference; the two are separate stores.
                if (sessionManagement.isLoggedIn()) {
                    addcomment(et_comment.getText().toString());
                } else {
                    Toast.makeText(CommentActivity.this, "Please login", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs once per creation; later refreshes come only from a successful addcomment.
        loadcomments();
    }

    private void loadcomments() {
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.GET,
                BaseURL.ShowComment + postid, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Cleared before parsing so a reload replaces rather than appends; if
                            // the reply has no "data" array, the list is left empty and the
                            // JSONException below is only printed.
                            commentlist.clear();
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                CommentModel commentModel = new CommentModel();
                                // Each entry needs member_name, member_image and comment; a
                                // missing key throws and stops the loop, leaving the entries read
                                // so far in the list and no new adapter set.
                                commentModel.setAdmin(jsonObject.getString("member_name"));
                                // The server sends a bare file name and the full address is built
                                // here, e.g. "a.jpg" becomes Image_url + "a.jpg", so the adapter
                                // loads it as is.
                                commentModel.setAdminimage(BaseURL.Image_url + jsonObject.getString("member_image"));
                                commentModel.setComment(jsonObject.getString("comment"));
                                commentlist.add(commentModel);
                            }
                            // A new adapter is set on each load instead of notifying the old one;
                            // both point at the same commentlist.
                            rv_comment.setAdapter(new CommentAdapter(CommentActivity.this, commentlist));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // Only timeouts and lost connections are shown to the user; other failures, such
                // as server errors, are only logged.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(CommentActivity.this, "Connection Time out", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts member_id, post_id and the comment text, exactly as typed, as form params.
     */
    private void addcomment(String comment) {
        Map<String, String> params = new HashMap<String, String>();
        // Falls back to an empty id when the preference was never written.
        params.put("member_id", sharedPreferences.getString("memberid", ""));
        params.put("post_id", postid);
        params.put("comment", comment);

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.AddComment, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any status string containing the character 1, such as "1", counts as
                            // success; otherwise the server's message is shown and the typed text
                            // is kept.
                            if (response.getString("status").contains("1")) {
                                et_comment.setText("");
                                // Clearing first and then reloading shows the new comment as the
                                // server stored it.
                                loadcomments();
                            } else {
                                Toast.makeText(CommentActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(CommentActivity.this, "Connection Time out", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Inner, non-static class, so it can only be created from a CommentActivity instance; it keeps
     * the list it is given as a field and reads it on every bind and count.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
        ArrayList<CommentModel> commentModels;
        Context context;

        public CommentAdapter(Context context, ArrayList<CommentModel> commentModels) {
            this.context = context;
            this.commentModels = commentModels;
        }

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder holder, int i) {
            holder.admin.setText(commentModels.get(i).getAdmin());
            holder.comment.setText(commentModels.get(i).getComment());
            // The address is already complete here, built in loadcomments; profilepic shows while
            // loading, and ALL caches both the original and the resized image on disk.
            Glide.with(context).load(commentModels.get(i).getAdminimage())
                    .crossFade()
                    .placeholder(R.drawable.profilepic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .into(holder.adminimage);
        }

        @Override
        public int getItemCount() {
            return commentModels.size();
        }

        public class CommentViewHolder extends RecyclerView.ViewHolder {
            TextView admin, comment;
            CircleImageView adminimage;

            public CommentViewHolder(@NonNull View itemView) {
                super(itemView);
                admin = itemView.findViewById(R.id.admin);
                comment = itemView.findViewById(R.id.comment);
                adminimage = itemView.findViewById(R.id.adminimage);
            }
        }
    }
}
