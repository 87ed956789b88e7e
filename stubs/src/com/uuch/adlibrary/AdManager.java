// Stands in for the ad dialog library's AdManager (com.uuch.adlibrary, served by no registry): a pager
// of the ads' images over a tinted full-screen dialog; a tap on an image goes to the listener. The
// spring animations are not rebuilt, so their settings are accepted and ignored.
package com.uuch.adlibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.uuch.adlibrary.bean.AdInfo;
import java.util.List;

public class AdManager {
    private final Context context;
    private final List<AdInfo> adInfos;
    private ViewPager.PageTransformer pageTransformer;
    private int padding;
    private float widthPerHeight = 0.75f;
    private int backViewColor = 0x88000000;
    private boolean dialogCloseable = true;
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

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    public AdManager setBackViewColor(int backViewColor) {
        this.backViewColor = backViewColor;
        return this;
    }

    public AdManager setDialogCloseable(boolean dialogCloseable) {
        this.dialogCloseable = dialogCloseable;
        return this;
    }

    public AdManager setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showAdDialog(int animType) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(dialogCloseable);
        FrameLayout root = new FrameLayout(context);
        root.setOnClickListener(v -> {
            if (dialogCloseable) dialog.dismiss();
        });
        ViewPager pager = new ViewPager(context);
        pager.setPageTransformer(false, pageTransformer);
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
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
        root.addView(pager, new FrameLayout.LayoutParams(width, (int) (width / widthPerHeight), Gravity.CENTER));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(backViewColor));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    public void dismissAdDialog() {
        if (dialog != null) dialog.dismiss();
    }

    public interface OnImageClickListener {
        void onImageClick(View view, AdInfo advInfo);
    }
}
