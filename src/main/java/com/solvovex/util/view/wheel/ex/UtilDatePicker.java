/*
 * Shows a three-wheel year, month and day picker in a dialog and reports the chosen parts to an
 * OnDatePickedListener. The constructors must run initData before initUI, because initUI builds
 * the wheel adapters from the year, month and day lists that initData fills. The shared state is
 * year_value, month_value and day_value: each is a suffixed display string such as "2024年", "02月"
 * or "09日", and it must equal an entry of its list for the wheel to be moved to it. Changing the
 * year or month rebuilds the day wheel through refreshDayPicker so its length fits the month, and
 * OK passes the three held strings to onSure.
 */
package com.solvovex.util.view.wheel.ex;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvovex.util.view.wheel.ArrayWheelAdapter;
import com.solvovex.util.view.wheel.OnWheelChangedListener;
import com.solvovex.util.view.wheel.WheelView;
import com.solvovex.util.widget.CustomDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import xrz.solvovex.R;

public class UtilDatePicker {
	/**
	 * Context used to inflate the picker layout and to build the dialog.
	 */
	private Activity activity;

	/* data begin */
	private final String DateTimeZone = "GMT+8";

	/** 设置日期的数字格式 */
	private final String DateNumType = "00";

	/** 设置日期的数据格式 */
	private final String DataFormatType = "yyyy年MM月dd日";

	private final String DateStringYear = "年";

	private final String DateStringMonth = "月";

	private final String DateStringDay = "日";

	/**
	 * Held year text, e.g. "2024年"; refreshUI finds its wheel position by exact string match
	 * against years.
	 */
	String year_value = "";

	String month_value = "";

	String day_value = "";

	ArrayList<String> years;

	ArrayList<String> months;

	ArrayList<String> days;

	/**
	 * The "00" pattern pads to two digits, so 9 becomes "09" and month and day strings match the
	 * list entries.
	 */
	DecimalFormat numformat = null;

	/**
	 * Parses setDate input with the "yyyy年MM月dd日" pattern; as a SimpleDateFormat it is lenient by
	 * default.
	 */
	SimpleDateFormat sdateformat = null;

	/* ui begin */
	WheelView pv_year, pv_month, pv_day;

	CustomDialog builder = null;

	/**
	 * Number of rows each wheel shows at once.
	 */
	int visiviableNum = 5;

	/**
	 * Current day entries; refreshDayPicker replaces this array, and the day listener indexes
	 * whichever array is current.
	 */
	String[] array_days;

	/* callback begin */
	OnDatePickedListener datePickedListener = null;

	public UtilDatePicker(Activity activity) {
		this.activity = activity;

		initData();
		initUI();
	}

	/**
	 * Same as the one-argument form, then moves the wheels to date; a null, empty or unparsable
	 * date keeps today's values.
	 */
	public UtilDatePicker(Activity activity, String date) {
		this.activity = activity;

		initData();
		initUI();
		setDate(date);
	}

	private void initData() {
		numformat = new DecimalFormat(DateNumType);
		sdateformat = new SimpleDateFormat(DataFormatType);

		Date d = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);

		// Starts from today's date; Calendar.MONTH is zero-based, so January (0) becomes "01月".
		year_value = (cal.get(Calendar.YEAR) + DateStringYear);
		month_value = (numformat.format(cal.get(Calendar.MONTH) + 1) + DateStringMonth);
		day_value = (numformat.format(cal.get(Calendar.DAY_OF_MONTH)) + DateStringDay);

		years = new ArrayList<String>();
		// Gives 201 year entries, 1900年 to 2100年; a year outside this range matches no entry in
		// refreshUI.
		for (int i = 1900; i <= 2100; i++) {
			years.add(i + DateStringYear);
		}

