package aym.view.uploadvideoorimg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import aym.util.log.LogUtil;
import aym.util.upload.UploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传视频或图片的对话框界面（ UploadVideoOrImgView.java ）
 * 说明：通过 Intent 传入服务器地址、文件参数等，提供 选择、拍摄、预览、上传 四个按钮，
 * 		上传时显示进度条，上传结束后通过 setResult 返回结果信息（"msg"）。
 * 		如果传入了全部四个图标资源，则使用图像按钮，否则使用文本按钮。
 */
public class UploadVideoOrImgView extends Activity
{
	// 常用参数
	private Map<String, String> extraParams;
	// 上传服务器地址
	private String serverUrl;
	// 上传文件参数(必传)
	private String fileParamName;
	// 文件名参数(可选)
	private String fileNameParamName;
	// 文件名参数值(可选)
	private String fileNameValue;
	// 文件类型参数(可选)
	private String fileTypeParamName;
	// 是否在文件后自动补齐扩展名
	private boolean appendFileTypeToName;
	// 文件最大值 超过此值则不允许上传 单位 kb ，非大于0值 则无限制
	private int maxFileSizeKb;
	// 是否为视频
	private boolean isVideo;
	// 请求码：拍摄 / 选择
	private final int captureRequestCode = 0;
	/**
	 * The two request codes let onActivityResult tell a capture result from a pick result. The
	 * value 1 is not used by either.
	 */
	private final int pickRequestCode = 2;
	// 全局Tag
	private final String logTag = super.getClass().getSimpleName();
	// 横向布局
	private LinearLayout container;
	// 上传进度条
	private ProgressDialog progressDialog;
	// 上传管理器，应用全局
	private UploadStateHandler uploader;
	// 自定义图标资源 id
	private int selectIconRes, captureIconRes, previewIconRes, uploadIconRes;
	// 以文本形式显示  的 选择， 拍摄  预览， 上传
	private Button selectButton, captureButton, previewButton, uploadButton;
	// 文件路径
	private String filePath;
	// 如果有自定义的图片 则直接显示图片（ 添至ImageButton 中）
	private ImageButton selectImageButton, captureImageButton, previewImageButton, uploadImageButton;
	// 标题
	private String title;
	// 上传结束广播接收器
	private BroadcastReceiver finishReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Unregistering happens inside finish(), which also sets the result from the upload
			// manager, so this broadcast ends the screen with the upload result.
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 设置此界面为对话框界面
		setTheme(android.R.style.Theme_Holo_Dialog_MinWidth);
		// The dialog theme must be set before super.onCreate so that it applies to the window.
		super.onCreate(savedInstanceState);
		
		// 默认横向布局
		container = new LinearLayout(this);
		// This call adds the buttons into container and fills title, so container must exist
		// before it and setTitle must come after it.
		initFromIntent();
		setTitle(title);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(container, params);
		
