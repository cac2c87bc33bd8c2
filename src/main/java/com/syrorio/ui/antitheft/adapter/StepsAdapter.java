/*
 * Supplies the pages of a ViewPager that walks the user through numbered steps, one page per
 * StepInfo in the order of the supplied list. Each page is inflated from one layout and either
 * shows the step's description or, for the SIM control step, a lock choice instead. Button clicks
 * reach the registered ActionListener: ordinary steps report the step index stored in the button's
 * tag, while the SIM step reports whether the lock radio button is checked.
 */
package com.syrorio.ui.antitheft.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrorio.taiga.R;
import com.syrorio.ui.antitheft.AntiTheftFragment;

import java.util.List;

public class StepsAdapter extends PagerAdapter implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    /**
     * The constructor keeps the caller's list reference, so getCount and instantiateItem read it
     * at call time.
     */
    private List<StepInfo> stepInfos;
    private ActionListener actionListener;

    public static class StepInfo {
        String description;
        String textButton;
        int stepIndex;

        /**
         * stepIndex is carried to the listener through the button tag, independent of the page
         * position.
         */
        public StepInfo(int stepIndex, String description, String textButton) {
            this.stepIndex = stepIndex;
            this.description = description;
            this.textButton = textButton;
        }
    }

    /**
     * May stay null; clicks are then silently ignored.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onClickStep(int step);

        void onClickSimControl(boolean isLock);
    }

    public StepsAdapter(Context context, List<StepInfo> stepInfos) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.stepInfos = stepInfos;
    }

    @Override
    public int getCount() {
        return stepInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Valid because instantiateItem returns the inflated page view itself as its key object.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Not attached here; the addView call below attaches it exactly once.
        View view = mLayoutInflater.inflate(R.layout.fragment_anti_theft_new_item, container, false);
        StepInfo stepInfo = stepInfos.get(position);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        View viewSimControl = view.findViewById(R.id.ll_sim_control);
        Button btn = (Button) view.findViewById(R.id.btn_next);
        btn.setText(stepInfo.textButton);
        btn.setTag(stepInfo.stepIndex);
        // Step 4 shows the SIM control choice instead of the description text
        if (stepInfo.stepIndex == AntiTheftFragment.STEP_SIM_CONTROL) {
            textView.setVisibility(View.GONE);
            viewSimControl.setVisibility(View.VISIBLE);
            final RadioButton radioButtonLock = (RadioButton) view.findViewById(R.id.rb_lock_device);
            // A per-page listener is needed because the radio button belongs to this page's view.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onClickSimControl(radioButtonLock.isChecked());
                    }
                }
            });
        } else {
            textView.setVisibility(View.VISIBLE);
            viewSimControl.setVisibility(View.GONE);
            textView.setText(stepInfo.description);
            // Shared adapter listener; the step comes from the button tag set above.
            btn.setOnClickListener(this);
        }
        container.addView(view);
        view.setTag(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        int stepIndex = 0;
        try {
            // Unboxes the Integer stepIndex put on the button in instantiateItem.
            stepIndex = (int) view.getTag();
        } catch (Exception e) {
            // missing or non-integer tag: fall back to step 0
        }
        if (actionListener != null) {
            actionListener.onClickStep(stepIndex);
        }
    }
}
