/*
 * Feeds a ViewPager with one image page per Sildermodel, and Glide loads each page's picture from
 * Image_url plus the model's file name. Each page's view is itself the key object returned by
 * instantiateItem, which is why isViewFromObject compares by identity and destroyItem removes that
 * same view.
 */
package com.renmetro.networks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renmetro.networks.R;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.model.Sildermodel;

import java.util.List;

public class SilderAdapter extends PagerAdapter {
    Context context;
    List<Sildermodel> sildermodelList;

    public SilderAdapter(Context context, List<Sildermodel> sildermodelList) {
        this.context = context;
        this.sildermodelList = sildermodelList;
    }

    @Override
    public int getCount() {
        return sildermodelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The slider_item layout's root must be an ImageView, or this cast fails.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.slider_item, container, false);
        Glide.with(context).load(BaseURL.Image_url + sildermodelList.get(position).getImage())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .into(imageView);
        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
