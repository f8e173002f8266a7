/*
 * Runs a QR payment from order creation to success. onCreate shows a spinning loading screen and
 * asks OrderController to create the order passed in the intent extra "order". onResult then
 * either downloads the returned QR image or hands the failure code to the pay listener. The
 * downloaded bitmap arrives in onQrBitmapReady, which posts it to the handler as message 1 and
 * starts a PollingThread; a poll result of 1 posts message 2, and failures post message 0. The
 * public static helpers let outside code reach the private dialogs, order, handler, finished flag
 * and dialog methods.
 */
package com.galtedex.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.sdk.listener.OnPayProcessListener;

import unnamed.BitmapDownloader;
import unnamed.DialogDismissClickListener;
import unnamed.OrderCallback;
import unnamed.OrderController;
import unnamed.OrderData;
import unnamed.PayLog;
import unnamed.PayStatus;
import unnamed.PollCallback;
import unnamed.PollingThread;
import unnamed.QrCancelListener;
import unnamed.QrDialogCancelListener;
import unnamed.QrDismissListener;
import unnamed.QrDismissResetListener;
import unnamed.QrDisplayHandler;
import unnamed.QrPayManager;
import unnamed.ResourceLookup;

/**
 * 显示二维码
 */
public class DisplayQRActivity extends Activity implements PollCallback,
		OrderCallback {
	// 成员变量
	private String logTag = "DisplayQRActivity";// 日志标签
	/**
	 * Created in the constructor rather than in onCreate, so it already exists when the download
	 * and the callbacks post messages to it.
	 */
	private Handler handler;// 信息处理句柄
	private OrderController payTask;// 支付处理线程
	private OrderData order;// 订单数据
	private AlertDialog qrDialog;// 二维码提示框
	private PollingThread poller; // 轮询对象
	/**
	 * Set true when the flow ends in failure, either an order error or a failed download; other
	 * classes read and write it through the static helpers.
	 */
	private boolean finished; // 是否已经完成
	private ResourceLookup resourceHelper; // R类获取工具类
	private LinearLayout loadingView;

	public DisplayQRActivity() {
		handler = new QrDisplayHandler(this);
	}

	/*
	 * 初始化订单
	 */
	private void initOrder() {
		// This order from the intent is replaced by the one returned in onResult when order
		// creation succeeds.
		order = (OrderData) getIntent().getSerializableExtra("order");// 获取该订单判断是游戏还是非游戏
		payTask = new OrderController();
		// Passes this activity as the OrderCallback, so the outcome arrives in onResult.
		payTask.createOrder(order, this);
	}

	/*
	 * 显示二维码提示框
	 */
	private void showQrDialog(Bitmap bitmap, OrderData orderData) {
		qrDialog = new AlertDialog.Builder(this).create();
		qrDialog.setOnCancelListener(new QrCancelListener(this));
		qrDialog.setOnDismissListener(new QrDismissListener(this));
		// The dialog is shown before its content is set, so the layout set on its window below
		// replaces the default AlertDialog content.
		qrDialog.show();
		Window window = qrDialog.getWindow();
		// QR-state orders show the QR image with the order id; any other state uses a layout with
		// the app order title and description instead.
		if (orderData.getPayState() == PayStatus.QR) {//游戏支付
			window.setContentView(resourceHelper.getLayoutId("qr_pay"));
			ImageView imageView_qr = (ImageView) window
					.findViewById(resourceHelper.getViewId("imageView_qr"));
			TextView textView_OrderId = (TextView) window
					.findViewById(resourceHelper.getViewId("textView_OrderId"));
			imageView_qr.setImageBitmap(bitmap);
			textView_OrderId.setText(orderData.getOrderId());
		} else {//非游戏支付
			window.setContentView(resourceHelper.getLayoutId("qr_pay_feikan2"));
			ImageView imageView_qr = (ImageView) window
					.findViewById(resourceHelper.getViewId("imageView_qr"));
			TextView textView_appOrderTitle = (TextView) window
					.findViewById(resourceHelper.getViewId("textView_appOrderTitle"));
			TextView textView_appOrderDesc = (TextView) window
					.findViewById(resourceHelper.getViewId("textView_appOrderDesc"));
			imageView_qr.setImageBitmap(bitmap);
			textView_appOrderTitle.setText(orderData.getAppOrderTitle());
			textView_appOrderDesc.setText(orderData.getAppOrderDesc());
		}
	}

	/*
	 * 开启旋转动画
	 */
	private void startRotation(ImageView imageView) {
		// Spins from 0 to 360 degrees around the view's centre (0.5 of its own width and height),
		// one turn every 1000 ms, repeating without end; the linear interpolator keeps the speed
		// even so the turns join without easing.
		RotateAnimation rotate = new RotateAnimation(
				0,
				360,
				RotateAnimation.RELATIVE_TO_SELF,
				0.5f,
				RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(rotate);
	}

	/**
	 * 显示二维码框
	 */
	public static void showQrDialogFor(DisplayQRActivity activity, Bitmap bitmap, OrderData mOrderData) {
		activity.showQrDialog(bitmap, mOrderData);
	}

	/**
	 * 显示支付成功提示框
	 */
	public static void showSuccessFor(DisplayQRActivity activity, String orderId) {
		activity.showSuccessDialog(orderId);
	}

	/*
	 * 下载二维码
	 */
	private void downloadQrImage(String qrUrl) {
		BitmapDownloader.getInstance().download(qrUrl, this.handler);
	}

	/**
	 * 返回finished值（方便其他类调用）
	 */
	public static boolean isFinished(DisplayQRActivity activity) {
		return activity.finished;
	}

	/**
	 * 设置finished值
	 */
	public static boolean setFinished(DisplayQRActivity activity, boolean value) {
		// Returns the value it has just stored, not the previous one.
		activity.finished = value;
		return value;
	}

	/**
	 * 返回order
	 */
	public static OrderData getOrder(DisplayQRActivity activity) {
		return activity.order;
	}

	private void showLoading(){
		// Replaces the activity content with the loading layout; onQrBitmapReady hides loadingView
		// whatever the download outcome.
		setContentView(resourceHelper.getLayoutId("qr_loading"));
		loadingView = (LinearLayout) findViewById(resourceHelper.getViewId("linearLayout_loading"));
		loadingView.setVisibility(View.VISIBLE);
		ImageView progressBar = (ImageView) findViewById(resourceHelper.getViewId("progressBar_qr"));
		startRotation(progressBar);
	}

	/**
	 * 显示支付成功提示框
	 */
	private void showSuccessDialog(String orderId) {
		// Closes the QR dialog first so the success dialog is not stacked over it; dismissDialog
		// does nothing if no QR dialog was created.
		dismissDialog();
		AlertDialog qrSuccessDialog = new AlertDialog.Builder(this).create();
		qrSuccessDialog.setOnCancelListener(new QrDialogCancelListener(this, qrSuccessDialog));
		qrSuccessDialog.setOnDismissListener(new QrDismissResetListener(this));
		qrSuccessDialog.show();
		Window window = qrSuccessDialog.getWindow();
		if (order.getPayState() == PayStatus.QR) {
			window.setContentView(resourceHelper.getLayoutId("qr_success"));
		} else {
			window.setContentView(resourceHelper.getLayoutId("qr_success_feikan2"));
		}
		TextView textView_OrderId = (TextView) window
				.findViewById(resourceHelper.getViewId("textView_OrderId"));
		if (order.getPayState() == PayStatus.QR) {
			textView_OrderId.setText(orderId);
		} else {
			// Non-QR orders get the label before the id and also show the app order title, which
			// this layout provides.
			textView_OrderId.setText("订单号：" + orderId);
			TextView textView_appOrderTitle = (TextView) window
					.findViewById(resourceHelper.getViewId("textView_appOrderTitle"));
			textView_appOrderTitle.setText(order.getAppOrderTitle());
		}
		ImageButton imageButton_sure = (ImageButton) window
				.findViewById(resourceHelper.getViewId("imageButton_sure"));

		// Focus is forced onto the confirm button, also in touch mode, so it holds focus as soon
		// as the dialog opens.
		imageButton_sure.setFocusable(true);
		imageButton_sure.setFocusableInTouchMode(true);
		imageButton_sure.requestFocus();
		imageButton_sure.setOnClickListener(new DialogDismissClickListener(this, qrSuccessDialog));
	}

	public static AlertDialog getQrDialog(DisplayQRActivity activity) {
		return activity.qrDialog;
	}
	/*
	 * 隐藏对话框
	 */
	private void dismissDialog() {
		if (qrDialog != null) {
			qrDialog.dismiss();
		}
	}

	public static Handler getHandler(DisplayQRActivity activity) {
		return activity.handler;
	}

	/**
	 * 轮询
	 */
	@Override
	public void onPollResult(int errcode, int pollCount) {
		// Only errcode 1 has an effect; any other code posts no message.
		switch (errcode) {
			case 1:
				Message message = handler.obtainMessage(2);// 显示成功提示框
				message.sendToTarget();
				break;
		}
	}

	/**
	 * 二维码下载
	 */
	public void onQrBitmapReady(Bitmap bitmap) {
		// Hidden before the finishing check, so the spinner stops even when the activity is
		// closing.
		loadingView.setVisibility(View.GONE);
		if(isFinishing()) {
			PayLog.logInfo(logTag, "下载页面已关闭");
			return ;
		}
		// A null bitmap means the download failed: the listener gets SystemError, finished is set
		// and message 0 is posted.
		if(bitmap == null) {
			QrPayManager.getInstance().getListener().onFinishPayListener(OnPayProcessListener.SystemError, "下载二维码失败", null);
			finished = true;
			handler.obtainMessage(0).sendToTarget();
			return ;
		}
		Message message = handler.obtainMessage(1, bitmap);// 显示二维码
		message.sendToTarget();
		// Polling starts only after the bitmap has been handed to the handler, and it uses the
		// order saved in onResult.
		poller = PollingThread.createPoller(this, order);// 开始轮询
		poller.start();
		PayLog.logInfo(logTag, "开始轮询");
	}

	/**
	 * 订单结果回调接口
	 */
	@Override
	public void onResult(OrderData orderData, String code, String msg,
			String data) {
		// Only code "2000" continues to the QR download; any other code is passed to the pay
		// listener unchanged, together with its message and data.
		if (code.equals("2000")) {
			order = orderData;
			downloadQrImage(orderData.getQrUrl());// 下载二维码
		}else {// 获取订单失败
			QrPayManager.getInstance().getListener().onFinishPayListener(code, msg, data);
			finished = true;
			handler.obtainMessage(0).sendToTarget();// 支付结束
		}
	}

	/**
	 * 轮询结束
	 */
	@Override
	public void finish() {
		if (poller != null) {
			// Clears this activity as the poller's callback before finishing, so the poller no
			// longer holds it as its target.
			poller.setCallback(null);
		}
		super.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, and showLoading sets the
		// content at the end of onCreate.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);// 去标题栏
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		this.getWindow().setFormat(PixelFormat.RGBA_8888);// 初始化屏幕缓存
		// Must exist before showLoading, which looks up the layout and view ids through it.
		resourceHelper = new ResourceLookup(this);
		initOrder();// 获取订单
		showLoading();
	}

}
