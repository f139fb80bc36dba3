/*
 * Draws a time-series graph of daily readings, with one or two series, and lets a tap pop up the
 * date and value of the nearest point. The constructor calls setData, which turns the Dayevent
 * list into Plot lists, value bounds, averages and a date range, then fixes the view width. onDraw
 * and onTouchEvent both call setPoint first. setPoint turns the current view size, date range and
 * value range into dx (pixels per day) and dy (pixels per value unit), which map every Plot to
 * pixels. mNowGraph picks which Dayevent fields are read and how points are joined, while
 * mNowGraphMonth picks how densely dates are labelled.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GraphView extends View {

	/**
	 * plots holds the first series and plots2 the second; setData replaces both lists each call,
	 * and only mNowGraph 5 puts entries into plots2.
	 */
	private List<Plot> plots = null;
	private List<Plot> plots2 = null;

	/**
	 * These hold the actual extreme readings used for the max/min marker circles, labels and
	 * horizontal lines; for graphs 2 and 4 setData merges both series into the first pair and sets
	 * the second pair to 0.
	 */
	private float maxRealWeight;	//実際にグラフに表示するのMax
	private float minRealWeight;	//実際にグラフに表示するのMin
	private float maxRealWeight2;	//実際にグラフに表示するのMax(2系列目)
	private float minRealWeight2;	//実際にグラフに表示するのMin(2系列目)

	/**
	 * After setData these are the padded, rounded axis bounds: the top of the plot area maps to
	 * maxWeight and its bottom edge to minWeight. The numbered variants keep each series' raw
	 * extremes.
	 */
	private float maxWeight;
	private float minWeight;
	private float maxWeight1; //1系列目の最大
	private float minWeight1;
	private float maxWeight2; //2系列目の最大
	private float minWeight2;
	/**
	 * Epoch milliseconds of the latest and earliest event dates, including dates without a saved
	 * record; minTime also seeds the date loop in onDraw.
	 */
	private long maxTime;
	private long minTime;
	private long maxRealTime;
	private long minRealTime;

	/**
	 * Averages of positive readings from saved records: all readings, first series and second
	 * series, exposed through the getters.
	 */
	private float mHeikin = 0, mHeikin1 = 0, mHeikin2 = 0;

	//前回タッチした場所
	private float lastTouchX;
	private float lastTouchY;

	private Paint paint;
	private Paint paint_date;
	private int width;
	private int height;
	/**
	 * Static, so it is shared by every instance; setPoint rewrites it on each call to a sixth of
	 * the view height, capped at 100.
	 */
	public static int DIV_HEIGHT = 100;	//画面下にある日付がある領域の高さ
	public static int DIV_HEIGHTHI;		//タッチ位置のY補正
	public static final int GRAPH_MARGINRIGHT = 0;
	public static final int X_YOHAKU = 30;			//X軸の余白

	private Context mContext = null;
	/**
	 * All four are recomputed by setPoint: nx is the day count, dx the pixels per day, ny the
	 * value span and dy the pixels per value unit.
	 */
	private int nx;
	private float dx;
	private float ny;
	private float dy;

	/**
	 * With more than five events the non-fit width becomes displayWidth * (30 / 10), i.e. three
	 * screen widths.
	 */
	public static final int LEN_DAY = 30;	//幅の倍率(LEN_DAY / 10)に使う日数

	public static final SimpleDateFormat dateFormat
			= new SimpleDateFormat("M/dd");

	private View mParentView = null;

	/**
	 * Pixel position of the plot chosen by the last tap, or null when nothing is selected; onDraw
	 * rings it.
	 */
	private PointF mSelePoint = null;

	public boolean mIsFit;                //true:画面にフィットするようにする

	private int mNowGraphMonth;		//表示期間の種類
	private int mNowGraph;		//グラフの種類

	/**
	 * プロットするデータ
	 */
	class Plot {
		/**
		 * Holds a day number, epoch milliseconds divided by 86,400,000, so subtracting minTime in
		 * days gives the column index.
		 */
		long time;
		float data;
		/**
		 * A null kubun marks a placeholder for a date with no saved record; such plots get a small
		 * dot instead of a ring.
		 */
		String kubun = null;    //Y:データあり
		/**
		 * With half 1 the point moves dx/2 to the right, e.g. 17 px when dx is 34.
		 */
		int half = 0;		//1:半日分ずらして表示する
		String extension;	//拡張用
		String extension2;	//拡張用
		String extension3;	//拡張用
		String hiduke;
		/**
		 * Placeholders carry -1; saved plots pass their rowid on to the popup.
		 */
		long rowid;

		Plot(long time, float data, String kubun, int half, String extension, String extension2, String extension3, String hiduke, long rowid) {
			this.time = time;
			this.data = data;
			this.kubun = kubun;
			this.half = half;
			this.extension = extension;
			this.extension2 = extension2;
			this.extension3 = extension3;
			this.hiduke = hiduke;
			this.rowid = rowid;
		}
	}

	/**
	 * コンストラクタ
	 */
	public GraphView(Context context, List<Dayevent> dayevents, int displayWidth, boolean isFit, int nowGraphMonth, int nowGraph, View parentView) {
		super(context);

		// mNowGraph must be set before setData runs, because setData branches on it to pick fields
		// and build plots.
		mContext = context;
		mParentView = parentView;
		mIsFit = isFit;
		mNowGraphMonth = nowGraphMonth;
		mNowGraph = nowGraph;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(255, 100, 170));
		paint_date = new Paint();
		paint_date.setAntiAlias(true);
		paint_date.setTextSize(24);
		paint_date.setColor(Color.BLACK);

		setData(dayevents);

		//GraphViewの幅を決定する
		if (mIsFit) {
			width = displayWidth; //画面にフィットするようにする
		} else {
			int len_day;
			// Example: displayWidth 1080 with 20 events gives len_day 3 and width 3240 in every
			// month mode; with 5 or fewer events the width stays 1080.
			if (dayevents.size() <= 5) {
				len_day = 1;
			} else {
				len_day = LEN_DAY / 10;
			}
			if (mNowGraphMonth == 1) {
				width = displayWidth * len_day; //サイズ調整するため
			} else if (mNowGraphMonth == 2) {
				width = displayWidth * len_day;
			} else if (mNowGraphMonth == 3) {
				width = displayWidth * len_day;
			} else if (mNowGraphMonth == 4) {
				width = displayWidth * len_day;
			} else {
				width = displayWidth * len_day;
			}
		}

		// Fixes the view to the computed pixel width while the height follows the parent.
		setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private float x = 0;
	private float y = 0;
	private boolean mIsTouch = false;		//タッチされたか？

	/**
	 * タッチイベント（グラフのプロットに触ったかどうか）を取得する
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mIsTouch = false;
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				float newX = ev.getX();
				float newY = ev.getY();
				// A gesture counts as a tap only if the finger moved less than 25 px (100 - 75) on
				// both axes between DOWN and UP; longer drags never select.
				if (Math.abs(lastTouchX - newX) < 100 - 75 &&
						Math.abs(lastTouchY - newY) < 100 - 75) {
					mIsTouch = true;
				}
				break;
			}
		}
		// Only the UP of a tap reaches this block, and the flag is cleared at once so later events
		// do not repeat the selection.
		if (mIsTouch) {
			mIsTouch = false;
			x = ev.getX();
			y = ev.getY();

			Log.v("aaa", String.valueOf(x) + ":" + String.valueOf(y));
			// Refreshes dx and dy so hit-testing uses the same mapping as the last drawing.
			setPoint();

			//一番近いプロットを取る
			Plot nearPlot = new Plot(0, 0, null, 0, "", "", "", "", -1);
			double nearDistance = 9999999;
			PointF p1 = new PointF(x, y);
			PointF selePoint = new PointF(x, y);
			// Scans both lists; outside mNowGraph 5, plots2 is empty and adds no candidates.
			for (int i=0; i<2; i++) { //血圧の場合の上血圧、下血圧のため
				List<Plot> plots3 = new ArrayList<Plot>();
				if (i==0) {
					plots3 = plots;
				} else if (i==1) {
					plots3 = plots2;
				}
				if (plots3 == null) {
					break;
				}
				for (Plot plot3 : plots3) {
					// Same X formula as onDraw; Y is the drawn position minus DIV_HEIGHTHI before
					// the distance is measured.
					float x2 = X_YOHAKU + dx * (plot3.time - (minTime / 1000 / 60 / 60 / 24)) + (dx * plot3.half)/2;
					float y2 = (maxWeight - plot3.data) * dy - DIV_HEIGHTHI;

					//タッチ距離を出す
					PointF p2 = new PointF(x2, y2);
					double distance = UtilEtc.getDistance(p1, p2);
					if (nearDistance > distance) {
						nearDistance = distance;
						nearPlot = plot3;
						selePoint = p2;
					}
				}
			}
			// Example: a nearest plot 40 px away is selected and its popup opened; at 60 px the
			// selection is cleared. Both paths invalidate so the ring is redrawn or removed.
			if (nearDistance < 50) {
				mSelePoint = selePoint;
				invalidate();

				//キャプション(吹き出し)を表示する
				PopupWindow popupWindow = new PopupWindow(mContext);
				// The popup label is the plot's date string and its value on two lines; the rowid
				// goes with it, and the popup is shown against the parent view.
				popupWindow.setLabel(nearPlot.hiduke +
						System.getProperty("line.separator") +
						String.valueOf(nearPlot.data));
				popupWindow.setRowid(nearPlot.rowid);
				popupWindow.show(mParentView, 0, 0);
			} else {
				mSelePoint = null;
				invalidate();
			}

		}
		// Always consuming the event keeps the gesture coming to this view, which the ACTION_UP
		// check depends on.
		return true;
	}

	/**
	 * プロットするポイントを得る
	 */
	private void setPoint() {

		// Example: a 480 px view gives a 80 px date strip; 900 px gives 150, capped to 100.
		DIV_HEIGHT = getHeight() / 6;    //下に表示する日付Textのある表示域の高さ
		if (DIV_HEIGHT > 100) {
			DIV_HEIGHT = 100;
		}

		// height is the plot area only, above the date strip.
		height = getHeight() - DIV_HEIGHT;
		// Inclusive day count: earliest Jan 1 and latest Jan 31 give 31 columns.
		nx = (int) (((maxTime - minTime) / 1000 / 60 / 60 / 24)) + 1;
		// At least 1, so that dy stays finite when every value is the same.
		float divY = Math.max(this.maxWeight - this.minWeight, 1);
		ny = divY;

		// Example: width 1080 and nx 31 give 34.84, reduced by 1 to 33.84; the reduction gets
		// smaller as nx grows.
		dx = (float) (width - GRAPH_MARGINRIGHT) / nx;
		if (nx <= 31) {
			dx = dx - 1;
		} else if (nx <= 62) {
			dx = dx - 0.5F;
		} else if (nx <= 155) {
			dx = dx - 0.2F;
		} else {
			dx = dx - 0.1F;
		}
		// Example: a 400 px plot area over a span of 10 gives 40 px per value unit.
		dy = height / divY;

	}

	/**
	 * 画面描画
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		int graphtext = getResources().getColor(R.color.graphtext);
		int graytext = getResources().getColor(R.color.graytext);
		int back = getResources().getColor(R.color.back);
		int graphmax = getResources().getColor(R.color.graphmax);
		int graphmin = getResources().getColor(R.color.graphmin);
		int titleColor = getResources().getColor(R.color.titlecolor);

		// The background is filled before the empty checks, so a view with no plots still shows a
		// plain fill.
		canvas.drawColor(graphtext);
		if (plots == null) {
			return;
		}
		if (plots.size() <= 0) {
			return;
		}

		// Recomputes the layout from the current size before any coordinate is used.
		setPoint();

		//日付をループさせる変数
		Calendar cal = Calendar.getInstance();
		long today = cal.getTimeInMillis() / 1000 / 60 / 60 / 24;
		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// The calendar is rewound to the first date; the column loop advances it one day per
		// column.
		cal.setTimeInMillis(this.minTime);

		//日付領域の背景のペイント
		Paint paint_gray = new Paint();
		paint_gray.setStyle(Paint.Style.FILL);
		paint_gray.setColor(graytext);
		//今日を表すバーのペイント
		Paint paint_gray2 = new Paint();
		paint_gray2.setStyle(Paint.Style.FILL);
		paint_gray2.setColor(back);

		//縦線を書くペイント
		Paint paint_gray3 = new Paint();
		paint_gray3.setAntiAlias(true);
		paint_gray3.setStyle(Paint.Style.STROKE);
		paint_gray3.setStrokeWidth(0.5F);
		paint_gray3.setColor(graytext);
		//月初めの縦線を書くペイント
		Paint paint_gray4 = new Paint();
		paint_gray4.setAntiAlias(true);
		paint_gray4.setStyle(Paint.Style.STROKE);
		paint_gray4.setStrokeWidth(1);
		paint_gray4.setColor(graytext);

		int maxColor = graphmax;
		Paint paint_max = new Paint();
		paint_max.setAntiAlias(true);
		paint_max.setStyle(Paint.Style.STROKE);
		paint_max.setStrokeWidth(2);
		paint_max.setColor(maxColor);
		int minColor = graphmin;
		Paint paint_min = new Paint();
		paint_min.setAntiAlias(true);
		paint_min.setStyle(Paint.Style.STROKE);
		paint_min.setStrokeWidth(2);
		paint_min.setColor(minColor);

		//月を書くペイント
		Paint paint_monttext = new Paint();
		paint_monttext.setAntiAlias(true);
		paint_monttext.setTextSize(24);
		paint_monttext.setColor(graphtext);
		//日を書くペイント
		Paint paint_monttext2 = new Paint();
		paint_monttext2.setAntiAlias(true);
		paint_monttext2.setTextSize(24);
		paint_monttext2.setColor(graphtext);
		Paint.FontMetrics fontMetrics_monttext2 = paint_monttext2.getFontMetrics();
		// Line height of the day text, used to stack the month and day labels inside the date
		// strip.
		float report_monttexty = fontMetrics_monttext2.descent - fontMetrics_monttext2.ascent;
		float report_monttexty2;
		float report_monttexty3 = DIV_HEIGHT / 2;
		// Example: with an 80 px strip and a 28 px text height, 40 - 14 - 28 is below 0, so labels
		// stack from the top: month at 19 and day at 47.
		if ((DIV_HEIGHT / 2 - report_monttexty / 2 - report_monttexty) < 0) {
			report_monttexty3 = report_monttexty + 5 + report_monttexty / 2;
			report_monttexty2 = report_monttexty / 2 + 5;
		} else {
			// Example: with a 100 px strip, the month sits at 50 - 28 = 22 and the day at the
			// centre line, 50. DIV_HEIGHT / 2 is integer division.
			report_monttexty2 = DIV_HEIGHT / 2 - report_monttexty / 1;
		}

		//1/2等間隔の横線
		Paint paint_yoko = new Paint();
		paint_yoko.setAntiAlias(true);
		paint_yoko.setStyle(Paint.Style.STROKE);
		paint_yoko.setStrokeWidth(1);
		paint_yoko.setColor(graytext);
		//1/10間隔の横線
		Paint paint_yoko10 = new Paint();
		paint_yoko10.setAntiAlias(true);
		paint_yoko10.setStyle(Paint.Style.STROKE);
		paint_yoko10.setStrokeWidth(0.2F);
		paint_yoko.setColor(graytext);

		// Grid step picked from the value span: a span of 25 gives 5, a span of 8 gives 1.
		int sabun = 0;
		if (ny > 500) {
			sabun = 100;
		} else if (ny > 100) {
			sabun = 50;
		} else if (ny > 30) {
			sabun = 10;
		} else if (ny > 20) {
			sabun = 5;
		} else {
			sabun = 1;
		}

		//横線を描く
		if (mNowGraph == 1) {
			// Walks the span in steps of 0.01; exact multiples of sabun get the heavy line. With
			// sabun 1 the value is rounded to hundredths: multiples of 0.5 get heavy lines and of
			// 0.1 thin ones, e.g. min 50 with offset 0.3 gives 5030 and a thin line.
			for (int i = 0; i < ny * 100; i++) {
				float offset = i * 0.01F;
				float i_temp = this.minWeight + offset;
				if (i_temp % (sabun * 1) == 0) {
					canvas.drawLine(0, height - offset * dy, width, height - offset * dy, paint_yoko);
				} else if (sabun == 1) {
					int i_temp100 = Math.round(i_temp * 100);
					if (i_temp100 % (sabun * 50) == 0) {
						canvas.drawLine(0, height - offset * dy, width, height - offset * dy, paint_yoko);
					} else if (i_temp100 % (sabun * 10) == 0) {
						canvas.drawLine(0, height - offset * dy, width, height - offset * dy, paint_yoko10);
					}
				}
			}
		} else if (mNowGraph == 2 || mNowGraph == 4) {
			// Walks the span in half-unit steps; multiples of sabun are heavy, and with sabun 1
			// every other half step whose tenths are divisible by 5 is thin.
			for (int i = 0; i < ny * 2; i++) {
				float offset = i * 0.5F;
				float i_temp = this.minWeight + offset;
				if (i_temp % (sabun * 1) == 0) {
					canvas.drawLine(0, height - offset * dy, width, height - offset * dy, paint_yoko);
				} else if (sabun == 1 && Math.round(i_temp * 10) % (sabun * 5) == 0) {
					canvas.drawLine(0, height - offset * dy, width, height - offset * dy, paint_yoko10);
				}
			}
		} else if (mNowGraph == 5) {
			// Blood-pressure mode uses only thin lines: at multiples of sabun, or at every half
			// step when sabun is 1.
			for (int i = 0; i < ny * 2; i++) {
				float offset = i * 0.5F;
				if ((this.minWeight + offset) % (sabun * 1) == 0) {
					canvas.drawLine(0, height - offset * dy, width, height - offset * dy, paint_yoko10);
				} else if (sabun == 1) {
					canvas.drawLine(0, height - offset * dy, width, height - offset * dy, paint_yoko10);
				}
			}
		}

		//日付領域の背景を書く
		canvas.drawRect(0, height, width + 0, height + DIV_HEIGHT, paint_gray);

		// Starting at 0 forces the first column into the month branch, so the first date always
		// shows a month and a day label.
		int tempUpMonth = 0;
		for (int x = 0; x < nx; x++) {
			//今日を表すバーを描く
			int nendayo = cal.get(Calendar.YEAR); 	//年
			int tukiyo = cal.get(Calendar.MONTH) + 1; 	//月
			int hiyo = cal.get(Calendar.DAY_OF_MONTH);	//日
			int youbiyo = cal.get(Calendar.DAY_OF_WEEK);	//曜日
			if (nowYear == nendayo && nowMonth == tukiyo && nowDay == hiyo) {
				// Today's marker spans one column centred on the day, from 2 px above to 4 px
				// below the axis.
				canvas.drawRect(X_YOHAKU + dx * x - dx / 2, height - 2, X_YOHAKU + dx * x + dx / 2, height + 4, paint_gray2);
			}

			// The colour is reset each column so weekend colours do not carry over to the next
			// day.
			paint_monttext2.setColor(graphtext);
			if (youbiyo == Calendar.SUNDAY) { //日曜日
				paint_monttext2.setColor(Color.parseColor("#ff0000"));
			} else if (youbiyo == Calendar.SATURDAY) { //土曜日
				paint_monttext2.setColor(Color.parseColor("#8FC31F"));
			}

			float date_width = paint_monttext2.measureText(String.valueOf(hiyo));

			if (tempUpMonth != cal.get(Calendar.MONTH) + 1) {
				// The 1st of a month gets the 1 px line; a first column in mid-month gets the 0.5
				// px line.
				if (hiyo == 1) {
					canvas.drawLine(X_YOHAKU + dx * x, 0, X_YOHAKU + dx * x, height, paint_gray4);
				} else {
					canvas.drawLine(X_YOHAKU + dx * x, 0, X_YOHAKU + dx * x, height, paint_gray3);
				}

				//月を書く
				float month_width = paint_monttext2.measureText(String.valueOf(cal.get(Calendar.MONTH) + 1));
				String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
				canvas.drawText(month, X_YOHAKU + dx * x - month_width / 2, height + report_monttexty2, paint_monttext);

				// In month mode 4 the day number at a month change is dropped when the graph fits
				// the screen.
				if (mNowGraphMonth == 4) {
					if (!mIsFit) {
						canvas.drawText(String.valueOf(hiyo), X_YOHAKU + dx * x - date_width / 2, height + report_monttexty3, paint_monttext2);
					}
				} else {
					canvas.drawText(String.valueOf(hiyo), X_YOHAKU + dx * x - date_width / 2, height + report_monttexty3, paint_monttext2);
				}
			} else {
				boolean bDrawLine = false;
				// Fit mode labels sparsely (every 5, 10 or 15 days, or only the 1st); wider
				// non-fit graphs label every 1, 2, 5 or 10 days.
				if (mIsFit) {
					if (mNowGraphMonth == 1) {
						if (hiyo % 5 == 0) { //5日毎に縦線と数字をつける
							bDrawLine = true;
						}
					} else if (mNowGraphMonth == 2) {
						if (hiyo % 10 == 0) { //10日毎に縦線と数字をつける
							bDrawLine = true;
						}
					} else if (mNowGraphMonth == 3) {
						if (hiyo % 15 == 0) { //15日毎に縦線と数字をつける
							bDrawLine = true;
						}
					} else if (mNowGraphMonth == 4) {
						if (hiyo == 1) { //一日だけに縦線と数字をつける
							bDrawLine = true;
						}
					}
				} else {
					if (mNowGraphMonth == 1) {
						if (hiyo % 1 == 0) { //毎日縦線と数字をつける
							bDrawLine = true;
						}
					} else if (mNowGraphMonth == 2) {
						if (hiyo % 2 == 0) { //2日毎に縦線と数字をつける
							bDrawLine = true;
						}
					} else if (mNowGraphMonth == 3) {
						if (hiyo % 5 == 0) { //5日毎に縦線と数字をつける
							bDrawLine = true;
						}
					} else if (mNowGraphMonth == 4) {
						if (hiyo % 10 == 0) { //10日毎に縦線と数字をつける
							bDrawLine = true;
						}
					}
				}
				if (bDrawLine) {
					canvas.drawLine(X_YOHAKU + dx * x, 0, X_YOHAKU + dx * x, height, paint_gray3);

					if (mNowGraphMonth == 1) {
						canvas.drawText(String.valueOf(hiyo), X_YOHAKU + dx * x - date_width / 2, height + report_monttexty3, paint_monttext2);
					} else {
						// Outside mode 1 the 30th keeps its line but not its number.
						if ((hiyo % 30) != 0) { //30日には数字をつけない
							canvas.drawText(String.valueOf(hiyo), X_YOHAKU + dx * x - date_width / 2, height + report_monttexty3, paint_monttext2);
						}
					}
				}
			}
			// The month is saved before advancing, so the next column can detect a month change.
			tempUpMonth = cal.get(Calendar.MONTH) + 1;
			cal.add(Calendar.DAY_OF_MONTH, +1);
		}

		//枠線を描く
		int flameColor = getResources().getColor(R.color.graytext);

		paint.setColor(flameColor);
		paint.setStrokeWidth(4);
		// Draws the left and bottom axes 2 px in from the edges with a 4 px stroke.
		canvas.drawLines(new float[]{
				2, 0, 2, height - 2,
				2, height - 2, width - 2, height - 2
		}, paint);
		paint.setColor(Color.rgb(0, 0, 25));
		paint.setStrokeWidth(2);

		//データがあるプロットの丸を書くペイント
		Paint paint_line = new Paint();
		int linecolor = getResources().getColor(R.color.graytext);

		paint_line.setAntiAlias(true);
		paint_line.setColor(linecolor);
		paint_line.setStrokeWidth(2);

		Paint paint_point = new Paint();
		int pointcolor = Color.parseColor("#FFFFFF");
		paint_point.setAntiAlias(true);
		paint_point.setColor(pointcolor);
		paint_point.setStrokeWidth(2);

		//最大と最小を表すペイント
		Paint paint_line_max = new Paint();
		maxColor = getResources().getColor(R.color.graphmax);
		paint_line_max.setColor(maxColor);
		paint_line_max.setStrokeWidth(2);
		Paint paint_line_min = new Paint();
		minColor = getResources().getColor(R.color.graphmin);
		paint_line_min.setColor(minColor);
		paint_line_min.setStrokeWidth(2);

		//データが無い場合の点のペイント
		Paint paint_nodata = new Paint();
		paint_nodata.setColor(getResources().getColor(R.color.graytext));
		paint_nodata.setStrokeWidth(2);

		//プロットとプロットを結ぶ線を書くペイント
		Paint paint_point2 = new Paint();
		int dataColor = getResources().getColor(R.color.graytext);

		paint_point2.setAntiAlias(true);
		paint_point2.setColor(dataColor);
		paint_point2.setStrokeWidth(3);

		//最大値と最小値の数値を書くペイント
		paint_date.setColor(maxColor);

		//最小値のペイント
		Paint paint_date2 = new Paint();
		paint_date2.setAntiAlias(true);
		paint_date2.setTextSize(24);
		paint_date2.setColor(minColor);

		//線を書く
		for (int x = 0; x < 2; x++) {    //血圧の場合は2種のlineを書くため

			List<Plot> plots3 = new ArrayList<Plot>();
			float maxRealWeight3 = this.maxRealWeight;
			float minRealWeight3 = this.minRealWeight;
			if (x == 1) { //2系列目の線を書く
				maxRealWeight3 = this.maxRealWeight2;
				minRealWeight3 = this.minRealWeight2;
			}
			// Reset each pass because the end of the previous pass switches this paint to the back
			// colour.
			paint_point2.setColor(dataColor);

			if (x == 0) {
				plots3 = plots;
			} else if (x == 1) {
				plots3 = plots2;
			}
			if (plots3 == null) {
				break;
			}

			PointF oldPoint = null;
			boolean maxLineDraw = false;
			boolean minLineDraw = false;
			int i = 0;

			for (Plot data : plots3) {
				// Example: maxWeight 60 with dy 40 puts 55 at py 200; day index 3 with dx 34 gives
				// px 30 + 102 = 132, or 149 for a half plot.
				float px = X_YOHAKU + dx * (data.time - (minTime / 1000 / 60 / 60 / 24)) + (dx * data.half)/2;
				float py = (maxWeight - data.data) * dy;

				// The previous plot, or the plot itself for the first one, supplies the zero check
				// that decides whether a segment is drawn.
				Plot oldTemp;
				if (i > 0) {
					oldTemp = plots3.get(i - 1);
				} else {
					oldTemp = plots3.get(0);
				}

				// The first plot starts from itself, so its segment has zero length.
				if (oldPoint == null) {
					oldPoint = new PointF(px, py);
				}

				boolean bLateDraw = true; //プロットを入れたか
				// Graph 1 and graph 5 join two points only when both values are above 0; graphs 2
				// and 4 join every consecutive pair.
				if (this.mNowGraph == 1) {
					if (data.data > 0 && oldTemp.data > 0) {
						canvas.drawLine(px, py, oldPoint.x, oldPoint.y, paint_point2);
					} else {
						bLateDraw = false;
					}
				} else if (this.mNowGraph == 2 || this.mNowGraph == 4) {
					canvas.drawLine(px, py, oldPoint.x, oldPoint.y, paint_point2);
				} else if (this.mNowGraph == 5) {
					if (data.data > 0 && oldTemp.data > 0) {
						canvas.drawLine(px, py, oldPoint.x, oldPoint.y, paint_point2);
					}
				}
				oldPoint = new PointF(px, py); //必ずセットしないとlineが抜けるため

				// Only graph 1 can clear this flag, and when it does the max/min markers are
				// skipped for that plot.
				if (bLateDraw) {
					if (data.kubun == null) {
						canvas.drawCircle(px, py, 3, paint_nodata); //データ無い場合の点
					} else if (data.data == maxRealWeight3) {
						String d = String.valueOf(data.data);
						float date_width2 = paint_date.measureText(d);
						canvas.drawCircle(px, py, 6, paint_line_max);
						if (maxLineDraw == false) {
							canvas.drawText(d, px - date_width2 / 2, py - 20, paint_date);
						}
						maxLineDraw = true;
					} else if (data.data == minRealWeight3) {
						float date_width3 = paint_date.measureText("");
						canvas.drawCircle(px, py, 6, paint_line_min);
						if (minLineDraw == false) {
							float y = py + 30;
							canvas.drawText("", px - date_width3 / 2, y, paint_date);
							canvas.drawText(String.valueOf(data.data), px + date_width3 / 2, y, paint_date2);
						}
						minLineDraw = true;
					}
				}
				// Saved positive readings get a 6 px ring; half-shifted ones also get a white
				// centre dot.
				if (data.data > 0 && data.kubun != null) {
					canvas.drawCircle(px, py, 6, paint_line);
					if (data.half > 0) {
						canvas.drawCircle(px, py, 3, paint_point);
					}
				}

				i++;
			}

			//最大と最小の横線を書く
			paint_point2.setColor(back);
			paint_point2.setStrokeWidth(3);
			paint_nodata.setColor(back);
			// Horizontal lines across the full width at the series' real maximum and minimum.
			float maxy = (maxWeight - maxRealWeight3) * dy;
			canvas.drawLine(0, maxy, width, maxy, paint_line_max);
			float miny = (maxWeight - minRealWeight3) * dy;
			canvas.drawLine(0, miny, width, miny, paint_line_min);
		}
		// Drawn last so the selection ring sits above all lines and markers: an 8 px red circle
		// with a 3 px white centre.
		if (mSelePoint != null) {
			//大きめの円を書いて、選択を知らせる
			paint_line_min.setColor(Color.parseColor("#FF0000"));
			canvas.drawCircle(mSelePoint.x, mSelePoint.y, 8, paint_line_min);
			paint_line_min.setColor(Color.parseColor("#FFFFFF"));
			canvas.drawCircle(mSelePoint.x, mSelePoint.y, 3, paint_line_min);
		}

	}

	/**
	 * データを格納する
	 * @param dayevents
	 */
	public void setData(List<Dayevent> dayevents) {

		plots = new ArrayList<Plot>();	//1系列目のプロット
		plots2 = new ArrayList<Plot>(); //2系列目のプロット(Ketuatu12/Ketuatu22)

		// Minima start at Float.MAX_VALUE and maxima at 0, so the first positive reading sets
		// both; readings of 0 or below are never counted.
		minWeight = Float.MAX_VALUE;
		maxWeight = 0;

		minWeight1 = Float.MAX_VALUE;
		maxWeight1 = 0;
		minWeight2 = Float.MAX_VALUE;
		maxWeight2 = 0;

		minTime = Long.MAX_VALUE;
		maxTime = 0;

		Calendar cal = Calendar.getInstance();

		int kosuAll = 0; //グラフすべての平均のため
		float goukeiAll = 0;

		int kosu1 = 0;	//1系列目の平均のため
		float goukei1 = 0;

		int kosu2 = 0;	//2系列目の平均のため
		float goukei2 = 0;

		for (Dayevent dayevent : dayevents) {
			cal = UtilString.toCalendar(dayevent.getHiduke(), cal);
			long time = cal.getTimeInMillis();

			float weight1 = 0;
			float weight2 = 0;
			float weight3 = 0;
			float weight4 = 0;

			if (mNowGraph == 2) { //体重
				// A field that fails checkNum counts as 0, which keeps it out of the averages, the
				// extremes and the saved plots.
				weight1 = UtilString.checkNum(dayevent.getWeight1()) ? Float.valueOf(dayevent.getWeight1()) : 0;
				weight2 = UtilString.checkNum(dayevent.getWeight2()) ? Float.valueOf(dayevent.getWeight2()) : 0;
			} else if (mNowGraph == 4) { //体脂肪
				weight1 = UtilString.checkNum(dayevent.getTaisibo1()) ? Float.valueOf(dayevent.getTaisibo1()) : 0;
				weight2 = UtilString.checkNum(dayevent.getTaisibo2()) ? Float.valueOf(dayevent.getTaisibo2()) : 0;
			} else if (mNowGraph == 5) { //血圧
				weight1 = UtilString.checkNum(dayevent.getKetuatu11()) ? Float.valueOf(dayevent.getKetuatu11()) : 0; //Ketuatu11
				weight2 = UtilString.checkNum(dayevent.getKetuatu12()) ? Float.valueOf(dayevent.getKetuatu12()) : 0; //Ketuatu12
				weight3 = UtilString.checkNum(dayevent.getKetuatu21()) ? Float.valueOf(dayevent.getKetuatu21()) : 0; //ketuatu21
				weight4 = UtilString.checkNum(dayevent.getKetuatu22()) ? Float.valueOf(dayevent.getKetuatu22()) : 0; //ketuatu22
			}

			//平均のための合計と個数
			if (weight1 > 0 && dayevent.getRowid() != null) {
				goukeiAll += weight1;
				goukei1 += weight1;
				kosuAll++;
				kosu1++;
			}
			if (weight3 > 0 && dayevent.getRowid() != null) {
				goukeiAll += weight3;
				goukei1 += weight3;
				kosuAll++;
				kosu1++;
			}
			if (weight2 > 0 && dayevent.getRowid() != null) {
				goukeiAll += weight2;
				goukei2 += weight2;
				kosuAll++;
				kosu2++;
			}
			if (weight4 > 0 && dayevent.getRowid() != null) {
				goukeiAll += weight4;
				goukei2 += weight4;
				kosuAll++;
				kosu2++;
			}

			// The overall extremes cover every positive reading; series one tracks weight1 and
			// weight3, series two weight2 and weight4.
			if (weight1 > 0) {
				if (weight1 > maxWeight) {
					maxWeight = weight1;
					maxRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight1 < minWeight) {
					minWeight = weight1;
					minRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight1 > maxWeight1) {
					maxWeight1 = weight1;
					maxRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight1 < minWeight1) {
					minWeight1 = weight1;
					minRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
			}
			if (weight3 > 0) {
				if (weight3 > maxWeight) {
					maxWeight = weight3;
					maxRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight3 < minWeight) {
					minWeight = weight3;
					minRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight3 > maxWeight1) {
					maxWeight1 = weight3;
					maxRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight3 < minWeight1) {
					minWeight1 = weight3;
					minRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
			}
			if (weight2 > 0) {
				if (weight2 > maxWeight) {
					maxWeight = weight2;
					maxRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight2 < minWeight) {
					minWeight = weight2;
					minRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight2 > maxWeight2) {
					maxWeight2 = weight2;
					maxRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight2 < minWeight2) {
					minWeight2 = weight2;
					minRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
			}
			if (weight4 > 0) {
				if (weight4 > maxWeight) {
					maxWeight = weight4;
					maxRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight4 < minWeight) {
					minWeight = weight4;
					minRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight4 > maxWeight2) {
					maxWeight2 = weight4;
					maxRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
				if (weight4 < minWeight2) {
					minWeight2 = weight4;
					minRealTime = (int) (time / 1000 / 60 / 60 / 24);
				}
			}

			// time_temp is the day number stored in Plot, while minTime and maxTime stay in
			// milliseconds and include placeholder dates.
			int time_temp = (int) (time / 1000 / 60 / 60 / 24);
			if (time > maxTime) {
				maxTime = time;
			}
			if (time < minTime) {
				minTime = time;
			}

			// A date without a rowid becomes a placeholder with a null kubun and rowid -1.
			if (dayevent.getRowid() == null) {
				if (this.mNowGraph == 1) {
					plots.add(new Plot(time_temp, 0, null, 0, "", "", "", dayevent.getHiduke(), -1));
				} else if (this.mNowGraph == 2) {
					plots.add(new Plot(time_temp, weight1, null, 0, "", "", "", dayevent.getHiduke(), -1));
				} else if (this.mNowGraph == 4) {
					plots.add(new Plot(time_temp, weight1, null, 0, "", "", "", dayevent.getHiduke(), -1));
				} else if (this.mNowGraph == 5) {
					plots.add(new Plot(time_temp, 0, null, 0, "", "", "", dayevent.getHiduke(), -1));
					plots2.add(new Plot(time_temp, 0, null, 0, "", "", "", dayevent.getHiduke(), -1));
				}
			} else {
				if (this.mNowGraph == 1) {
					plots.add(new Plot(time_temp, weight1, "Y", 0, "", "", "", dayevent.getHiduke(), dayevent.getRowid()));
				} else if (this.mNowGraph == 2 || this.mNowGraph == 4) {
					// Graphs 2 and 4 put both readings into plots, the half-shifted second reading
					// first; lines join plots in list order.
					if (weight2 > 0) {
						plots.add(new Plot(time_temp, weight2, "Y", 1, "", "", "", dayevent.getHiduke(), dayevent.getRowid()));
					}
					if (weight1 > 0) {
						plots.add(new Plot(time_temp, weight1, "Y", 0, "", "", "", dayevent.getHiduke(), dayevent.getRowid()));
					}
				} else if (this.mNowGraph == 5) {
					// Graph 5 sends weight3 and weight1 to plots and weight4 and weight2 to
					// plots2, the second of each pair shifted half a day.
					if (weight3 > 0) { //Ketuatu21はplotsに追加
						plots.add(new Plot(time_temp, weight3, "Y", 1, "", "", "", dayevent.getHiduke(), dayevent.getRowid()));
					}
					if (weight1 > 0) { //Ketuatu11はplotsに追加
						plots.add(new Plot(time_temp, weight1, "Y", 0, "", "", "", dayevent.getHiduke(), dayevent.getRowid()));
					}

					if (weight4 > 0) { //Ketuatu22はplots2に追加
						plots2.add(new Plot(time_temp, weight4, "Y", 1, "", "", "", dayevent.getHiduke(), dayevent.getRowid()));
					}
					if (weight2 > 0) { //Ketuatu12はplots2に追加
						plots2.add(new Plot(time_temp, weight2, "Y", 0, "", "", "", dayevent.getHiduke(), dayevent.getRowid()));
					}
				}
			}
		}

		// With no positive reading, the max stays below the min, and both become 0.
		if (maxWeight < minWeight) {
			maxWeight = 0;
			minWeight = 0;
		}

		maxRealWeight = maxWeight1;
		minRealWeight = minWeight1;
		maxRealWeight2 = maxWeight2;
		minRealWeight2 = minWeight2;

		// For graphs 2 and 4 the two series share one line, so the real max/min is taken across
		// both.
		if (this.mNowGraph == 2 || this.mNowGraph == 4) {
			//1系列にまとめて最大と最小を出す
			if (maxWeight1 < maxWeight2) {
				maxRealWeight = maxWeight2;
			}
			if (minWeight1 > minWeight2) {
				minRealWeight = minWeight2;
			}
			maxRealWeight2 = 0;
			minRealWeight2 = 0;
		}

		// Each count is checked so that an empty set gives 0 instead of dividing by zero.
		if (kosuAll == 0) {
			mHeikin = 0;
		} else {
			mHeikin = goukeiAll / kosuAll;
		}
		if (kosu1 == 0) {
			mHeikin1 = 0;
		} else {
			mHeikin1 = goukei1 / kosu1;
		}
		if (kosu2 == 0) {
			mHeikin2 = 0;
		} else {
			mHeikin2 = goukei2 / kosu2;
		}

		//グラフの上下限を整形する -------------
		float maxWeight3 = maxWeight;
		float minWeight3 = minWeight;

		// Example: readings 52.3 to 58.7 give 59 and 52, range 7, padded by 1 to 60 and 51.
		maxWeight = (int) Math.ceil(maxWeight3); //１の位まで切り上げる
		minWeight = (int) minWeight3; //小数点以下カット

		int rangeMax = (int) ((maxWeight - minWeight)); //最大と最小の差
		if (rangeMax > 30) {
			maxWeight += 10;
			minWeight -= 10;
		} else if (rangeMax > 10) {
			maxWeight += 2;
			minWeight -= 2;
		} else if (rangeMax > 5) {
			maxWeight += 1;
			minWeight -= 1;
		} else if (rangeMax > 3) {
			maxWeight += 0.5F;
			minWeight -= 0.5F;
		} else {
			//差が小さい場合は上下に余白をつける
			if ((maxWeight - maxWeight3) < 0.5) {
				maxWeight = maxWeight + 0.5F;
			}
			if ((minWeight3 - minWeight) < 0.5) {
				minWeight = minWeight - 0.5F;
			}
			if ((minWeight3 - minWeight) > 0.5) {
				minWeight = minWeight + 0.5F;
			}
		}
	}

	/**
	 * Returns the padded axis bound set by setData, not the raw reading.
	 */
	public float getMaxWeight() {
		return maxWeight;
	}

	public float getMinWeight() {
		return minWeight;
	}

	public float getHeikin() {
		return mHeikin;
	}

	public float getHeikin1() {
		return mHeikin1;
	}

	public float getHeikin2() {
		return mHeikin2;
	}

}
