/*
 * Lets the user edit a trip's start date, end date and name, then returns them to the caller.
 * onCreate shows the values passed in and records today's date. Tapping a row opens a date picker
 * or a text dialog that writes straight into the matching TextView. The right top-bar button reads
 * those TextViews back into a result Intent. The TextViews are the only store of the edited
 * values, so whatever they show when the button is pressed is what is returned.
 */
package com.android.cheyou.act;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cheyou.R;
import com.android.cheyou.fragment.EditDialogFragment;
import com.android.cheyou.view.TopBar;

import java.util.Calendar;

//设置开始结束时间和名字页面
public class SetMeetingTimeActivity extends FragmentActivity {

    @Bind(R.id.time_topbar)
    TopBar mTimeTopbar;
    @Bind(R.id.tv_startDate)
    TextView mTvStartDate;
    @Bind(R.id.ll_start_date)
    LinearLayout mLlStartDate;
    @Bind(R.id.tv_endDate)
    TextView mTvEndDate;
    @Bind(R.id.ll_end_date)
    LinearLayout mLlEndDate;
    @Bind(R.id.ll_trip_name)
    LinearLayout llTripName;
    @Bind(R.id.tv_trip_name)
    TextView tvTripName;

    private String TAG = "SetMeetingTimeActivity";
    /**
     * Today's date, read once in onCreate; both pickers open on it rather than on the date already
     * shown.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private Calendar c;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since the binder looks up every field's
        // view in it and throws if one is missing.
        setContentView(R.layout.activity_set_meetingtime);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra gives null, which setText shows as empty text. The input keys are
        // startTime and endTime, while the result uses startDate and endDate.
        String tripName = intent.getStringExtra("tripName");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");

        tvTripName.setText(tripName);
        mTvStartDate.setText(startTime);
        mTvEndDate.setText(endTime);
        initView();

        c = Calendar.getInstance();
        //获取年、月、日、时、分
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

    }

    private void initView() {
        // Back leaves without setResult, so the caller gets the default cancelled result and none
        // of the edits.
        mTimeTopbar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetMeetingTimeActivity.this.finish();
            }
        });
        mTimeTopbar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startDate = mTvStartDate.getText().toString().trim();
                String endDate = mTvEndDate.getText().toString().trim();
                String tripName = tvTripName.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("tripName", tripName);
                // The caller must check for result code 100. The values are the trimmed TextView
                // texts, so an untouched field returns the text that was passed in.
                setResult(100, intent);
                finish();
            }
        });
    }


    /**
     * Reached through the binder's click listeners for the three rows, and switched on the clicked
     * view's id.
     */
    @OnClick({R.id.ll_start_date, R.id.ll_end_date, R.id.ll_trip_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_trip_name:
                dialogEventName();
                break;
            case R.id.ll_start_date:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    private String mDate;

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so monthOfYear 0 becomes 1; with
                        // dayOfMonth 7 the text is the year followed by -1-7, with no zero
                        // padding.
                        int month = monthOfYear + 1;
                        Log.d(TAG, "onDateSet: " +
                                year +
                                " " + month +
                                " " + dayOfMonth);

                        mDate = year + "-" + month + "-" + dayOfMonth;
                        mTvStartDate.setText(mDate);
                    }
                }, mYear, mMonth, mDay).show();
                break;
            case R.id.ll_end_date:
                // Same as the start picker but writes to the end-date TextView; the two dates are
                // chosen independently.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    private String mDate;

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        int month = monthOfYear + 1;
                        Log.d(TAG, "onDateSet: " +
                                year +
                                " " + month +
                                " " + dayOfMonth);

                        mDate = year + "-" + month + "-" + dayOfMonth;
                        mTvEndDate.setText(mDate);
                    }
                }, mYear, mMonth, mDay).show();
                break;
        }
    }

    private void dialogEventName() {
        final EditDialogFragment dialog = new EditDialogFragment();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etEventName = dialog.getInput().getText().toString().trim();

                // Sixteen or more characters shows a toast and keeps the old name; exactly 15 is
                // accepted, and an empty entry clears the name.
                if (etEventName.length() > 15) {
                    Toast.makeText(SetMeetingTimeActivity.this, "字数不能超过15", Toast.LENGTH_SHORT).show();
                } else {
                    tvTripName.setText(etEventName);
                }
                // The dialog is dismissed in both branches, so after a rejected name the user must
                // reopen it to try again.
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "行程名");
    }


}