		months = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			months.add(numformat.format(i) + DateStringMonth);
		}

		days = new ArrayList<String>();
		// Starts with 30 entries; refreshDayPicker replaces them with the length of the selected
		// month.
		for (int i = 1; i < 31; i++) {
			days.add(numformat.format(i) + DateStringDay);
		}
	}

	private void initUI() {

		View pview = LayoutInflater.from(activity).inflate(R.layout.layout_wheel_date, null);

		pv_year = (WheelView) pview.findViewById(R.id.pv_year);
		pv_month = (WheelView) pview.findViewById(R.id.pv_month);
		pv_day = (WheelView) pview.findViewById(R.id.pv_day);

		TextView tv_show_cancle = (TextView) pview.findViewById(R.id.tv_show_cancle);
		TextView tv_show_ok = (TextView) pview.findViewById(R.id.tv_show_ok);

		// Final local copy so the year listener can index it; years is not rebuilt later.
		final String[] array_years = years.toArray(new String[years.size()]);
		pv_year.setAdapter(new ArrayWheelAdapter<String>(array_years));
		pv_year.setVisibleItems(visiviableNum);
		pv_year.setCurrentItem(0);

		final String[] array_months = months.toArray(new String[months.size()]);
		pv_month.setAdapter(new ArrayWheelAdapter<String>(array_months));
		pv_month.setVisibleItems(visiviableNum);
		pv_month.setCurrentItem(0);

		array_days = days.toArray(new String[days.size()]);
		pv_day.setAdapter(new ArrayWheelAdapter<String>(array_days));
		pv_day.setVisibleItems(visiviableNum);
		pv_day.setCurrentItem(0);

		pv_year.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index maps straight to the array entry; the day wheel is rebuilt
				// because February's length depends on the year.
				year_value = array_years[newValue];
				refreshDayPicker();
			}
		});

		pv_month.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				month_value = array_months[newValue];
				refreshDayPicker();
			}
		});

		pv_day.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// array_days is read when the event fires, so after a rebuild the index refers to
				// the new array.
				day_value = array_days[newValue];
			}
		});

		builder = new CustomDialog(activity, R.style.my_dialog).create(pview, true, 1.0f, 0.4f, 1.0f);

		tv_show_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (datePickedListener != null) {
					datePickedListener.onCancle();
				}
				if (builder != null && builder.isShowing()) {
					builder.dismiss();
				}
			}

		});
		tv_show_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = year_value + month_value + day_value;
				if (datePickedListener != null) {
					// Reports the suffixed strings as held, e.g. "2024年", "02月", "29日", not
					// numbers.
					datePickedListener.onSure(year_value, month_value, day_value);
				}
				if (builder != null && builder.isShowing()) {
					builder.dismiss();
				}
			}

		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (datePickedListener != null) {
					datePickedListener.onDismiss();
				}

			}
		});

		// Moves the wheels from their initial index 0 to today's values and sizes the day wheel
		// for the current month.
		refreshUI();
	}

	/**
	 * 显示日期选择框
	 */
	public void show() {

		if (builder != null && !builder.isShowing()) {
			builder.show();
		}

	}

	/**
	 * 设置显示的日期,是一个"yyyy年MM月dd日"格式的字符串
	 * 
	 * @param date
	 */
	public void setDate(String date) {
		// A null or empty date leaves the current selection untouched.
		if (date == null || date.length() == 0) {
			return;
		}

		try {

			// Lenient parsing rolls an out-of-range day over: "2023年02月30日" becomes 2 March 2023.
			Date d = sdateformat.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);

			year_value = (cal.get(Calendar.YEAR) + DateStringYear);
			month_value = (numformat.format(cal.get(Calendar.MONTH) + 1) + DateStringMonth);
			day_value = (numformat.format(cal.get(Calendar.DAY_OF_MONTH)) + DateStringDay);

			refreshUI();
		} catch (ParseException e) {
			// A parse failure only logs; the held values and the wheels stay as they were.
			e.printStackTrace();
		}

	}

	/*
	 * 更新某一项的值
	 */
	private void refreshUI() {

		if (year_value != null && year_value.length() > 0) {
			// On an exact match the wheel moves and the day wheel is rebuilt for that year; with
			// no match the wheel stays put while year_value keeps its text.
			for (int i = 0; i < years.size(); i++) {
				if (year_value.equals(years.get(i))) {
					pv_year.setCurrentItem(i);
					refreshDayPicker();
				}
			}
		} else {
			// An empty year falls back to the first entry, "1900年".
			year_value = years.get(0);
			refreshDayPicker();
		}

		if (month_value != null && month_value.length() > 0) {
			for (int i = 0; i < months.size(); i++) {
				if (month_value.equals(months.get(i))) {
					pv_month.setCurrentItem(i);
					refreshDayPicker();
				}
			}
		} else {
			month_value = months.get(0);
			refreshDayPicker();
		}

		if (day_value != null && day_value.length() > 0) {
			// Runs over array_days as rebuilt above, so refreshDayPicker has already clamped a day
			// beyond the month's length.
			for (int i = 0; i < array_days.length; i++) {
				if (day_value.equals(array_days[i])) {
					pv_day.setCurrentItem(i);
				}
			}
		} else {
			day_value = array_days[0];
		}
	}

	private void refreshDayPicker() {
		// Strips the suffixes to get numbers: "2024年" gives 2024 and "02月" gives 2, so both
		// strings must hold a suffixed number here.
		int y = Integer.parseInt(year_value.replace(DateStringYear, ""));
		int m = Integer.parseInt(month_value.replace(DateStringMonth, ""));
		days.clear();

		// 2月按闰年29天、平年28天；1、3、5、7、8、10、12月31天；4、6、9、11月30天
		if (m == 2) {
			// Gregorian leap rule: 2000 and 2024 give 29 days, while 1900 and 2023 give 28.
			if ((y % 100 == 0 && y % 400 == 0) || (y % 100 != 0 && y % 4 == 0)) {
				// The bound is exclusive, so i < 30 yields "01日" to "29日".
				for (int i = 1; i < 30; i++) {
					days.add(numformat.format(i) + DateStringDay);
				}
			} else {
				for (int i = 1; i < 29; i++) {
					days.add(numformat.format(i) + DateStringDay);
				}
			}
		} else if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
			for (int i = 1; i < 32; i++) {
				days.add(numformat.format(i) + DateStringDay);
			}
		} else if (m == 4 || m == 6 || m == 9 || m == 11) {
			for (int i = 1; i < 31; i++) {
				days.add(numformat.format(i) + DateStringDay);
			}
		}

		array_days = days.toArray(new String[days.size()]);
		// A fresh adapter replaces the old one, so the visible row count is set again.
		pv_day.setAdapter(new ArrayWheelAdapter<String>(array_days));
		pv_day.setVisibleItems(visiviableNum);

		if (day_value != null && day_value.length() > 0) {
			// Keeps the held day if the new month has it; otherwise it clamps to the last day,
			// e.g. "31日" becomes "30日" at index 29 on switching to April.
			if (days.contains(day_value)) {
				for (int i = 0; i < array_days.length; i++) {
					if (day_value.equals(array_days[i])) {
						pv_day.setCurrentItem(i);
					}
				}
			} else {
				day_value = array_days[array_days.length - 1];
				pv_day.setCurrentItem(array_days.length - 1);
			}
		} else {
			// With no held day, the last day of the month is selected.
			day_value = array_days[array_days.length - 1];
			pv_day.setCurrentItem(array_days.length - 1);
		}
	}

	/**
	 * Callbacks raised by the two dialog buttons and by the dialog's dismiss listener.
	 */
	public static interface OnDatePickedListener {

		/**
		 * 选中时的回调
		 */
		void onSure(String year, String month, String day);

		/**
		 * 取消时的回调
		 */
		void onCancle();

		/**
		 * dismiss时的回调
		 */
		void onDismiss();

	}

	/**
	 * 设置日期选择器的回调，点击确定时得到选择的日期
	 * 
	 * @param datePickedListener
	 */
	public void setOnDatePickedListener(OnDatePickedListener datePickedListener) {

		this.datePickedListener = datePickedListener;
	}

}
