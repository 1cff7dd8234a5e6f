package aym.view.uploadvideoorimg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import aym.util.log.LogUtil;

/**
 * 上传管理器 ( 操作界面线程类 ：UploadStateHandler.java)
 */
public class UploadStateHandler extends Handler
{
	// 单例实例
	private static UploadStateHandler instance = null;

	// 日志Tag
	private final String tag = super.getClass().getSimpleName();
	// 上传完成广播
	public final String uploadedAction = "UploadedBR";
	/**
	 * These codes are passed to UploadTask, which reports completion with the first and progress
	 * with the second.
	 */
	public final int msgUploadDone = 3;
	public final int msgUploadProgress = 4;
	// 进度条
	private ProgressDialog progressDialog;
	// 是否正在上传
	private boolean uploading;
	// 上传结果（文字描述）
	private String resultMessage = "Error:取消上传";

	/**
	 * 单例模式，确保该上传管理器只有一个实例
	 */
	private UploadStateHandler()
	{

	}

	/**
	 * 获取实例
	 * @return
	 */
	public static UploadStateHandler getInstance()
	{
		// The first call creates the instance. A Handler binds to the looper of the thread that
		// creates it, so the instance handles messages on that thread.
		if (null == instance)
		{
			instance = new UploadStateHandler();
		}
		return instance;
	}

	/**
	 * 处理上传结果与上传进度消息
	 */
	@Override
	public void handleMessage(Message msg)
	{
		// 处理msg
		switch (msg.what)
		{
			// The completion message stores the result, then broadcasts so the activity finishes.
			// The broadcast is sent through the dialog's context.
			case msgUploadDone:
				// 取消该操作
				if (progressDialog != null)
					progressDialog.dismiss();
				uploading = false;
				String msgStr = (String) msg.obj;
				LogUtil.debug(tag, "上传结果 > " + msgStr);
				resultMessage = (String) msg.obj;
				Intent in = new Intent(uploadedAction);
				if (progressDialog != null)
					progressDialog.getContext().sendBroadcast(in);
				break;
			case msgUploadProgress:
				if (progressDialog != null)
				{
					// A result of 99.99% or 100.00% means the bytes are sent and the server is
					// still working, so the text changes to a processing notice.
					String str = msg.obj.toString();
					// 进度到达 99.99% 或 100.00% 时提示正在处理
					if ("99.99%".equals(str) || "100.00%".equals(str))
					{
						progressDialog.setMessage("已上传结束，正在处理中，请稍候...");
					}
					else
					{
						progressDialog.setMessage("已上传 " + str);
					}
					progressDialog.show();
				}

				// Every progress message marks the upload as running, and the done message clears
				// the flag. A recreated activity reads this flag.
				uploading = true;
				break;
		}
	}

	/**
	 * 对上传管理器中的进度条进行赋值
	 * @param dialog
	 */
	public synchronized void setProgressDialog(ProgressDialog dialog){this.progressDialog = dialog;}

	/**
	 * 是否正在上传， 该方法针对  Activity状态恢复后，取得默认值成员变量
	 * @return
	 */
	public boolean isUploading(){return this.uploading;}

	/**
	 * 获取上传结果
	 * @return
	 */
	public String getResultMessage(){return progressDialog.isShowing()?"Error:正在上传中":this.resultMessage;}

	/**
	 * 重置上传状态，关闭进度条并释放单例
	 */
	public void reset()
	{
		// The default result is a cancel error, so finishing without a completed upload returns
		// RESULT_CANCELED.
		resultMessage = "Error:取消上传";
		uploading = false;
		if (progressDialog != null)
			progressDialog.dismiss();
		this.progressDialog = null;
		// Dropping the instance makes the next getInstance() call build a fresh manager with no
		// dialog.
		instance = null;
	}

}
