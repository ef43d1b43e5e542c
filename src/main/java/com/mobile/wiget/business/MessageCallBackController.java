package com.mobile.wiget.business;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands the answers of the SDK's tasks to the screen that listens. A screen makes one with itself
 * as the listener and passes it to each BusinessController call; the SDK answers a task through
 * {@link #MessageNotify(long, String, int, int)} with the task's handle, and the listener gets the
 * answer on the main thread, where it may touch its views. LogonController keeps its own one and
 * sets itself through {@link #setOnRefreshListenerFromLogonController}.
 */
public class MessageCallBackController {

	/** A screen or manager that gets the answers of its tasks. */
	public interface MessageCallBackControllerListener {
		void MessageNotify(long msgFd, String jsonMsg, int headType, int msgType);
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private MessageCallBackControllerListener listener;
	private MessageCallBackControllerListener logonListener;

	public MessageCallBackController() {
	}

	public MessageCallBackController(MessageCallBackControllerListener listener) {
		this.listener = listener;
	}

	public void setOnRefreshListenerFromLogonController(MessageCallBackControllerListener logonListener) {
		this.logonListener = logonListener;
	}

	/** Called by the SDK with the answer to the task msgFd. */
	public void MessageNotify(final long msgFd, final String jsonMsg, final int headType, final int msgType) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(msgFd, jsonMsg, headType, msgType);
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				deliver(msgFd, jsonMsg, headType, msgType);
			}
		});
	}

	private void deliver(long msgFd, String jsonMsg, int headType, int msgType) {
		if (listener != null) {
			listener.MessageNotify(msgFd, jsonMsg, headType, msgType);
		}
		if (logonListener != null) {
			logonListener.MessageNotify(msgFd, jsonMsg, headType, msgType);
		}
	}
}
