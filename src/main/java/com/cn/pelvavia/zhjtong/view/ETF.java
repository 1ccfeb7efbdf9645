/*
 * Shows the ETF entries held in myApp.etfBeans, filtered to either gold (type 0) or silver (type
 * 1), with silver selected at start. onResume calls DataLoadHelper.loadETF. A receiver registered
 * in onCreate on the action "com.cn.pelvavia.zhjtong.view.ETF" re-runs the filter for whichever
 * tab selectType records, reading the shared list again each time.
 */
package com.cn.pelvavia.zhjtong.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.pelvavia.zhjtong.DataLoadHelper;
import com.cn.pelvavia.zhjtong.R;
import com.cn.pelvavia.zhjtong.adapter.ETFAdapter;
import com.cn.pelvavia.zhjtong.base.BaseActivity;
import com.cn.pelvavia.zhjtong.bean.ETFBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * ETF
 */
public class ETF extends BaseActivity {
    public static final String tag = "ETF";

    private ListView lv;
    private ETFAdapter adapter;
    //银
    private Button btnSliver;
    //金
    private Button btnGold;

    //类型  0=金,1=银
    private int selectType = 1;

    /**
     * This receiver is registered in onCreate and unregistered in onDestroy, so it does not
     * outlive the activity.
     */
    private BroadcastReceiver dataUpdateReciver;
    private TextView loadTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etf);
        btnSliver = (Button) findViewById(R.id.btn_sliver);
        btnGold = (Button) findViewById(R.id.btn_gold);
        lv = (ListView) findViewById(R.id.listView);
        loadTv = (TextView) findViewById(R.id.loading_tv);
        ArrayList<ETFBean> temp = new ArrayList<ETFBean>();
        // The adapter starts empty and must be attached before setSliverData, which pushes data
        // into it.
        adapter = new ETFAdapter(temp, this);
        lv.setAdapter(adapter);
        setSliverData();

        dataUpdateReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (selectType == 0) {
                    setGoldData();
                } else if (selectType == 1) {
                    setSliverData();
                }
            }
        };

        // Dropping the matching unregisterReceiver in onDestroy would leak this registration.
        registerReceiver(dataUpdateReciver, new IntentFilter("com.cn.pelvavia.zhjtong.view.ETF"));

        btnSliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab's text turns black and the other's grey; the gold listener
                // mirrors this.
                btnSliver.setTextColor(0xff000000);
                btnGold.setTextColor(0xffc3c3c3);
                setSliverData();
            }
        });

        btnGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSliver.setTextColor(0xffc3c3c3);
                btnGold.setTextColor(0xff000000);
                setGoldData();
            }
        });
    }

    /**
     * 设置白银数据
     */
    public void setSliverData() {
        this.selectType = 1;

        // While etfBeans is still null, nothing changes and the loading text stays visible. An
        // empty list clears the rows and hides the loading text.
        if (myApp.etfBeans != null) {
            int size = myApp.etfBeans.size();
            // A new list is built on each call, so the adapter never holds myApp's list itself.
            // For example, stored types [0, 1, 1] give two silver rows.
            ArrayList<ETFBean> temp = new ArrayList<ETFBean>();
            for (int i = 0; i < size; i++) {
                ETFBean bean = myApp.etfBeans.get(i);
                if (bean.getType() == 1) {
                    temp.add(bean);
                }
            }

            adapter.setData(temp);
            adapter.notifyDataSetChanged();
            loadTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置黄金数据
     */
    public void setGoldData() {
        // This is the same filter as setSliverData, using type 0. selectType is set first so that
        // a broadcast arriving later refreshes this tab.
        this.selectType = 0;

        if (myApp.etfBeans != null) {
            int size = myApp.etfBeans.size();
            ArrayList<ETFBean> temp = new ArrayList<ETFBean>();
            for (int i = 0; i < size; i++) {
                ETFBean bean = myApp.etfBeans.get(i);
                if (bean.getType() == 0) {
                    temp.add(bean);
                }
            }

            adapter.setData(temp);
            adapter.notifyDataSetChanged();
            loadTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, not only after onCreate.
        DataLoadHelper.loadETF(ETF.this);
        // Umeng session tracking; each onResume call is paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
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

}
