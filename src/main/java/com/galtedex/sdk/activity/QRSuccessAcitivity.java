/*
 * Shows a payment success dialog for the order passed in the intent extra "order", without the
 * order creation or polling that DisplayQRActivity does. Layout choice and field filling follow
 * the same rules as DisplayQRActivity's success dialog. QR-state orders show the bare order id,
 * while other states show a labelled id plus the app order title.
 */
package com.galtedex.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.OrderData;
import unnamed.PayStatus;
import unnamed.ResourceLookup;
import unnamed.SuccessDialogCancelListener;
import unnamed.SuccessDialogClickListener;
import unnamed.SuccessDismissListener;

/**
 * 
 * 显示支付成功
 */
public class QRSuccessAcitivity extends Activity {
	/*
	 * 显示支付成功提示框
	 */
	private void showSuccessDialog(OrderData orderData) {
		ResourceLookup resourceHelper = new ResourceLookup(this);
		AlertDialog qrSuccessDialog = new AlertDialog.Builder(this).create();
		qrSuccessDialog.setOnCancelListener(new SuccessDialogCancelListener(this, qrSuccessDialog));
		qrSuccessDialog.setOnDismissListener(new SuccessDismissListener(this));
		// Shown before its window content is set, so the custom layout set below replaces the
		// default dialog content.
		qrSuccessDialog.show();
		Window window = qrSuccessDialog.getWindow();
		if (orderData.getPayState() == PayStatus.QR) {
			window.setContentView(resourceHelper.getLayoutId("qr_success"));
		} else {
			window.setContentView(resourceHelper.getLayoutId("qr_success_feikan2"));
		}
		TextView textView_OrderId = (TextView) window
				.findViewById(resourceHelper.getViewId("textView_OrderId"));
		// The same state test chooses the text: a QR order shows only its id, and any other state
		// adds the label and the title view.
		if (orderData.getPayState() == PayStatus.QR) {
			textView_OrderId.setText(orderData.getOrderId());
		} else {
			textView_OrderId.setText("订单号：" + orderData.getOrderId());
			TextView textView_appOrderTitle = (TextView) window
					.findViewById(resourceHelper.getViewId("textView_appOrderTitle"));
			textView_appOrderTitle.setText(orderData.getAppOrderTitle());
		}
		ImageButton imageButton_sure = (ImageButton) window
				.findViewById(resourceHelper.getViewId("imageButton_sure"));

		// The confirm button takes focus, also in touch mode, so it is focused as soon as the
		// dialog opens.
		imageButton_sure.setFocusable(true);
		imageButton_sure.setFocusableInTouchMode(true);
		imageButton_sure.requestFocus();
		imageButton_sure.setOnClickListener(new SuccessDialogClickListener(this, qrSuccessDialog));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any content is set, because window features cannot be added after
		// content exists.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);// 去标题栏
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		this.getWindow().setFormat(PixelFormat.RGBA_8888);// 初始化屏幕缓存

		Intent intent = getIntent();
		// The order is read only from this extra and shown at once; nothing else in this activity
		// keeps it.
		OrderData order = (OrderData) intent.getSerializableExtra("order");
		showSuccessDialog(order);
	}

}
