/*
 * A bottom-anchored dialog with two linked LoopView wheels: provinces come from the map's keys and
 * cities from the list mapped to the chosen province. The Builder inflates a three-wheel layout
 * and hides the third wheel. It wires each province selection to refill the city wheel, and on
 * finish it hands both current values to the listener, ignoring the tap while either wheel is
 * still moving.
 */
package com.example.android.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.android.dialog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省市二级联动Picker
 */
public class RegionPickerDialog extends Dialog {

    public RegionPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context context;
        /**
         * Maps each province name to its cities; the map's iteration order sets the order of the
         * province wheel.
         */
        private final Map<String, List<String>> DATAs;
        private OnRegionSelectedListener callback;

        public Builder(Context context, Map<String, List<String>> DATAs) {
            this.context = context;
            this.DATAs = DATAs;
        }

        public RegionPickerDialog.Builder setOnRegionSelectedListener(OnRegionSelectedListener onRegionSelectedListener) {
            this.callback = onRegionSelectedListener;
            return this;
        }

        /**
         * 创建对话框，复用三级Picker的布局，只用前两列
         */
        public RegionPickerDialog create() {
            final RegionPickerDialog dialog = new RegionPickerDialog(context, R.style.Theme_Light_NoTitle_Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_picker_category, null);
            view.findViewById(R.id.loop_third).setVisibility(View.GONE);

            view.findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final LoopView loopProvince = (LoopView) view.findViewById(R.id.loop_first);
            final LoopView loopCity = (LoopView) view.findViewById(R.id.loop_second);
            // Both wheels stop wrapping, so the first and last entries are ends.
            loopProvince.setNotLoop();
            loopCity.setNotLoop();
            // The keys are copied into a list, and the wheel starts at index 0.
            loopProvince.setArrayList(new ArrayList<String>(DATAs.keySet()));
            // The first province's cities fill the second wheel; a missing key gives null, which
            // setArrayList turns into an empty list.
            loopCity.setArrayList(DATAs.get(loopProvince.getCurrentItemValue()));

            loopProvince.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    // Each settled province selection replaces the city list and resets the city
                    // wheel to its first entry.
                    loopCity.setArrayList(DATAs.get(loopProvince.getCurrentItemValue()));
                }
            });

            view.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored while either wheel is still moving, so the values sent
                    // are the settled selections.
                    if (loopProvince.checkScoll() || loopCity.checkScoll()) {
                        return;
                    }
                    dialog.dismiss();
                    if (callback != null) {
                        // The array holds the province first, then the city.
                        callback.onRegionSelected(new String[]{loopProvince.getCurrentItemValue(), loopCity.getCurrentItemValue()});
                    }
                }
            });

            Window win = dialog.getWindow();
            // Clearing the decor padding together with MATCH_PARENT width lets the panel span the
            // full window width.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);

            dialog.setContentView(view);
            // Tapping outside or pressing back both dismiss the dialog without calling the
            // listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }
    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(String[] cityAndArea);
    }
}
