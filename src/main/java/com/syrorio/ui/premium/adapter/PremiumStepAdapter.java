/*
 * Pager adapter that builds one page per title. For each page it inflates an item layout and fills
 * the icon, title and description from three parallel arrays at the same position. Each page
 * object is its view: instantiateItem adds the view to the container and returns it,
 * isViewFromObject compares by equality, and destroyItem removes that same view.
 */
package com.syrorio.ui.premium.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorio.taiga.R;

public class PremiumStepAdapter extends PagerAdapter {
    private LayoutInflater mLayoutInflater;
    private String[] TITLES;
    private String[] DESCRIPTIONS;
    private int[] ICONS;

    public PremiumStepAdapter(Context context, final String[] TITLES, final String[] DESCRIPTIONS
            , final int[] ICONS) {
        mLayoutInflater = LayoutInflater.from(context);
        this.TITLES = TITLES;
        this.DESCRIPTIONS = DESCRIPTIONS;
        this.ICONS = ICONS;

    }

    @Override
    public int getCount() {
        // The count comes from TITLES alone, and instantiateItem indexes DESCRIPTIONS and ICONS
        // with the same position.
        return TITLES.length;

    }

    @Override
    public int getItemPosition(Object object) {
        // recreate all pages when data set changed
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Passing false for attachToRoot applies the container's layout params without adding the
        // view, because addView below does that once.
        final View view = mLayoutInflater.inflate(R.layout.fragment_premium_item, collection, false);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.icon);
        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        TextView descriptionTextView = (TextView) view.findViewById(R.id.description);
        iconImageView.setImageResource(ICONS[position]);
        titleTextView.setText(TITLES[position]);
        descriptionTextView.setText(DESCRIPTIONS[position]);
        // The pager needs the page in the container before it can match it through
        // isViewFromObject.
        collection.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The object is the view returned by instantiateItem, so the cast holds and removing it
        // frees the page.
        container.removeView((View) object);
    }

}
