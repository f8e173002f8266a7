/*
 * A test screen for the payment SDK: the user types a price, presses one of two pay buttons, and
 * can then press the state button to query the last order. onCreate stores this instance in a
 * static field, wires the three buttons to onClick, and gets the shared payment manager bound to
 * mHandler. Each pay or query call takes a callback that receives a state code and log text. The
 * callback stores that text and posts an empty message, and mHandler copies the text into the text
 * view.
 */
package tv.huan.sdk.pay2.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarenex.majhong.R;

import java.security.SecureRandom;

import tv.huan.sdk.pay2.jar.HuanCallback;
import tv.huan.sdk.pay2.jar.HuanPayManager;

/**
 * 支付模块测试界面
 *
 * 测试流程： 1、编辑内容 2、支付 3、查询支付结果
 */

public class HuanPay2CustomActivity extends Activity implements
        View.OnClickListener {
    /**
     * Set in onCreate to the newest instance of this screen.
     */
    public static HuanPay2CustomActivity HuanPay2DemoActivityInstance = null;
    private Button pay_chan_no_type;
    private Button pay_chan_type;
    private Button state;

    /**
     * Starts empty and is overwritten by each pay press. The state query reads it, so querying
     * before any pay press sends an empty serial number.
     */
    private String appSerialNo = "";// 应用订单号
    private String appPayKey = "YOUR_APP_PAY_KEY"; // 支付密钥
    /**
     * Static and assigned in onCreate. onResume and onDestroy call it without a null check, so
     * onCreate must have run first, which the activity lifecycle ensures.
     */
    public static HuanPayManager mHuanPayManager;

    private String payParameter;

    /**
     * Written by the payment callbacks and shown by mHandler. The message carries no data, so the
     * handler shows whatever this field holds when the message is handled.
     */
    private String text;
    private EditText app_price;
    private TextView textview;

    /**
     * called when the activity is first created
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.huan_pay_custom);
        HuanPay2DemoActivityInstance = this;
        initUI();

        // This must run before onResume, which calls mHuanPayManager directly.
        mHuanPayManager = HuanPayManager.getInstance(HuanPay2CustomActivity.this, mHandler);

        // 测试专用，获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) HuanPay2CustomActivity.this
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        mWindowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        HuanPay2CustomActivity.this.setTitle("screenWidth = " + screenWidth + "  screenHeight = " + screenHeight);
    }

    /**
     * 初始化用户界面
     */
    private void initUI() {

        textview = (TextView) this.findViewById(R.id.textview);
        app_price = (EditText) this.findViewById(R.id.app_price);
        pay_chan_no_type = (Button) HuanPay2CustomActivity.this

                .findViewById(R.id.pay_chan_no_type);
        pay_chan_type = (Button) HuanPay2CustomActivity.this

                .findViewById(R.id.pay_chan_type);
        state = (Button) HuanPay2CustomActivity.this

                .findViewById(R.id.state);
        pay_chan_no_type.setOnClickListener(this);
        pay_chan_type.setOnClickListener(this);

        state.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The boolean returned by the manager only decides whether a line is printed.
        if (mHuanPayManager.onResume()) {
            System.out.println("huanPayDemo-=====>onResume()");
        }

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 支付流程
     */
    private void pay() {
        // ================= 以下是普通支付的参数填充 ================= //
        try {
            String price = app_price.getText().toString();
            // Adds a random 0–9998 to the epoch milliseconds numerically rather than appending it,
            // e.g. 1700000000000 + 42 gives "1700000000042".
            appSerialNo = String.valueOf(System.currentTimeMillis()
                    + new SecureRandom().nextInt(9999));// 应用订单号，由应用生成
            // Parameters are joined into one key=value string with & separators. The price goes in
            // exactly as typed, so an empty field gives an empty productPrice.
            payParameter = "appSerialNo=" + appSerialNo + "&appPayKey="
                    + appPayKey; // 必填
            // Unlike the pay_chan_type request, this one asks for md5 signing and carries no
            // validation fields.
            payParameter = payParameter
                    + "&productName=蓝牙键鼠&productCount=1&productPrice="
                    + price
                    + "&orderType=rmb"
                    + "&noticeUrl=http://203.0.113.10:8080/huanPayDemo/payResponseAction.action"
                    + "&signType=md5"

            ;

            // The callback only stores text and signals mHandler, which does the view update.
            mHuanPayManager.pay(payParameter, new HuanCallback() {

                @Override
                public void callback(int state, String log) {
                    System.out.println("----custom-----");
                    System.out.println("state-->" + state);
                    System.out.println("log-->" + log);

                    text = "state-->" + state + "*******" + "log-->"
                            + log;
                    mHandler.sendEmptyMessage(0);

                }

            });

        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        // The price is read on every click, but only the pay_chan_type branch uses this copy;
        // pay() reads the field again itself.
        String price = app_price.getText().toString();
        try {
            if (v == pay_chan_no_type) {
                pay();
            }
            if (v == pay_chan_type) {
                // ================= 以下是普通支付的参数填充 ================= //
                appSerialNo = String.valueOf(System.currentTimeMillis()
                        + new SecureRandom().nextInt(9999));// 应用订单号，由应用生成
                payParameter = "appSerialNo=" + appSerialNo + "&appPayKey="
                        + appPayKey; // 必填
                payParameter = payParameter
                        + "&productName=蓝牙键鼠&productCount=1&productPrice="
                        + price
                        + "&orderType=rmb"
                        + "&noticeUrl=http://203.0.113.10:8080/huanPayDemo/payResponseAction.action"
                ;
                // Compared with pay(), this request has no signType and adds validateType,
                // accountID, validateParam and termUnitParam.
                payParameter = payParameter
                        + "&validateType=HUANTEST"
                        + "&accountID=YOUR_ACCOUNT_ID"
                        + "&validateParam=1234567890&termUnitParam=test_client_type";
                mHuanPayManager.pay(payParameter, new HuanCallback() {

                    @Override
                    public void callback(int state, String log) {
                        System.out.println("----custom-----");
                        System.out.println("state-->" + state);
                        System.out.println("log-->" + log);

                        text = "state-->" + state + "*******" + "log-->" + log;
                        mHandler.sendEmptyMessage(0);

                    }

                });

            }

            if (v == state) {

                // Queries the order using the serial number and key from the latest pay press.
                mHuanPayManager.payOrderState(appSerialNo,
                        appPayKey, new HuanCallback() {

                    @Override
                    public void callback(int state, String log) {
                        System.out.println("--------custom--------");
                        Log.e("log-->", log);
                        Log.e("state-->", "" + state);

                        if (state == 1) {

                            text = "state-->" + state + "log-->" + log;

                        } else {
                            text = "state-->" + state + "log-->" + log;
                        }
                        mHandler.sendEmptyMessage(0);

                    }

                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        mHuanPayManager.destory();
        super.onDestroy();
    }

    // 测试专用
    private int screenWidth;

    private int screenHeight;

    /**
     * Every message is handled the same way, whatever its what value. The no-argument Handler
     * binds to the looper of the thread that creates the activity, so the text view is updated on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            textview.setText(text);
        }

    };

}
