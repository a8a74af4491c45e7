/*
 * Shows a three-wheel year/month/day picker for choosing a start date and an end date, and returns
 * both to the caller as yyyy-MM-dd strings. onCreate seeds the wheels from the start date passed
 * in the intent, or from today. initYearMonthDay turns a timestamp into wheel indexes before
 * initWheels builds the adapters. Every wheel change runs updateDateWheels, which rebuilds the
 * month and day ranges and writes the picked date into whichever date field has its underline
 * visible. Submitting checks the pair with DateUtils.compareDates and hands the dates back through
 * setResult.
 */
package com.veldania.priritor.GreenChina;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.league.wheel.NumericWheelAdapter;
import com.veldania.priritor.league.wheel.OnWheelChangedListener;
import com.veldania.priritor.league.wheel.WheelView;
import com.veldania.priritor.signin.DateUtils;
import com.veldania.priritor.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyAccountTimeActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * When true, the year, month and day adapters get the 年, 月 and 日 unit labels.
     */
    boolean showUnitLabels = true;
    // 选择年份限制
    private int yearSpan = 80;
    /**
     * Zero-based wheel indexes for the month and day to select. initYearMonthDay overwrites them
     * from the parsed date, so 5 and 14 only hold until that first call.
     */
    private int monthIndex = 5;
    private int dayIndex = 14;
    /**
     * Today's year, month index and day index. They are set only when initYearMonthDay runs with
     * isCurrentDay true, which happens only in onCreate when no start date was passed. Otherwise
     * currentYearLimit stays 0, no wheel year matches it, and the picker is not capped at today.
     */
    private int currentYearLimit;
    private int currentMonthIndex;
    private int currentDayIndex;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter;
    private TextView startTimeView;
    private TextView startTimeLine;
    private TextView endTimeView;
    private TextView endTimeLine;
    private Button submitButton;
    private Button cancelButton;
    /**
     * Dates handed in by the caller under startTimeFlag and endTimeFlag, expected as yyyy-MM-dd
     * because the start value is parsed with that pattern.
     */
    private String startTimeValue;
    private String endTimeValue;

    private String today;
    /**
     * Year of the date being shown; initWheels converts it into a year-wheel index.
     */
    private int startYear = 0;
    /**
     * Last date assembled by updateDateWheels: the year, then the month and day padded to two
     * digits, joined by dashes.
     */
    private String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_time_select_layout);
        startTimeValue = getIntent().getStringExtra("startTimeFlag");
        endTimeValue = getIntent().getStringExtra("endTimeFlag");
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);
        submitButton = (Button) findViewById(R.id.submit);
        cancelButton = (Button) findViewById(R.id.cancel);

        startTimeView = (TextView) findView(R.id.startTime);
        startTimeView.setOnClickListener(this);
        startTimeLine = (TextView) findView(R.id.startTime_line);
        endTimeView = (TextView) findView(R.id.endTime);
        endTimeLine = (TextView) findView(R.id.endTime_line);
        endTimeView.setOnClickListener(this);
        // With the end underline hidden, wheel changes can only write into the end field after
        // that field has been tapped.
        endTimeLine.setVisibility(View.INVISIBLE);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // With a start date the wheels open on it. Without one they open on today, and today also
        // becomes the latest selectable date.
        if (!StringUtils.isEmpty((Object) startTimeValue))
        {
            startTimeView.setText(startTimeValue);
            initYearMonthDay(this, DateUtils.stringToMillis(startTimeValue, "yyyy-MM-dd"), false);
        }
        else
        {
            initYearMonthDay(MyAccountTimeActivity.this, System.currentTimeMillis(), true);
        }

        // initYearMonthDay has already filled an empty end field with the start date or today; a
        // passed end date replaces that text here.
        if (!StringUtils.isEmpty((Object) endTimeValue))
        {
            endTimeView.setText(endTimeValue);
        }
    }

    /**
     * Splits the yyyy-MM-dd form of timeStamp into startYear and zero-based month and day indexes,
     * widens yearSpan to 100, then rebuilds the wheels. For example, a month part of 07 and a day
     * part of 15 give monthIndex 6 and dayIndex 14.
     */
    public void initYearMonthDay(Context context, long timeStamp, boolean isCurrentDay)
    {
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(date);
        if (isCurrentDay)
        {
            today = time;
        }
        // The pattern always produces dashes, so this branch runs for every timestamp.
        if (time != null && time.contains("-"))
        {
            String[] date1 = time.split("-");
            startYear = Integer.parseInt(date1[0]);
            yearSpan = 100;
            monthIndex = Integer.parseInt(date1[1]) - 1;
            dayIndex = Integer.parseInt(date1[2]) - 1;
            // Only the onCreate call without a start date passes true, so later taps on the date
            // fields never move these limits.
            if (isCurrentDay)
            {
                currentMonthIndex = monthIndex;
                currentDayIndex = dayIndex;
                currentYearLimit = startYear;
            }
        }
        // Fills the end field only when it is empty, so tapping the start field does not overwrite
        // an end date already shown.
        String endTime = endTimeView.getText().toString();
        if (StringUtils.isEmpty((Object) endTime))
        {
            endTimeView.setText(time);
        }
        initWheels(context);
    }

    /**
     * Builds the year and month adapters, selects the stored indexes, and attaches one shared
     * listener to all three wheels, so any scroll runs updateDateWheels.
     */
    private void initWheels(Context context)
    {
        Calendar calendar = Calendar.getInstance();
        OnWheelChangedListener listener = new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                updateDateWheels(yearWheel, monthWheel, dayWheel);
            }
        };
        // year
        int curYear = calendar.get(Calendar.YEAR);
        // Items run from curYear - yearSpan up to curYear. Item i is therefore year curYear -
        // yearSpan + i, and the current year is the last item.
        yearAdapter = new DateWheelAdapter(context, curYear - yearSpan, curYear, yearSpan - 20);
        if (showUnitLabels)
            yearAdapter.setLabel("年");
        yearWheel.setViewAdapter(yearAdapter);
        // Converts startYear to an item index: a startYear two years before the current year gives
        // item 100 - 2 = 98.
        yearWheel.setCurrentItem(yearSpan - (curYear - startYear));
        yearWheel.addChangingListener(listener);

        // month
        monthAdapter = new DateWheelAdapter(mContext, 1, 12, 5);
        if (showUnitLabels)
            monthAdapter.setLabel("月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.addChangingListener(listener);
        // day
        updateDateWheels(yearWheel, monthWheel, dayWheel);
        dayWheel.setCurrentItem(dayIndex);
        updateDateWheels(yearWheel, monthWheel, dayWheel);
        dayWheel.addChangingListener(listener);

    }

    /**
     * Rebuilds the month and day adapters for the selected year and month, clamps the day, and
     * writes the resulting date into the start or end field.
     */
    private void updateDateWheels(WheelView year, WheelView month, WheelView day)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The calendar year becomes the current year plus the year-wheel index, which is yearSpan
        // more than the displayed year. Subtracting yearSpan below recovers the displayed year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int years = calendar.get(Calendar.YEAR) - yearSpan;
        // In today's year the month wheel stops at today's month, and a later month already
        // selected is pulled back to it.
        if (years == currentYearLimit)
        {
            monthAdapter = new DateWheelAdapter(mContext, 1, currentMonthIndex + 1, currentMonthIndex);
            if (showUnitLabels)
                monthAdapter.setLabel("月");
            month.setViewAdapter(monthAdapter);
            month.setCurrentItem(Math.min(month.getCurrentItem(), currentMonthIndex));
        }
        else
        {
            monthAdapter = new DateWheelAdapter(mContext, 1, 12, 5);
            if (showUnitLabels)
                monthAdapter.setLabel("月");
            month.setViewAdapter(monthAdapter);
        }
        // The day count comes from the calendar's month. In today's month it is cut to today's
        // day; for example, currentDayIndex 9 allows 10 days.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int monthV = month.getCurrentItem();
        if (currentMonthIndex == monthV && currentYearLimit == years)
        {
            maxDays = currentDayIndex + 1;
        }
        dayAdapter = new DateWheelAdapter(mContext, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        if (showUnitLabels)
            dayAdapter.setLabel("日");
        day.setViewAdapter(dayAdapter);
        // Keeps the old day if the new month has it, otherwise moves to the last day: day item 30
        // in a 28-day month becomes item 27.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItemAnimated(curDay - 1, true);
        selectedDate =
                years + "-" + padTwoDigits(month.getCurrentItem()) + "-" + padTwoDigits(day.getCurrentItem());

        // Only the field whose underline is visible receives the date; if neither underline is
        // visible, both fields stay unchanged.
        if (startTimeLine.getVisibility() == View.VISIBLE)
        {
            startTimeView.setText(selectedDate);
        }
        else if (endTimeLine.getVisibility() == View.VISIBLE)
        {
            endTimeView.setText(selectedDate);
        }
    }

    /**
     * Turns a zero-based wheel index into a one-based, two-digit string: 4 gives "05" and 10 gives
     * "11".
     */
    private String padTwoDigits(int num)
    {
        num++;
        return num < 10 ? "0" + num : "" + num;
    }

    /**
     * Numeric wheel adapter with the screen's text size and colour.
     */
    private class DateWheelAdapter extends NumericWheelAdapter
    {
        /**
         * Index most recently requested through getItemText.
         */
        int currentItem;
        /**
         * Keeps the current argument passed to the constructor.
         */
        int currentValue;

        public DateWheelAdapter(Context context, int minValue, int maxValue, int current)
        {
            super(context, minValue, maxValue);
            this.currentValue = current;
            this.setTextSize(22);
            setTextColor(Color.parseColor("#2f495e"));
        }

        @Override
        protected void configureTextView(TextView view)
        {
            super.configureTextView(view);
        }

        @Override
        public CharSequence getItemText(int index)
        {
            // Records the index before returning the parent adapter's text for it.
            currentItem = index;
            return super.getItemText(index);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel:
                finish();
                break;
            case R.id.submit:
                String startTimeText = startTimeView.getText().toString();
                String endTimeText = endTimeView.getText().toString();
                // A negative result from DateUtils.compareDates keeps the screen open with a toast
                // saying the end date may not be earlier than the start date. The break skips
                // setResult and finish.
                if(DateUtils.compareDates(startTimeText, endTimeText)<0){
                    Toast.makeText(MyAccountTimeActivity.this, "结束时间不能小于开始时间！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The caller reads both dates from the STARTTIMETEXT and ENDTIMETEXT extras along
                // with RESULT_OK; cancel finishes without setting a result.
                Intent intent = new Intent();
                intent.putExtra("STARTTIMETEXT", startTimeText);
                intent.putExtra("ENDTIMETEXT", endTimeText);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Tapping a field underlines it so later wheel moves write into it, then reloads the
            // wheels from its text. isCurrentDay is false here, so today's limits stay as they
            // were.
            case R.id.startTime:
                startTimeLine.setVisibility(View.VISIBLE);
                endTimeLine.setVisibility(View.INVISIBLE);
                String startTime = startTimeView.getText().toString();
                long startTimeStamp = DateUtils.stringToMillis(startTime, "yyyy-MM-dd");
                initYearMonthDay(MyAccountTimeActivity.this, startTimeStamp, false);
                break;
            case R.id.endTime:
                startTimeLine.setVisibility(View.INVISIBLE);
                endTimeLine.setVisibility(View.VISIBLE);
                String endTime = endTimeView.getText().toString();
                long endTimeStamp = DateUtils.stringToMillis(endTime, "yyyy-MM-dd");
                initYearMonthDay(MyAccountTimeActivity.this, endTimeStamp, false);
                break;
            default:
                break;
        }
    }
}
