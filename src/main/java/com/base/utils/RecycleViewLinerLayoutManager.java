/*
 * A LinearLayoutManager that measures its RecyclerView by measuring every adapter item in turn, so
 * the list can size itself to its content. Along the layout direction, item sizes plus margins are
 * summed; across it, the first item's size is used. An EXACTLY height spec overrides the summed
 * height. Laying out the children is left to LinearLayoutManager.
 */
package com.base.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecycleViewLinerLayoutManager extends LinearLayoutManager {

    /*定义变量*/
    private final int[] tempSize = new int[2];
    private int defaultSize = 100;
    /*子view尺寸*/
    private int[] childMeasure = new int[2];

    /*构造方法*/
    public RecycleViewLinerLayoutManager(Context context) {
        super(context);
    }

    public RecycleViewLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        /*记录子view的宽和高*/
        int width = 0;
        int height = 0;
        // Every item is fetched and measured on each pass, so the cost grows with getItemCount().
        // Example, vertical: items 40, 50 and 60 px tall with no margins give height 150, and
        // width is the first item's width.
        for (int i = 0; i < getItemCount(); i++) {
            try {
                // The UNSPECIFIED mode lets each item report the height it wants.
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childMeasure);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                /*Linear是水平方向布局，那么宽是所有子view宽的叠加，高取第一个子view的高*/
                width += childMeasure[0];
                if (i == 0) {
                    height = childMeasure[1];
                }
            } else {
                /*Linear是竖直方向布局，那么高是所有子view的高之和，宽取第一个子view的宽*/
                height += childMeasure[1];
                if (i == 0) {
                    width = childMeasure[0];
                }
            }
        }
        /*高度为EXACTLY时直接使用给定的高度*/
        switch (heightMode) {
            // In any other mode, AT_MOST included, the summed height is kept even when it is
            // larger than heightSize.
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            default:
                break;
        }
        setMeasuredDimension(widthSpec, height);
    }
    /*读取一个子view分析其大小*/
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] widthAndHeight){
        // The view is taken from the recycler and handed back after measuring, so measuring keeps
        // no extra views.
        final View view = recycler.getViewForPosition(position);
        if(view != null){
            final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            /*计算子view的高，宽直接使用传入的widthSpec*/
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childHeightSpec);
            // Margins are included so the sums reflect the full space each item takes.
            widthAndHeight[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            widthAndHeight[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
