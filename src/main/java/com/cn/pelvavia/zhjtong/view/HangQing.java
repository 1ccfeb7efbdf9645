/*
 * Lists market quotes from myApp.hangQingBeans and opens HangQingDetail for a tapped row. setData
 * fills the list on create and again whenever a broadcast with action
 * "com.cn.pelvavia.zhjtong.view.HangQing" arrives. It shows the quote time from myApp.updateTime
 * beside the local time of the refresh.
 */
package com.cn.pelvavia.zhjtong.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.adapter.HangQingAdapter;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.bean.HangQingBean;
import com.cn.pelvavia.zhjtong.util.MLog;
import com.cn.pelvavia.zhjtong.util.MyTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 行情
 */
public class HangQing extends BaseActivity {
    private static final String tag = "HangQing";

    private TextView tvUpdateTime;
    private TextView priceTime;
    private ListView lv;
    private HangQingAdapter adapter;

    private BroadcastReceiver dataUpdateReciver;

    private TextView loadTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hangqing);
        lv = (ListView) findViewById(R.id.listView);
        tvUpdateTime = (TextView) findViewById(R.id.timeUpdate);
        priceTime = (TextView) findViewById(R.id.timeBaoJia);
        loadTv = (TextView) findViewById(R.id.loading_tv);
        adapter = new HangQingAdapter(new ArrayList<HangQingBean>(), this);
        lv.setAdapter(adapter);
        // The tapped position indexes the adapter's current list, so it matches what is on screen
        // even after a refresh.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                HangQingBean bean = adapter.getData().get(arg2);
                Intent mIntent = new Intent(HangQing.this, HangQingDetail.class);
                // The bean is passed whole as an extra, so HangQingBean has to stay Serializable
                // or Parcelable for putExtra to accept it.
                mIntent.putExtra("hangqingbean", bean);
                startActivity(mIntent);
            }
        });
        setData();

        dataUpdateReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MLog.i(tag, "onReceive--收到数据更新广播");

                setData();
            }

        };

        // This registration is paired with unregisterReceiver in onDestroy, so the receiver does
        // not outlive the activity.
        registerReceiver(dataUpdateReciver, new IntentFilter("com.cn.pelvavia.zhjtong.view.HangQing"));
    }

    /**
     * 接收到数据做的处理
     */
    public void setData() {
        // A null or empty list leaves the previous rows and the loading text in place, unlike ETF,
        // which also accepts an empty list.
        if (myApp.hangQingBeans != null && myApp.hangQingBeans.size() != 0) {
            // The adapter receives myApp's list object itself, not a copy.
            adapter.setData(myApp.hangQingBeans);
            adapter.notifyDataSetChanged();
            loadTv.setVisibility(View.GONE);
            priceTime.setText(MyTools.timeStamp2StrHHMM(myApp.updateTime));
            // This shows when this screen last refreshed, not when the quotes were produced.
            tvUpdateTime.setText(MyTools.timeStamp2StrHHMM(System
                    .currentTimeMillis()));
        }
    }

    @Override
    public void onBackPressed() {
        exitApplication();
    }

    @Override
    protected void onDestroy() {
        if (dataUpdateReciver != null) {
            unregisterReceiver(dataUpdateReciver);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
