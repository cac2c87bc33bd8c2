package com.syrorio.ui.faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrorio.taiga.R;

import java.util.ArrayList;

/**
 * FAQ rows, one layout per FAQmodel.Type; tapping a question shows or hides its answer.
 */
public class FAQAdapter extends BaseAdapter {

    /**
     * Indexed by FAQmodel.Type ordinal.
     */
    private static final int[] LAYOUTS = {R.layout.faq_item_title, R.layout.faq_item_description, R.layout.faq_item_qa,
            R.layout.faq_item_last};

    private final LayoutInflater inflater;
    private final ArrayList<FAQmodel> items;

    public FAQAdapter(Context context, ArrayList<FAQmodel> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FAQmodel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FAQmodel item = items.get(position);
        View view = convertView != null ? convertView : inflater.inflate(LAYOUTS[item.getType().ordinal()], parent, false);
        switch (item.getType()) {
            case TITLE:
                ((TextView) view).setText(item.getTitle());
                break;
            case DESCRIPTION:
                ((TextView) view).setText(item.getDescription());
                break;
            case QA:
                ((TextView) view.findViewById(R.id.tv_faq_question)).setText(item.getQuestion());
                TextView answer = (TextView) view.findViewById(R.id.tv_faq_answer);
                answer.setText(item.getAnswer());
                answer.setVisibility(item.isExpand() ? View.VISIBLE : View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setExpand(!item.isExpand());
                        notifyDataSetChanged();
                    }
                });
                break;
            case LAST:
                ((TextView) view).setText(item.getAnswer());
                break;
        }
        return view;
    }
}
