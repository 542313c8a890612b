/*
 * Wraps an SWT OleAutomation object so that any thread can set properties, read properties and
 * invoke methods by name. Each call resolves the name to a dispatch ID with getIDsOfNames and runs
 * the COM call on the display's UI thread through syncExec, which blocks the caller until it
 * finishes. Values come back through the shared result field: the caller clears it, the runnable
 * stores the Variant, and the caller reads it after syncExec returns. Every call method is
 * synchronized on the instance, so one call at a time uses result. Once the display is disposed,
 * the calls return null, or do nothing in setProperty, without touching the OLE object.
 */
package com.alderia.multimedia.mediaplayer;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** 对 OleAutomation 执行同步调用的封装类 */
public class OleAutomationHelper {

	/**
	 * Automation object whose members are resolved by name; it is only used inside the syncExec
	 * runnables, on the UI thread.
	 */
	protected OleAutomation ole;
	/**
	 * Display whose UI thread runs every OLE call; each method checks isDisposed first because
	 * syncExec cannot run on a disposed display.
	 */
	protected Display display;
	protected Shell swtPanel;

	public OleAutomationHelper(OleAutomation ole, Display display,
			Shell swtPanel) {
		this.ole = ole;
		this.display = display;
		this.swtPanel = swtPanel;
	}

	/**
	 * Writes the value as a string Variant and stores nothing in result; an unknown name leaves
	 * the property unchanged with no sign to the caller.
	 */
	protected final synchronized void setProperty(final String key,
			final String value) {
		if (display.isDisposed()) {
			return;
		}
		display.syncExec(new Runnable() {
			public void run() {
				// getIDsOfNames gives null for an unknown name; only the first ID, the member's
				// own, is used.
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
	 * Returns null when the display is disposed or the name does not resolve, because result is
	 * cleared before the UI-thread call.
	 */
	protected final synchronized Variant getProperty(final String key) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (key) {
			// Clearing result first keeps a result from an earlier call from being returned when
			// this lookup fails.
			setResult(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] keyIDs = ole.getIDsOfNames(new String[] { key });
					if (keyIDs == null) {
						return;
					}
					Variant value = ole.getProperty(keyIDs[0]);
					setResult(value);
				}
			});
		}
		// result is read after syncExec has returned, so it holds this call's result; the
		// method-level lock keeps other calls from overwriting it in between.
		synchronized (key) {
			return getResult();
		}
	}

	/**
	 * Same flow as the one-argument getProperty, but the int goes as a one-element Variant array,
	 * so getProperty("x", 3) reads property x with parameter 3.
	 */
	protected final synchronized Variant getProperty(final String key,
			final int argument) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (key) {
			setResult(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] keyIDs = ole.getIDsOfNames(new String[] { key });
					if (keyIDs == null) {
						return;
					}
					Variant[] args = { new Variant(argument) };
					Variant value = ole.getProperty(keyIDs[0], args);
					setResult(value);
				}
			});
		}
		synchronized (key) {
			return getResult();
		}
	}

	/**
	 * Calls the named member with no arguments and returns whatever ole.invoke gives, or null if
	 * the display is disposed or the name does not resolve.
	 */
	protected final synchronized Variant invoke(final String action) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setResult(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant value = ole.invoke(actionIDs[0]);
					setResult(value);
				}
			});
		}
		synchronized (action) {
			return getResult();
		}
	}

	/**
	 * Passes a single string argument; otherwise identical to invoke(String).
	 */
	protected final synchronized Variant invoke(final String action,
			final String argument) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setResult(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant[] args = { new Variant(argument) };
					Variant value = ole.invoke(actionIDs[0], args);
					setResult(value);
				}
			});
		}
		synchronized (action) {
			return getResult();
		}
	}

	/**
	 * Passes a single int argument wrapped in a Variant.
	 */
	protected final synchronized Variant invoke(final String action,
			final int argument) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setResult(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant[] args = { new Variant(argument) };
					Variant value = ole.invoke(actionIDs[0], args);
					setResult(value);
				}
			});
		}
		synchronized (action) {
			return getResult();
		}
	}

	/**
	 * Passes a single boolean argument wrapped in a Variant.
	 */
	protected final synchronized Variant invoke(final String action,
			final boolean argument) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setResult(null);
			display.syncExec(new Runnable() {
				public void run() {
					int[] actionIDs = ole.getIDsOfNames(new String[] { action });
					if (actionIDs == null) {
						return;
					}
					Variant[] args = { new Variant(argument) };
					Variant value = ole.invoke(actionIDs[0], args);
					setResult(value);
				}
			});
		}
		synchronized (action) {
			return getResult();
		}
	}

	/**
	 * Each string becomes one Variant in the same order, so {"a","b"} invokes with two string
	 * arguments and an empty array invokes with none.
	 */
	protected final synchronized Variant invoke(final String action,
			final String[] arguments) {
		if (display.isDisposed()) {
			return null;
		}
		synchronized (action) {
			setResult(null);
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
					setResult(value);
				}
			});
		}
		synchronized (action) {
			return getResult();
		}
	}

	/**
	 * Slot shared by all calls: cleared on the calling thread, written on the UI thread, then read
	 * back on the calling thread.
	 */
	protected Variant result = null;

	protected final void setResult(Variant obj) {
		result = obj;
	}

	protected final Variant getResult() {
		return result;
	}
}
