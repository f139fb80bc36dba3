/*
 * A Gallery that recolors a text label in each child: whenever the gallery asks a child for its
 * static transformation, a textMemo view inside a LinearLayout child gets the selected color if
 * that child is the selected view, else the unselected color. Every constructor enables static
 * transformations so this hook runs; the color setters only store values, used at the next pass.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GalleryBunrui extends Gallery {
    // 分類がselectedになっている場合の色のデフォルト値
    private int mSelecolor = Color.parseColor("#036EB8");
    // 分類がselected以外になっている場合の色のデフォルト値
    private int mNoselecolor = Color.parseColor("#AA00B8");

    public GalleryBunrui(Context context)  {
        super(context);
        // Without this, the Gallery never calls getChildStaticTransformation, so no recoloring
        // happens.
        this.setStaticTransformationsEnabled(true);
    }
    public GalleryBunrui(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }
    public GalleryBunrui(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }
    // 色を設定
    public void setSeleColor(int color) {
        mSelecolor=color;
    }
    public int getSeleColor() {
        return mSelecolor;
    }
    public void setNoSeleColor(int color) {
        mNoselecolor=color;
    }
    public int getNoSeleColor() {
        return mNoselecolor;
    }

    // 選択中の子ビューのtextMemoを選択色、それ以外を非選択色にする
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (child == null) {
            return true;
        } else {
            if (child instanceof LinearLayout ) {
                for (int intx=0;intx <((LinearLayout)child).getChildCount();intx++) {
                    // Only direct children are searched, and a match is assumed to be a TextView.
                    if (((LinearLayout)child).getChildAt(intx).getId() == R.id.textMemo) {
                        // Selection is compared by identity, so only the selected child's label
                        // gets the selected color.
                        if (getSelectedView() != null && getSelectedView() == child) {
                            ((TextView) ((LinearLayout) child).getChildAt(intx)).setTextColor(getSeleColor());
                        } else {
                            ((TextView) ((LinearLayout) child).getChildAt(intx)).setTextColor(getNoSeleColor());
                        }
                    }
                }
                // The transformation t is left unchanged; only text colors change.
                return true;

            } else {
                return true;
            }
        }
    }
}
