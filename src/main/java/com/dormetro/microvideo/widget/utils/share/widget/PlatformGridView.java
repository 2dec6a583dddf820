/*
 * Lays out share buttons in evenly spaced rows that wrap to the next line at the grid's width.
 * onMeasure lets each child take its natural size. onLayout then works out the spacing once from
 * the first child's width, places the children left to right and sets the grid's own height to the
 * bottom of the last row. The spacing is a static field, so every instance shares one value.
 */
package com.dormetro.microvideo.widget.utils.share.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PlatformGridView extends ViewGroup {
    /**
     * Starts at 10, and onLayout recomputes it only while it still equals 10, so after the first
     * computation it stays fixed for every grid in the process.
     */
    private static int spacing = 10;// 设置各按钮间的以及上下空隙
    private Context context;

    public PlatformGridView(Context context) {
        super(context);
        this.context = context;
    }

    public PlatformGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Spreads the free width over the gaps of one row. Take width 720 and item width 114: 3 items
     * use 342, so (720-342)/4 = 94 and spacing becomes 94. 8 items overflow, so 720/114 = 6 per
     * line, capped to 4, and (720-456)/5 = 52 gives spacing 52. If that value is not above the
     * current spacing, the free width is split by the item count instead, with no outer gap.
     */
    private void computeSpacing(int gridWithoutPadding, int gridItemWidth, int itemCount) {
        final int maxPerLine = 4;
        // 判断按钮总宽是否已塞满一行
        if (itemCount * gridItemWidth < gridWithoutPadding) {
            // 计算按钮左右两边间距
            double justifyPadding = (gridWithoutPadding - gridItemWidth * itemCount)
                    / (itemCount + 1);

            if (justifyPadding > spacing) {
                spacing = (int) justifyPadding;
            } else {
                spacing = (gridWithoutPadding - gridItemWidth * itemCount) / itemCount;
            }
        } else {
            int itemPerLineCount = gridWithoutPadding / gridItemWidth;
            if (itemPerLineCount > maxPerLine) {
                itemPerLineCount = maxPerLine;
            }
            double justifyPadding = (gridWithoutPadding - gridItemWidth * itemPerLineCount)
                    / (itemPerLineCount + 1);

            if (justifyPadding > spacing) {
                spacing = (int) justifyPadding;
            } else {
                spacing = (gridWithoutPadding - gridItemWidth * itemPerLineCount)
                        / itemPerLineCount;
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right and wrap to a new line once the running right edge
        // passes the grid's width.
        final int MARGIN_HEIGHT = 10;
        int childCount = getChildCount(); // 按钮个数
        int childLeft = 0;
        int yOffset = 0;
        int lineIndex = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int gridItemWidth = child.getMeasuredWidth();
            int gridItemHeight = child.getMeasuredHeight();
            // Skipped while r is 0, so a zero right edge never decides the shared spacing.
            if ((r != 0) && (i == 0) && spacing == 10) {
                computeSpacing(r - l, gridItemWidth, childCount);
            }
            // childLeft is the right edge of the current child. With spacing 94 and width 114, the
            // first three children end at 208, 416 and 624 inside a width of 720.
            childLeft += gridItemWidth + spacing;
            
            yOffset = (gridItemHeight + MARGIN_HEIGHT) * lineIndex + gridItemHeight + t;
            int lineFeedCondition = r - l;

            if (childLeft > lineFeedCondition) {// 按钮宽度已达屏宽
                // A wrapped child takes the first slot of the new row, at the same x as the first
                // child of the first row.
                childLeft = spacing + gridItemWidth;
                lineIndex++;
                yOffset = (gridItemHeight + MARGIN_HEIGHT) * lineIndex + gridItemHeight + t;
            }
            // On the first row a child's box reaches 50 px above its height, and on later rows 20
            // px. Its bottom always stays at yOffset.
            if(lineIndex > 0){
                child.layout(childLeft - gridItemWidth, yOffset - gridItemHeight - 20, childLeft, yOffset);
            }else {
                child.layout(childLeft - gridItemWidth, yOffset - gridItemHeight - 50, childLeft,
                        yOffset);
            }
            // The last child's bottom sets the grid's height, in whatever parent; only a new height
            // asks for another layout.
            ViewGroup.LayoutParams param = getLayoutParams();
            if (i == childCount - 1 && param.height != yOffset) {
                param.height = yOffset;
                setLayoutParams(param);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // A measure spec of 0 is UNSPECIFIED, so each child reports the natural size that
            // onLayout later reads. The grid itself is then sized by the default View measuring.
            getChildAt(i).measure(0, 0);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
