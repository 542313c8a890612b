package com.alderia.multimedia.mediaplayer;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** 对 OleAutomation 执行同步调用的封装类 */
public class OleAutomationHelper {

	protected OleAutomation ole;
	protected Display display;
	protected Shell swtPanel;

	public OleAutomationHelper(OleAutomation ole, Display display,
			Shell swtPanel) {
		this.ole = ole;
		this.display = display;
		this.swtPanel = swtPanel;
	}

	protected final synchronized void setProperty(final String key,
			final String value) {
		if (display.isDisposed()) {
			return;
		}
		// syncExec blocks this caller until the runnable has run on the display thread; if the
		// name does not resolve, nothing is set.
		display.syncExec(new Runnable() {
			public void run() {
				int[] keyIDs = ole.getIDsOfNames(new String[] { key });
				System.out.println("keyIDs=" + keyIDs);
				if (keyIDs == null) {
					return;
				}
				ole.setProperty(keyIDs[0], new Variant(value));
			}
		});
	}

	/**
	 * Returns null when the display is disposed or the name does not resolve, because temp is
	 * cleared before the UI-thread call.
	 */
	protected final synchronized Variant getProperty(final String key) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (key) {
			// Clearing temp first keeps a result from an earlier call from being returned when
			// this lookup fails.
			setTemp(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] keyIDs = ole.getIDsOfNames(new String[] { key });
					if (keyIDs == null) {
						return;
					}
					Variant value = ole.getProperty(keyIDs[0]);
					setTemp(value);
				}
			});
		}
		// temp is read after syncExec has returned, so it holds this call's result; the
		// method-level lock keeps other calls from overwriting it in between.
		synchronized (key) {
			return getTemp();
		}
	}

	protected final synchronized Variant getProperty(final String key,
			final int argument) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (key) {
			setTemp(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] keyIDs = ole.getIDsOfNames(new String[] { key });
					if (keyIDs == null) {
						return;
					}
					Variant[] args = { new Variant(argument) };
					Variant value = ole.getProperty(keyIDs[0], args);
					setTemp(value);
				}
			});
		}
		synchronized (key) {
			return getTemp();
		}
	}

	/**
	 * Invokes a method with no arguments on the UI thread and returns its result, or null if the
	 * display is disposed or the name is unknown.
	 */
	protected final synchronized Variant invoke(final String action) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setTemp(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant value = ole.invoke(actionIDs[0]);
					setTemp(value);
				}
			});
		}
		synchronized (action) {
			return getTemp();
		}
	}

	protected final synchronized Variant invoke(final String action,
			final String argument) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setTemp(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant[] args = { new Variant(argument) };
					Variant value = ole.invoke(actionIDs[0], args);
					setTemp(value);
				}
			});
		}
		synchronized (action) {
			return getTemp();
		}
	}

	protected final synchronized Variant invoke(final String action,
			final int argument) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setTemp(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant[] args = { new Variant(argument) };
					Variant value = ole.invoke(actionIDs[0], args);
					setTemp(value);
				}
			});
		}
		synchronized (action) {
			return getTemp();
		}
	}

	protected final synchronized Variant invoke(final String action,
			final boolean argument) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setTemp(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant[] args = { new Variant(argument) };
					Variant value = ole.invoke(actionIDs[0], args);
					setTemp(value);
				}
			});
		}
		synchronized (action) {
			return getTemp();
		}
	}

	/**
	 * Each string becomes one Variant, in the same order as the arrays; an empty array invokes
	 * with no arguments.
	 */
	protected final synchronized Variant invoke(final String action,
			final String[] arguments) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setTemp(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant[] args = new Variant[arguments.length];
					for (int i = 0; i < arguments.length; i++) {
						args[i] = new Variant(arguments[i]);
					}
					Variant value = ole.invoke(actionIDs[0], args);
					setTemp(value);
				}
			});
		}
		synchronized (action) {
			return getTemp();
		}
	}

	/**
	 * Shared slot that carries the result from the UI-thread runnable back to the calling thread;
	 * it is only valid right after a call returns.
	 */
	protected Variant temp = null;

	protected final void setTemp(Variant obj) {
		temp = obj;
	}

	protected final Variant getTemp() {
		return temp;
	}
}
