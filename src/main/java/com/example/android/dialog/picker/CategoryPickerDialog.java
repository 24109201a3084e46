/*
 * Builds a bottom-anchored dialog with three linked LoopView wheels over a nested map: first-level
 * keys, the second-level keys under the chosen first key, and the list under the chosen second
 * key. The Builder fills a Params, and create() inflates the layout, loads the wheels and wires
 * listeners so that moving a wheel reloads every wheel to its right. The finish button passes the
 * three current values plus an id looked up in DATAsId to the callback, but only when neither of
 * the first two wheels reports scrolling. The same Params object is shared by the builder, the
 * click listeners and the dialog.
 */
package com.example.android.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.android.dialog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 三级联动Picker
 */

public class CategoryPickerDialog extends Dialog {

    /**
     * Set only through setParams at the end of Builder.create, so it stays null on a dialog made
     * with the public constructor.
     */
    private Params params;

    public CategoryPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    private void setParams(Params params) {
        this.params = params;
    }

    private static final class Params {

        /**
         * First-level name to second-level name to third-level list; wheel order follows the maps'
         * iteration order, so a plain HashMap gives no fixed order.
         */
        private Map<String, Map<String, List<String>>> DATAs;
        /**
         * Keyed by third-level value; a value with no entry gives null as the fourth element sent
         * to the callback. The Builder replaces this default with the map it is given.
         */
        private Map<String, String> DATAsId = new HashMap<>();
        /**
         * No Builder method changes this or canCancel, so create always picks the shadow theme and
         * makes the dialog cancelable.
         */
        private boolean shadow = true;
        private boolean canCancel = true;
        /**
         * Applied to the first wheel only, and only when DATAs is non-empty; the other wheels
         * always start at 0.
         */
        private int initSelection;

        private OnCategorySelectedListener callback;

        private boolean isScorll;

        /**
         * Inner map for the current first selection, rewritten by create and both wheel listeners
         * before each use.
         */
        private Map<String, List<String>> dataList;

        /**
         * Stored at the end of create so getCurrCategoryValue, which runs on a finish tap, can
         * read the wheels.
         */
        private LoopView loopFirst, loopSecond, loopThird;

    }

    public static class Builder {

        private final Context context;
        private final Params params;


        /**
         * Stores the references as given. Every first key must map to a non-null inner map and
         * every second key to a list, or create throws NullPointerException on params.dataList.
         */
        public Builder(Context context, Map<String, Map<String, List<String>>> DATAs, Map<String, String> DATAsId) {
            this.context = context;
            this.params = new Params();
            this.params.DATAs = DATAs;
            this.params.DATAsId = DATAsId;
        }

        /**
         * Example: wheels on "A", "A1" and "x" with DATAsId {"x"="7"} give {"A", "A1", "x", "7"}.
         */
        private String[] getCurrCategoryValue() {

            return new String[]{params.loopFirst.getCurrentItemValue(), params.loopSecond.getCurrentItemValue(),
                    params.loopThird.getCurrentItemValue(), params.DATAsId.get(params.loopThird.getCurrentItemValue())};

        }

        /**
         * init选择索引
         */
        public CategoryPickerDialog.Builder setSelection(int initSelection) {
            // No range check is made here against the size of DATAs.
            this.params.initSelection = initSelection;
            return this;
        }


        /**
         * The finish handler calls this listener without a null check, so it must be set before
         * the user taps finish.
         */
        public CategoryPickerDialog.Builder setOnCategorySelectedListener(OnCategorySelectedListener OnCategorySelectedListener) {
            this.params.callback = OnCategorySelectedListener;
            return this;
        }


        /**
         * 创建对话框
         */
        public CategoryPickerDialog create() {

            final CategoryPickerDialog dialog = new CategoryPickerDialog(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_picker_category, null);

            // Cancel only dismisses; the callback is not called.
            view.findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final LoopView loopFirst = (LoopView) view.findViewById(R.id.loop_first);
            // 设置数据
            loopFirst.setArrayList(new ArrayList<>(params.DATAs.keySet()));
            loopFirst.setNotLoop();
            // 初始化位置
            if (params.DATAs.size() > 0) {
                // The first wheel's position must be set before reading its value below, because
                // that value selects the inner map.
                loopFirst.setCurrentItem(params.initSelection);
            }


            final LoopView loopSecond = (LoopView) view.findViewById(R.id.loop_second);
            // 选中第一
            String selectedFirst = loopFirst.getCurrentItemValue();

            params.dataList = params.DATAs.get(selectedFirst);

            // 设置数据
            loopSecond.setArrayList(new ArrayList<>(params.dataList.keySet()));
            // Reset to 0 so the third wheel is loaded from the first second-level key.
            loopSecond.setCurrentItem(0);
            loopSecond.setNotLoop();

            final LoopView loopThird = (LoopView) view.findViewById(R.id.loop_third);
            // 选中第一
            String selectedSecond = loopSecond.getCurrentItemValue();

            loopThird.setArrayList(params.dataList.get(selectedSecond));
            loopThird.setCurrentItem(0);
            loopThird.setNotLoop();

            view.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Scorllcheck", params.isScorll + "");
                    // The assignment records the first wheel's check in isScorll. While the first
                    // or second wheel reports scrolling the tap does nothing; the third wheel is
                    // not checked.
                    if ((params.isScorll = loopFirst.checkScoll())) {

                    } else if (loopSecond.checkScoll()) {

                    } else {
                        dialog.dismiss();
                        // Runs after dismiss; the values come from the wheels stored in params.
                        params.callback.onCategorySelected(getCurrCategoryValue());
                    }
                }
            });

            // Reloads the second wheel from the new first selection and resets both following
            // wheels to 0, so the three values always form a path that exists in DATAs.
            loopFirst.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    Log.e("startScorll", params.isScorll + "");
                    // 选中第一
                    String selectedFirst = loopFirst.getCurrentItemValue();
                    Log.e("selectedFirst", selectedFirst);
                    params.dataList = params.DATAs.get(selectedFirst);

                    // 设置数据
                    loopSecond.setArrayList(new ArrayList<>(params.dataList.keySet()));
                    loopSecond.setCurrentItem(0);

                    // 选中第一
                    String selectedSecond = loopSecond.getCurrentItemValue();
                    Log.e("selectedSecond", selectedSecond);
                    loopThird.setArrayList(params.dataList.get(selectedSecond));
                    loopThird.setCurrentItem(0);
                }
            });
            // Only the third wheel depends on the second, so only it is reloaded and reset.
            loopSecond.setListener(new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    // 选中第一
                    String selectedFirst = loopFirst.getCurrentItemValue();

                    params.dataList = params.DATAs.get(selectedFirst);

                    // 选中第一
                    String selectedSecond = loopSecond.getCurrentItemValue();

                    loopThird.setArrayList(params.dataList.get(selectedSecond));
                    loopThird.setCurrentItem(0);
                }
            });


            Window win = dialog.getWindow();

            // Removes the decor view's padding so the MATCH_PARENT width below reaches the screen
            // edges.
            win.getDecorView().setPadding(0, 0, 0, 0);


            WindowManager.LayoutParams lp = win.getAttributes();

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            win.setAttributes(lp);


            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);


            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);

            // These are saved after the listeners are built; they are read only on a finish tap,
            // after create has returned.
            params.loopFirst = loopFirst;
            params.loopSecond = loopSecond;
            params.loopThird = loopThird;

            dialog.setParams(params);

            return dialog;
        }
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(String[] selectValues);
    }


}
