/*
 * Binds a list of MemberModel entries to rows of member_item, each showing a name and a round
 * image. Glide loads the image from Image_url plus the model's file name and shows profilepic
 * until it arrives. The adapter reads the list it was given on every bind and count, so the list's
 * contents define the rows.
 */
package com.renmetro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.model.MemberModel;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The members added by one member: name and image (a file name under BaseURL.Image_url).
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MyViewHolder> {

    /**
     * Kept by reference; changes the caller makes to it appear only after the caller notifies the
     * adapter.
     */
    private ArrayList<MemberModel> modelList;
    private Context context;

    public MemberAdapter(ArrayList<MemberModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.member_image);
            name = view.findViewById(R.id.member_name);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MemberModel model = modelList.get(position);
        holder.name.setText(model.getName());
        // E.g. an image "x.png" loads from Image_url + "x.png"; ALL keeps both the original and
        // the resized copy in the disk cache.
        Glide.with(context)
                .load(BaseURL.Image_url + model.getImage())
                .placeholder(R.drawable.profilepic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
}
