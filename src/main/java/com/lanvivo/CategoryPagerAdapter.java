/*
 * Builds the tab strip of the GIF screen: one clickable title per entry of the given list, with a
 * white line indicator under the selected tab. Tapping a title calls back into the owning
 * LEDGifsActivity, which must already have its pager, tab indicator and category pages set up. The
 * tap repeats the same page switch that the activity's page-change listener performs.
 */
package com.lanvivo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.ArrayList;

import app.util.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

class CategoryPagerAdapter extends CommonNavigatorAdapter {
    /**
     * Tab titles in order. Each entry is cast to CharSequence for display and to String when
     * tapped, so it must hold strings; a null list yields no tabs.
     */
    final ArrayList list;
    final LEDGifsActivity activity;

    CategoryPagerAdapter(LEDGifsActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 20 dp width set below instead of stretching it
        // to the title width, and the 1 dp radius rounds the ends of the 2 dp high line.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtils.dpToPx(context, 2.0));
        indicator.setLineWidth(DensityUtils.dpToPx(context, 20.0));
        indicator.setRoundRadius(DensityUtils.dpToPx(context, 1.0));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.WHITE);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        // Inflated with no parent, so the layout's root parameters are not applied; the container
        // is the title view that receives it as content below.
        View view = LayoutInflater.from(context).inflate(R.layout.led_layout_text_view_pager, null);

        TextView textView = view.findViewById(R.id.title_texts);

        textView.setText((CharSequence) list.get(index));
        titleView.setContentView(view);

        int hPadding = DensityUtils.dpToPx(context, 5.0);
        titleView.setPadding(hPadding, 0, hPadding, 0);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the tapped category's page first so that trendingLayout and
                // categoriesLayout point at that page's views before their visibility is switched.
                // Index 0 shows the tag grid, and any other index shows the GIF list.
                activity.setupCategoryPage((String) list.get(index), index);
                activity.pager.setCurrentItem(index);
                activity.magicTabs.onPageSelected(index);

                if (index == 0) {
                    activity.trendingLayout.setVisibility(View.GONE);
                    activity.categoriesLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.trendingLayout.setVisibility(View.VISIBLE);
                    activity.categoriesLayout.setVisibility(View.GONE);
                }
            }
        });
        return titleView;
    }
}
