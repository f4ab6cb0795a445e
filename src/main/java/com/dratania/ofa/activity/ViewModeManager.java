package com.dratania.ofa.activity;

import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps each mode flag to its views, grouped by the visibility each view takes when that mode is
 * entered.
 */
public class ViewModeManager implements ViewModeController {

    /**
     * Starts at 0, which is FLAG_DEFAULT.
     */
    private int currentFlag;
    private ModeChangeListener modeListener;

    /**
     * 用来容纳一组内容变化的视图
     * <p>
     * 格式为：flag : {showmode: {views}}
     */
    public Map<Integer, Map<Integer, Set<View>>> viewsByFlag = new HashMap<Integer, Map<Integer, Set<View>>>();

    public ViewModeManager() {
        viewsByFlag.put(FLAG_DEFAULT, new HashMap<Integer, Set<View>>());
        viewsByFlag.put(FLAG_CONTENT, new HashMap<Integer, Set<View>>());
        viewsByFlag.put(FLAG_EMPTY, new HashMap<Integer, Set<View>>());
        viewsByFlag.put(FLAG_FAILED, new HashMap<Integer, Set<View>>());
        viewsByFlag.put(FLAG_LOADING, new HashMap<Integer, Set<View>>());
        // Every preset mode gets empty sets for all three visibilities, so lookups on those modes
        // never return null.
        for (Map.Entry<Integer, Map<Integer, Set<View>>> entry : viewsByFlag.entrySet()) {
            Map<Integer, Set<View>> value = entry.getValue();
            value.put(View.VISIBLE, new HashSet<View>());
            value.put(View.INVISIBLE, new HashSet<View>());
            value.put(View.GONE, new HashSet<View>());
        }
    }


    /**
     * @param showmode 显示状态<br/>
     *                 {@link android.view.View#VISIBLE}<br/>
     *                 {@link android.view.View#INVISIBLE}<br/>
     *                 {@link android.view.View#GONE}
     * @param views    视图数组
     */
    private void addViews(int flag, int showmode, View... views) {
        Map<Integer, Set<View>> vs;
        // Unknown flags get a bucket on first push, so any int can serve as a mode.
        if (viewsByFlag.containsKey(flag)) {
            vs = viewsByFlag.get(flag);
        } else {
            vs = new HashMap<Integer, Set<View>>();
            viewsByFlag.put(flag, vs);
        }

        Set<View> vsByState = null;
        if (vs.containsKey(showmode)) {
            vsByState = vs.get(showmode);
        } else {
            vsByState = new HashSet<View>();
            vs.put(showmode, vsByState);
        }

        // Pushing the same view twice for one mode and visibility stores it once. The same view
        // may still sit in several modes.
        for (View v : views) {
            vsByState.add(v);
        }
    }

    /**
     * 压入显示状态为View.VISIBLE的视图
     *
     * @param flag  归属模式
     * @param views 视图数组
     */
    public ViewModeController pushVisibleView(int flag, View... views) {
        addViews(flag, View.VISIBLE, views);
        return this;
    }

    /**
     * 压入显示状态为View.INVISIBLE的视图
     *
     * @param flag  归属模式
     * @param views 视图数组
     */
    public ViewModeController pushInvisibleView(int flag, View... views) {
        addViews(flag, View.INVISIBLE, views);
        return this;
    }

    /**
     * 压入显示状态为View.GONE的视图
     *
     * @param flag  归属模式
     * @param views 视图数组
     */
    public ViewModeController pushGoneView(int flag, View... views) {
        addViews(flag, View.GONE, views);
        return this;
    }

    /**
     * 视图模式切换
     *
     * @param flag 目标模式
     */
    public void changeModeByFlag(int flag, Object extra) {
        // The old flag is kept before it is overwritten so the listener receives both values.
        int oflag = this.currentFlag;

        Map<Integer, Set<View>> vs = viewsByFlag.get(flag);
        // The flag is recorded even when no views are registered for it. Every other mode's
        // visible views are still hidden, except those the target mode holds too.
        this.currentFlag = flag;
        for (Map.Entry<Integer, Map<Integer, Set<View>>> entry : viewsByFlag.entrySet()) {
            // 找到目标模式对应的视图
            if (entry.getKey() == flag) {
                if (vs != null) {
                    Set<View> vsl;
                    vsl = vs.get(View.VISIBLE);
                    if (vsl != null) {
                        for (View v : vsl) {
                            v.setVisibility(View.VISIBLE);
                        }
                    }
                    vsl = vs.get(View.INVISIBLE);
                    if (vsl != null) {
                        for (View v : vsl) {
                            v.setVisibility(View.INVISIBLE);
                        }
                    }
                    vsl = vs.get(View.GONE);
                    if (vsl != null) {
                        for (View v : vsl) {
                            v.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // 隐藏其他模式下的"显示"视图
                Map<Integer, Set<View>> oflagv = entry.getValue();
                if (oflagv != null) {
                    Set<View> vsvl = oflagv.get(View.VISIBLE);
                    if (vsvl != null) {
                        for (View v : vsvl) {
                            // Other modes' visible views become INVISIBLE, not GONE, so they keep
                            // their layout space. Their INVISIBLE and GONE sets are left
                            // untouched. A view that the target mode also holds keeps the
                            // target's visibility, whichever order the modes come in.
                            if (!holds(vs, v)) {
                                v.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
        // The listener fires on every call, even when the flag did not change.
        if (modeListener != null) {
            modeListener.onModeChange(oflag, this.currentFlag, extra);
        }
    }

    /**
     * 目标模式的任一显示状态中是否含有该视图
     */
    private static boolean holds(Map<Integer, Set<View>> vs, View v) {
        if (vs != null) {
            for (Set<View> vsl : vs.values()) {
                if (vsl.contains(v)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void changeModeByFlag(int flag) {
        changeModeByFlag(flag, null);
    }

    @Override
    public int getCurrentFlag() {
        return currentFlag;
    }

    /**
     * 设置模式改变监听
     */
    public void setModeListener(ModeChangeListener modeListener) {
        this.modeListener = modeListener;
    }

    public static interface ModeChangeListener {

        public void onModeChange(int oldFlag, int flag, Object extra);
    }

}
