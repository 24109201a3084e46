/*
 * Callback that receives the index of the item a wheel has settled on.
 */
package com.example.android.dialog.picker;

/**
 * 滚轮停止后选中条目的回调
 */
public interface LoopListener {
    void onItemSelect(int item);
}
