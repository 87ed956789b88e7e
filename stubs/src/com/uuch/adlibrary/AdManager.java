// Stands in for the ad dialog library's AdManager (com.uuch.adlibrary, served by no registry): a plain
// dialog paging the ads' images, a tap on an image goes to the listener; the look settings are accepted
// and ignored.
package com.uuch.adlibrary;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.uuch.adlibrary.bean.AdInfo;
import java.util.List;

/**
 * Pages the ads' images, loaded with Glide, in a plain dialog and hands a tapped image's AdInfo to
 * the listener, if one is set. Every look setter and showAdDialog's animType are ignored, so the
 * library's animation and sizing settings have no effect.
 */
public class AdManager {
    private final Context context;
    private final List<AdInfo> adInfos;
    private OnImageClickListener listener;
    private Dialog dialog;

    public AdManager(Context context, List<AdInfo> adInfos) {
        this.context = context;
        this.adInfos = adInfos;
    }

    public AdManager setOverScreen(boolean overScreen) { return this; }

    public AdManager setAnimBackViewTransparent(boolean animBackViewTransparent) { return this; }

    public AdManager setBounciness(int bounciness) { return this; }

    public AdManager setSpeed(int speed) { return this; }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) { return this; }

    public AdManager setPadding(int padding) { return this; }

    public AdManager setWidthPerHeight(float widthPerHeight) { return this; }

    public AdManager setBackViewColor(int backViewColor) { return this; }

    public AdManager setDialogCloseable(boolean dialogCloseable) { return this; }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAdDialog(int animType) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return adInfos.size();
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                AdInfo info = adInfos.get(position);
                ImageView image = new ImageView(context);
                Glide.with(context).load(info.getActivityImg()).into(image);
                image.setOnClickListener(v -> {
                    if (listener != null) listener.onImageClick(v, info);
                });
                container.addView(image);
                return image;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(pager);
        dialog.show();
    }

    public void dismissAdDialog() {
        if (dialog != null) dialog.dismiss();
    }

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }
}
