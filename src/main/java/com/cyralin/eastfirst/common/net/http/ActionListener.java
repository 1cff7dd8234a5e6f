/*
 * Callbacks through which a request reports its outcome to callers. Each returns a boolean, and
 * MessageDispatcher ignores the returned values.
 */
package com.cyralin.eastfirst.common.net.http;

public interface ActionListener {
	
	/** 操作完成回调方法 */
	public boolean onComplete();

	/** 操作过程错误回调方法 */
	public boolean onCode(int code);

	/** 成功获取到对象的回调方法 */
	public boolean onObject(Object object);

	/** 操作完成文本回调方法 */
	public boolean onText(String text);
	
	/** 操作过程错误文本回调方法 */
	public boolean onCodeText(int code, String text);
	
	
	/** 操作取消回调方法 */
	public boolean onCancel();
	
	/** 操作结束后回调方法 */
	public boolean onFinish2();
}
