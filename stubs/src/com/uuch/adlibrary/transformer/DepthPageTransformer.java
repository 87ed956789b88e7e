// Stands in for the ad dialog library's DepthPageTransformer (served by no registry): the page leaving
// to the right fades and shrinks behind the current one.
package com.uuch.adlibrary.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        boolean behind = position > 0 && position <= 1;
        float scale = behind ? 1 - 0.25f * position : 1;
        page.setAlpha(position < -1 || position > 1 ? 0 : behind ? 1 - position : 1);
        page.setTranslationX(behind ? page.getWidth() * -position : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
