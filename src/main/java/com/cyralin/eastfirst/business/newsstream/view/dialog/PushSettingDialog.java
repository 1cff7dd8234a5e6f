/*
 * Builds a centered dialog that asks the user to open this app's system details page. build
 * inflates the layout and creates the dialog, and it must be called before show or dismiss, which
 * do nothing while the dialog is null. build returns this so calls can be chained.
 */
package com.cyralin.eastfirst.business.newsstream.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

public class PushSettingDialog {

	private Context context;
	private Dialog dialog;
	private Display display;
	private ImageView closeView;
	private Button settingsButton;

	public PushSettingDialog(Context context) {
		this.context = context;
		WindowManager windowManager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		display = windowManager.getDefaultDisplay();
	}

	public PushSettingDialog build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_set_push, null);
		closeView = (ImageView) view.findViewById(R.id.dialog_set_push_iv_close);
		settingsButton = (Button) view.findViewById(R.id.dialog_set_push_btn_goset);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickLogger.reportClick("",null);

				// The package uri points ACTION_APPLICATION_DETAILS_SETTINGS at this app's own
				// entry, and the dialog closes right after launching it.
				Uri packageURI = Uri.parse("package:"+ context.getPackageName());
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
				context.startActivity(intent);
				dismiss();
			}
		});
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickLogger.reportClick("",null);
				dismiss();
			}
		});

		// The minimum width is the full display width read in the constructor.
		view.setMinimumWidth(display.getWidth());

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Zero offsets keep the window at the exact center given by its gravity.
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public void show() {
		if (dialog != null){
			dialog.show();
		}
	}

	public void dismiss(){
		if (dialog != null){
			dialog.dismiss();
		}
	}
}
