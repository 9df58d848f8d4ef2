package com.vellafen.wupin.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Date and time wheels side by side: year, month, day, hour, minute. setType picks the wheels
 * shown (TYPE_DATE, TYPE_TIME or TYPE_DATE_TIME); callers may then hide single wheels. The start and
 * end dates bound the year wheel. Every turn of a wheel reports the selected date to the listener.
 */
public class DateTimePickerView extends LinearLayout {

    public static final int TYPE_DATE = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_DATE_TIME = 2;

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Calendar calendar);
    }

    /**
     * One wheel; cyclic means it wraps from its last value to its first. Not cyclic at first.
     */
    public static class PickerView extends NumberPicker {

        public PickerView(Context context) {
            super(context);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            setWrapSelectorWheel(false);
        }

        public void setCyclic(boolean cyclic) {
            setWrapSelectorWheel(cyclic);
        }
    }

    private final PickerView mYear;
    private final PickerView mMonth;
    private final PickerView mDay;
    private final PickerView mHour;
    private final PickerView mMinute;
    private Calendar mStart;
    private Calendar mEnd;
    private Calendar mSelected = Calendar.getInstance();
    private OnSelectedDateChangedListener mListener;

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mYear = addWheel(context);
        mMonth = addWheel(context);
        mDay = addWheel(context);
        mHour = addWheel(context);
        mMinute = addWheel(context);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mHour.setMinValue(0);
        mHour.setMaxValue(23);
        mMinute.setMinValue(0);
        mMinute.setMaxValue(59);
        showSelected();
    }

    private PickerView addWheel(Context context) {
        PickerView wheel = new PickerView(context);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelChanged();
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setStartDate(Calendar start) {
        mStart = start;
        showSelected();
    }

    public void setEndDate(Calendar end) {
        mEnd = end;
        showSelected();
    }

    public void setSelectedDate(Calendar selected) {
        mSelected = (Calendar) selected.clone();
        showSelected();
    }

    public void setType(int type) {
        int date = type == TYPE_TIME ? GONE : VISIBLE;
        int time = type == TYPE_DATE ? GONE : VISIBLE;
        mYear.setVisibility(date);
        mMonth.setVisibility(date);
        mDay.setVisibility(date);
        mHour.setVisibility(time);
        mMinute.setVisibility(time);
    }

    public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
        mListener = listener;
    }

    public PickerView getYearPickerView() {
        return mYear;
    }

    public PickerView getMonthPickerView() {
        return mMonth;
    }

    public PickerView getDayPickerView() {
        return mDay;
    }

    /**
     * The day-of-month wheel, the same as getDayPickerView.
     */
    public PickerView getDatePickerView() {
        return mDay;
    }

    public PickerView getHourPickerView() {
        return mHour;
    }

    public PickerView getMinutePickerView() {
        return mMinute;
    }

    /**
     * Sets the wheels' ranges and values from the selected date. The year wheel spans the start to
     * the end year and always holds the selected year.
     */
    private void showSelected() {
        int year = mSelected.get(Calendar.YEAR);
        int minYear = mStart == null ? year : Math.min(year, mStart.get(Calendar.YEAR));
        int maxYear = mEnd == null ? year : Math.max(year, mEnd.get(Calendar.YEAR));
        // Minimum, maximum, minimum again: the range never ends below its start on the way.
        mYear.setMinValue(Math.min(minYear, mYear.getMaxValue()));
        mYear.setMaxValue(maxYear);
        mYear.setMinValue(minYear);
        mYear.setValue(year);
        mMonth.setValue(mSelected.get(Calendar.MONTH) + 1);
        mDay.setMinValue(1);
        mDay.setMaxValue(mSelected.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(mSelected.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(mSelected.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(mSelected.get(Calendar.MINUTE));
    }

    private void onWheelChanged() {
        Calendar calendar = (Calendar) mSelected.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, mYear.getValue());
        calendar.set(Calendar.MONTH, mMonth.getValue() - 1);
        // The day is kept within the new month, e.g. 31 March moved to April gives 30 April.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, mHour.getValue());
        calendar.set(Calendar.MINUTE, mMinute.getValue());
        mSelected = calendar;
        showSelected();
        if (mListener != null) {
            mListener.onSelectedDateChanged((Calendar) calendar.clone());
        }
    }
}
