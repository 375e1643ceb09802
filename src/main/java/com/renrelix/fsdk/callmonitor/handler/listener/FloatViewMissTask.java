package com.renrelix.fsdk.callmonitor.handler.listener;

class FloatViewMissTask implements Runnable {
	final FloatViewListener listener;

	FloatViewMissTask(FloatViewListener fvlistener) {
		this.listener = fvlistener;
	}

	@Override
	public void run() {
		try {
			// Dismisses only if showing. Any Throwable is printed and swallowed on the main
			// thread.
			if (listener.floatView.isShowing()) {
				listener.floatView.dismiss(true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