		// 创建进度条
		progressDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Dialog_MinWidth);
		progressDialog.setTitle("正在上传");
		progressDialog.setMessage("正在准备上传，请稍候");
		progressDialog.setCancelable(false);
		
		// 传入进度条
		uploader = UploadStateHandler.getInstance();
		// The shared manager updates this dialog from upload messages. A new activity instance
		// replaces the dialog it holds.
		uploader.setProgressDialog(progressDialog);

	}
	
	/**
	 * 从 Intent 读取参数并初始化按钮
	 */
	private void initFromIntent()
	{
		Intent in = getIntent();
		// 获取是否是视频流
		isVideo = in.getBooleanExtra("isVideo", true);
		// 服务器应用地址
		serverUrl = in.getStringExtra("actionUrl");
		// 文件参数
		fileParamName = in.getStringExtra("fileParam");
		// 文件名参数
		fileNameParamName = in.getStringExtra("fileNameParam");
		// 文件名参数的值  （常用值）
		fileNameValue = in.getStringExtra("fileNameParamValue");
		// 文件类型参数
		fileTypeParamName = in.getStringExtra("fileTypeParam");
		// 是否在文件名后自动添上文件类型
		appendFileTypeToName = in.getBooleanExtra("fileNameValueIsAddFileType", true);
		maxFileSizeKb = in.getIntExtra("fileMaxSize", 0);
		LogUtil.info(logTag, "服务器地址 > " + serverUrl);
		LogUtil.info(logTag, "服务器接收文件的参数名 > " + fileParamName);
		LogUtil.info(logTag, "服务器接收文件名字的参数名 > " + fileNameParamName);
		LogUtil.info(logTag, "服务器接收文件名字的参数值 > " + fileNameValue);
		LogUtil.info(logTag, "服务器接收文件类型的参数名 > " + fileTypeParamName);
		LogUtil.info(logTag, "服务器接收文件名字的参数值中是否加入文件类型后缀 > " + appendFileTypeToName);
		LogUtil.info(logTag, "服务器接收文件文件的最大值 > " + (maxFileSizeKb <= 0 ? "无限制" : (maxFileSizeKb + "kb")));
		
		// 如果服务器地址或是接收文件名参数名为null
		if (serverUrl == null || fileParamName == null)
		{
			Toast.makeText(this, "请传入服务器地址 和  服务器接收文件的参数！", Toast.LENGTH_SHORT).show();
			LogUtil.info(logTag, "请传入服务器地址 和  服务器接收文件的参数！");
			// finish() does not return from this method, so the rest of initialisation still runs
			// after the toast.
			finish();
		}
		// 获取常规参数(默认)
		try
		{
			// A missing "params" extra, a null extras bundle or a value of another type lands in
			// the catch block, which leaves an empty map.
			extraParams = (HashMap<String, String>) in.getExtras().get("params");
			if (extraParams.size() > 0)
			{
				StringBuffer sb = new StringBuffer("常规参数如下:");
				for (String key : extraParams.keySet())
				{
					sb.append("\n" + key + " : " + extraParams.get(key));
				}
				LogUtil.info(logTag, sb.toString());
			}
		}
		catch (Exception e)
		{
			extraParams = new HashMap<String, String>();
			LogUtil.info(logTag, "获取常规参数失败，请确定传人的是否为HashMap<String, String> 回归默认 没有常规参数");
		}
		
		// 获取图标（如果不能获取所有资源图标 则只采用 文本 模式）
		selectIconRes = in.getIntExtra("R_xz", 0);
		// The image buttons are used only when all four icon ids are non-zero. Any zero falls back
		// to the four text buttons.
		captureIconRes = in.getIntExtra("R_ps", 0);
		previewIconRes = in.getIntExtra("R_yl", 0);
		uploadIconRes = in.getIntExtra("R_sc", 0);
		
		// 任一图标为 0 时使用文本按钮
		if (selectIconRes == 0 || captureIconRes == 0 || previewIconRes == 0 || uploadIconRes == 0)
		{
			// 初始化按钮监听(文本模式)
			addTextButtons();
		}
		else
		{
			// 初始化按钮监听(图像按钮模式)
			addImageButtons();
		}
		
		// 获取标题
		title = in.getStringExtra("title");
		if (title == null)
			title = (isVideo ? "视频" : "图片") + "上传";
	}
	
	/**
	 * 添加文本按钮
	 */
	private void addTextButtons()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(2, 2, 2, 2);
		// 选择
		selectButton = new Button(this);
		selectButton.setText("选择");
		selectButton.setOnClickListener(buttonClickListener);
		container.addView(selectButton, params);
		
		// 拍摄
		captureButton = new Button(this);
		captureButton.setText("拍摄");
		captureButton.setOnClickListener(buttonClickListener);
		container.addView(captureButton, params);
		
		// 预览
		previewButton = new Button(this);
		previewButton.setText("预览");
		previewButton.setOnClickListener(buttonClickListener);
		container.addView(previewButton, params);
		
		// 上传
		uploadButton = new Button(this);
		uploadButton.setText("上传");
		uploadButton.setOnClickListener(buttonClickListener);
		container.addView(uploadButton, params);
	}
	
	/**
	 * 添加图像按钮
	 */
	private void addImageButtons()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(2, 2, 2, 2);
		// 选择
		selectImageButton = new ImageButton(this);
		selectImageButton.setBackgroundColor(Color.TRANSPARENT);
		selectImageButton.setImageResource(selectIconRes);
		selectImageButton.setOnClickListener(buttonClickListener);
		container.addView(selectImageButton, params);
		
		// 拍摄
		captureImageButton = new ImageButton(this);
		captureImageButton.setBackgroundColor(Color.TRANSPARENT);
		captureImageButton.setImageResource(captureIconRes);
		captureImageButton.setOnClickListener(buttonClickListener);
		container.addView(captureImageButton, params);
		
		// 预览
		previewImageButton = new ImageButton(this);
		previewImageButton.setBackgroundColor(Color.TRANSPARENT);
		previewImageButton.setImageResource(previewIconRes);
		previewImageButton.setOnClickListener(buttonClickListener);
		container.addView(previewImageButton, params);
		
		// 上传
		uploadImageButton = new ImageButton(this);
		uploadImageButton.setBackgroundColor(Color.TRANSPARENT);
		uploadImageButton.setImageResource(uploadIconRes);
		uploadImageButton.setOnClickListener(buttonClickListener);
		container.addView(uploadImageButton, params);
	}
	
	/**
	 * 按钮监听 处理方法
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener()
	{
		
		// Only one set of buttons is created. The other set's fields stay null, and v.equals(null)
		// is false, so each pair of checks matches whichever set exists.
		@Override
		public void onClick(View v)
		{
			// 如果是选择源
			if (v.equals(selectButton) || v.equals(selectImageButton))
			{
				try
				{
					Intent in = new Intent();
					if (isVideo)
						in.setType("video/*");
					else
						in.setType("image/*");
					in.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(in, pickRequestCode);
				}
				catch (Exception e)
				{
					Toast.makeText(UploadVideoOrImgView.this, "未在系统中找到" + (isVideo ? "视频" : "图片") + "选择器！", Toast.LENGTH_SHORT).show();
				}
			}
			else if (v.equals(captureButton) || v.equals(captureImageButton))
			{
				try
				{
					Intent i = new Intent();
					if (isVideo)
						i.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
					else
						i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(i, captureRequestCode);
				}
				catch (Exception e)
				{
					Toast.makeText(UploadVideoOrImgView.this, "未在系统中找到" + (isVideo ? "视频" : "图片") + "录制器！", Toast.LENGTH_SHORT).show();
				}
			}
			else if (v.equals(previewButton) || v.equals(previewImageButton))
			{
				if (filePath == null)
					Toast.makeText(UploadVideoOrImgView.this, "请先选择" + (isVideo ? "视频" : "图片") + "频或者录制" + (isVideo ? "视频" : "图片") + "！", Toast.LENGTH_SHORT)
							.show();
				else
				{
					try
					{
						if (isVideo)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse(filePath), "video/*");
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.parse("file://" + filePath), "image/*");
							startActivity(intent);
						}
					}
					catch (Exception e)
					{
						Toast.makeText(UploadVideoOrImgView.this, "未在系统中找到" + (isVideo ? "视频播放器" : "图片展示器") + "！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			else if (v.equals(uploadButton) || v.equals(uploadImageButton))
			{
				if (filePath == null)
					Toast.makeText(UploadVideoOrImgView.this, "请先选择" + (isVideo ? "视频" : "图片") + "或者录制" + (isVideo ? "视频" : "图片") + "！", Toast.LENGTH_SHORT)
							.show();
				else
				{
					// The receiver is registered before the upload starts so the completion
					// broadcast cannot arrive unheard.
					registerUploadReceiver();
					startUpload();
				}
			}
		}
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 录制拍摄 结果
		if (requestCode == captureRequestCode && resultCode == RESULT_OK)
		{
			if (data != null)
			{
				Uri uri = data.getData();
				if (uri != null)
				{
					// The DATA column holds the file system path that the size check and the
					// upload use. If the query returns no rows, filePath keeps its previous value.
					Cursor c = getContentResolver().query(uri, new String[] { isVideo ? MediaStore.Video.Media.DATA : MediaStore.Images.ImageColumns.DATA }, null, null, null);
					if (c != null)
					{
						int index = isVideo ? c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA) : c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
						if (c.moveToFirst())
						{
							filePath = c.getString(index);
						}
						// 关闭游标
						c.close();
					}
				}
			}
		}
		// 选择框 选择结果
		else if (requestCode == pickRequestCode && resultCode == RESULT_OK)
		{
			Uri uri = data.getData();
			if (uri != null)
			{
				Cursor c = getContentResolver().query(uri, new String[] { isVideo ? MediaStore.Video.Media.DATA : MediaStore.Images.ImageColumns.DATA }, null, null, null);
				if (c != null)
				{
					int index = isVideo ? c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA) : c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
					if (c.moveToFirst())
					{
						filePath = c.getString(index);
					}
					// 关闭游标
					c.close();
				}
			}
		}
		
		// 输出结果
		if (filePath != null)
		{
			// 检测文件大小
			if (maxFileSizeKb > 0)
			{
				long fileSize = 0;
				File f = new File(filePath);
				try
				{
					if (f.exists())
					{
						FileInputStream fis = new FileInputStream(f);
						// available() is used as the file size. A missing file or a read error
						// leaves the size at 0, which passes the check.
						fileSize = fis.available();
						fis.close();
					}
				}
				catch (Exception e)
				{
				}
				// The limit is 100 bytes under the stated kilobytes. For example, 100 kb allows up
				// to 102400 - 100 = 102300 bytes.
				if (fileSize > maxFileSizeKb * 1024 - 100)
				{
					Toast.makeText(this, "获取到的" + (isVideo ? "视频" : "图片") + "过大，请不要超过" + maxFileSizeKb + "kb", Toast.LENGTH_SHORT).show();
					LogUtil.error(logTag, "获取到的" + (isVideo ? "视频" : "图片") + "过大，请不要超过" + maxFileSizeKb + "kb");
					filePath = null;
					// Clearing the path and returning means a rejected file can be neither
					// previewed nor uploaded, and the success toast is skipped.
					return;
				}
			}
			
			Toast.makeText(this, "已成功获取到" + (isVideo ? "视频" : "图片") + "源！", Toast.LENGTH_SHORT).show();
			LogUtil.info(logTag, "已成功获取到" + (isVideo ? "视频" : "图片") + "源 > " + filePath);
		}
		else
		{
			Toast.makeText(this, "未成功获取到" + (isVideo ? "视频" : "图片") + "源！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if (filePath != null)
			outState.putString("filePath", filePath);
		// The dialog is dismissed and the receiver dropped before the activity may be destroyed.
		// The exception is ignored when the receiver was never registered.
		progressDialog.dismiss();
		try
		{
			unregisterReceiver(finishReceiver);
		}
		catch (Exception e)
		{
			// 忽略错误
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			String temp = savedInstanceState.getString("filePath");
			// 如果之前没有值则不修改 
			if (temp != null)
				filePath = temp;
		}
		// 如果是上传进行中需要注册广播接收
		if (uploader.isUploading())
		{
			// onSaveInstanceState unregistered the receiver and hid the dialog, so both are
			// restored here if the upload is still running.
			progressDialog.show();
			registerUploadReceiver();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// The same instance comes back after onSaveInstanceState, without onRestoreInstanceState,
		// so the dialog and the receiver are restored here if the upload is still running.
		if (uploader.isUploading())
		{
			progressDialog.show();
			registerUploadReceiver();
		}
	}
	
	@Override
	public void finish()
	{
		if (uploader != null)
		{
			// The prefix is stripped from the message returned to the caller, with 6 characters
			// for "Error:" and 10 for "Exception:". For example, "Error:取消上传" is returned as
			// "取消上传" with RESULT_CANCELED.
			if (uploader.getResultMessage().indexOf("Error:") == 0)
				setResult(RESULT_CANCELED, getIntent().putExtra("msg", uploader.getResultMessage().substring(6)));
			else if (uploader.getResultMessage().indexOf("Exception:") == 0)
				setResult(RESULT_CANCELED, getIntent().putExtra("msg", uploader.getResultMessage().substring(10)));
			else
				setResult(RESULT_OK, getIntent().putExtra("msg", uploader.getResultMessage()));
		}
		else
		{
			// reset() nulls the singleton, so the next getInstance() call starts from the default
			// state.
			setResult(RESULT_CANCELED, getIntent().putExtra("msg", "未知错误"));
		}
		// 重置上传管理器 成为初始化状态
		if (uploader != null)
			uploader.reset();
		// 结束操作
		super.finish();
		// 解除广播注册
		try
		{
			// This call throws when no upload was started, because the receiver was then never
			// registered. The error is ignored.
			unregisterReceiver(finishReceiver);
		}
		catch (Exception e)
		{
			// 忽略错误
		}
	}
	
	/**
	 * 开始执行 上传操作
	 */
	private void startUpload()
	{
		File file = new File(filePath);
		if (fileTypeParamName != null && !"".equals(fileTypeParamName))
		{
			// 文件类型参数取文件扩展名
			String fileName = file.getName();
			// 文件名后缀
			String fileType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			// The extension is the text after the last dot. For "clip.mp4" it is "mp4", and a name
			// without a dot gives the whole name.
			extraParams.put(fileTypeParamName, fileType);
			LogUtil.info(logTag, "fileTypeParam > " + fileTypeParamName + "   fileTypeParamValue > " + fileType);
		}
		if (fileNameParamName != null && !"".equals(fileNameParamName))
		{
			// 如果没有设置文件名参数值 （null 或者为空字符串）则采用文件本身的名字
			if (fileNameValue == null)
			{
				// 按设置决定是否带扩展名
				if (appendFileTypeToName)
					extraParams.put(fileNameParamName, file.getName());
				else
				{
					String fileName = file.getName();
					// 文件名
					String name = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
					extraParams.put(fileNameParamName, name);
				}
			}
			else if ("".equals(fileNameValue))
			{
				// 按设置决定是否带扩展名
				if (appendFileTypeToName)
					extraParams.put(fileNameParamName, file.getName());
				else
				{
					String fileName = file.getName();
					// 文件名
					String name = fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
					extraParams.put(fileNameParamName, name);
				}
			}
			else if (appendFileTypeToName)
			{
				// 如果有设置参数值并且设置在参数值后添加了文件类型，则设置该参数值在最后为文件类型
				String fileName = file.getName();
				// The file's own extension, including the dot, is appended to the given value. For
				// example, "photo" and "x.jpg" give "photo.jpg"; a file without one adds nothing.
				extraParams.put(fileNameParamName, fileNameValue + (fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."), fileName.length())));
			}
			else
				extraParams.put(fileNameParamName, fileNameValue);
			LogUtil.info(logTag, "fileNameParam > " + fileNameParamName + "   fileNameParamValue > " + fileNameValue);
		}
		// 开启线程执行
		new Thread(new UploadTask(uploader, file, fileParamName, serverUrl, extraParams, uploader.msgUploadDone, uploader.msgUploadProgress)).start();
		// 显示进度条
		progressDialog.show();
	}
	
	/**
	 * 注册广播器，当收到上传完了 就结束此Activity
	 */
	public void registerUploadReceiver()
	{
		IntentFilter f = new IntentFilter();
		// The action string is a fixed field on the shared manager, so this filter matches what
		// handleMessage sends.
		f.addAction(uploader.uploadedAction);
		registerReceiver(finishReceiver, f);
	}
}
