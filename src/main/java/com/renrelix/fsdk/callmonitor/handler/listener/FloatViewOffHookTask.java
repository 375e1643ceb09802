package com.renrelix.fsdk.callmonitor.handler.listener;

class FloatViewOffHookTask implements Runnable
{
    final FloatViewListener listener;

	FloatViewOffHookTask(FloatViewListener fvlistener)
    {
        this.listener = fvlistener;
    }

    @Override
    public void run()
    {
		try {
			// Same as the missed-call task. Dismisses only if showing, and any Throwable is
			// printed and swallowed.
			if (listener.floatView.isShowing()) {
				listener.floatView.dismiss(true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
}
