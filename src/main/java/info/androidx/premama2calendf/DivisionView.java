/*
 * Draws the numeric scale labels down the left edge of a graph, for the range given to setRange
 * and the graph kind given to setNowGraph. onDraw reads only the stored fields, so both setters
 * must be called before the view is drawn. onDraw also writes the shared GraphView.DIV_HEIGHT, so
 * the graph view and this scale use the same bottom margin. The lowest value sits at the bottom,
 * and each label rises in proportion to its distance from minWeight.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 *  グラフの指標を表示するクラス<br>
 * .
 * .
 */

public class DivisionView extends View  {
    /**
     * Selects the label spacing in onDraw: 1 steps by 0.01, 2 and 4 step by 0.5, and 5 steps by
     * 0.5 but labels whole units only; any other value draws no labels.
     */
    private int mNowGraph;
    public DivisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true); // アンチエイリアス
    }
    Paint paint;
    float maxWeight = 0f;
    float minWeight = 0f;

    public void setNowGraph(int nowGraph) {
        this.mNowGraph = nowGraph;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int textColor = getResources().getColor(R.color.graphtext);
        int grayTextColor = getResources().getColor(R.color.graytext);
        int backColor = getResources().getColor(R.color.back);
        canvas.drawColor(Color.parseColor("#FFFFFF"));

        // DIV_HEIGHTを大きくするとラインの間隔が広くなる
        GraphView.DIV_HEIGHT = getHeight()/6;
        // Caps the margin at 100 pixels, so a 900-pixel-tall view gets 100 rather than 150.
        if(GraphView.DIV_HEIGHT >100) GraphView.DIV_HEIGHT = 100;

        int height = getHeight()-GraphView.DIV_HEIGHT;
        int width = getWidth();

        //範囲から目盛りの単位を決める
        float range = maxWeight - minWeight;
        // Pixels per value unit; a value v is drawn at height minus (v - minWeight) times this, so
        // minWeight lands on the bottom line.
        float heightByRange = height / range;
        int unit = 100;
        // For example, a range of 25 gives unit 5 and a range of 12 gives unit 1.
        if(range > 500) unit = 100;
        else if(range > 100) unit = 50;
        else if(range > 30) unit = 10;
        else if(range > 20) unit = 5;
        else unit = 1;
        paint.setColor(grayTextColor);
        paint.setTextSize(width/3);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // One third of the text line height, added to each baseline so that the label drops onto
        // its tick.
        float fontSize = (fontMetrics.descent - fontMetrics.ascent)*1/3;
        //0.01刻みで目盛りの数値を描画
        if(mNowGraph==1 ){
            // Walks the range in 0.01 steps; with unit 1, the second test also labels values whose
            // hundredths round to a multiple of 50, such as 60.50.
            for (int i = 0; i < range*100; i++) {
                float value = minWeight+ i*0.01f;
                if(value%(unit*1) == 0){
                    canvas.drawText(String.valueOf(value), 0, height-i*0.01f*heightByRange + fontSize, paint);
                }else if(unit==1 && Math.round(value*100)%(unit*50) == 0){
                    canvas.drawText(String.valueOf(value), 0, height-i*0.01f*heightByRange + fontSize, paint);
                }
            }
            //0.5刻みで目盛りの数値を描画
        }else if(mNowGraph==2||mNowGraph==4){
            // With unit 1, the rounding test keeps every half step; for example, 60.5 times 10
            // rounds to 605, which is a multiple of 5.
            for (int i = 0; i < (range*2); i++) {
                float value = minWeight+ i*0.5f;
                if(value%(unit*1) == 0){
                    canvas.drawText(String.valueOf(value), 0, height-i*0.5f*heightByRange+ fontSize, paint);
                }else if(unit==1&&Math.round(value*10)%(unit*5) == 0){
                    canvas.drawText(String.valueOf(value), 0, height-i*0.5f*heightByRange + fontSize, paint);
                }
            }

            //単位の倍数のみ目盛りの数値を描画
        }else if(mNowGraph==5 ){
            for (int i = 0; i < range*2; i++) {
                float value = minWeight+ i*0.5f;
                if(value%(unit*1) == 0){
                    canvas.drawText(String.valueOf(value), 0, height-i*0.5f*heightByRange+ fontSize, paint);
                }
            }
        }
        paint.setColor(backColor);
    }
/**
 * 表示する値の範囲を設定します。
 * @param maxweight
 * @param minweight
 */
public void setRange(float maxweight, float minweight) {
    // Only stores the values; the new range takes effect on the next draw, which this method does
    // not request.
    this.maxWeight = maxweight;
    this.minWeight = minweight;
}
}
