package com.syrorio.ui.faq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.syrorio.taiga.R;
import com.syrorio.ui.common.BaseFragment;

import java.util.ArrayList;

/**
 * One list of sections, each a title, a description and its questions. Callers open a section by
 * its row: 0 general, 12 app analysis, 19 anti-theft, 32 backup, 47 anti-spam; the array lengths
 * keep those rows in place.
 */
public class FAQFragment extends BaseFragment {

    private static final String KEY_SELECTION = "selection";

    public static Fragment newInstance(int selection) {
        FAQFragment fragment = new FAQFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SELECTION, selection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_faq;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateActionBarColor();

        final ArrayList<FAQmodel> items = new ArrayList<>();
        addSection(items, R.string.app_name, R.array.faq_general);
        addSection(items, R.string.analyse_apps, R.array.faq_analyse_apps);
        addSection(items, R.string.antitheft, R.array.faq_antitheft);
        addSection(items, R.string.backup, R.array.faq_backup);
        addSection(items, R.string.antispam, R.array.faq_antispam);
        items.add(new FAQmodel().setLast(getString(R.string.faq_last)));

        ListView listView = (ListView) view.findViewById(R.id.lv_faq);
        listView.setAdapter(new FAQAdapter(getActivity(), items));
        listView.setSelection(getArguments().getInt(KEY_SELECTION));
    }

    /**
     * The array holds the description, then question and answer pairs.
     */
    private void addSection(ArrayList<FAQmodel> items, int titleRes, int arrayRes) {
        String[] texts = getResources().getStringArray(arrayRes);
        items.add(new FAQmodel().setTitle(getString(titleRes)));
        items.add(new FAQmodel().setDescription(texts[0]));
        for (int i = 1; i + 1 < texts.length; i += 2) {
            items.add(new FAQmodel().setQA(texts[i], texts[i + 1]));
        }
    }
}
