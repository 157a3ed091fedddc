/*
 * Defines a boot step whose doInBackground runs on one shared single-thread executor and whose
 * result then goes to onPostExecute on the main looper. execute wraps both runnables in dynamic
 * proxies that time them with System.nanoTime and report start, finish and elapsed nanoseconds to
 * the shared PerformanceMonitor. The proxies compare this task's node class with the head and tail
 * of BootTaskRegistry's sorted list to fire the first and last hooks. That registry must therefore
 * have been flattened before any task executes.
 */
package com.alsaria.android.archmage.runtime;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BootTask<Result> extends BootNode {

	private final static Handler mainHandler = new Handler(Looper.getMainLooper());

	private final static ExecutorService backgroundExecutor;
	private final static PerformanceMonitor monitor;

	static {
		// With a single worker, background steps from every BootTask run one at a time in
		// submission order, on a thread the factory names boot-thread-0.
		backgroundExecutor = Executors.newSingleThreadExecutor(
				new NamedThreadFactory("boot-thread")
		);

		monitor = ModuleRegistry.getInstance().getPerformanceMonitor();
	}

	@Override
	protected Class<? extends Object> getNodeClass() {
		return super.getNodeClass();
	}

	protected abstract Result doInBackground(Application app, Bundle option);

	protected void onPostExecute(Application app, Result result) {}

	/**
	 * Records the alias against this task's node class in BootTaskRegistry and returns this so
	 * calls can chain. The alias is checked for null first.
	 */
	public final BootTask withAlias(Class<? extends Object> alias) {
		ProcessUtils.requireNonNull(alias, "Alias");
		BootTaskRegistry.getInstance().register(getNodeClass(), alias);
		return this;
	}

	protected boolean isBackgroundOnly() {
		return false;
	}

	final void execute(final Application application, final Bundle options) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// This lowers the priority of the shared worker thread itself, so it stays lowered
				// for the tasks that run after this one.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				final Result res = doInBackground(application, options);
				Runnable onMain = new Runnable() {
					@Override
					public void run() {
						onPostExecute(application, res);
					}
				};
				// postAtFrontOfQueue places the result delivery ahead of messages already waiting
				// on the main looper.
				mainHandler.postAtFrontOfQueue(wrapMainThread(onMain));
			}
		};
		backgroundExecutor.execute(wrapBackground(r));
	}

	boolean isFirst() {
		BootTaskRegistry registry = BootTaskRegistry.getInstance();
		// An empty registry ends in AssertionError here, while getFirst itself throws
		// ArchmageException if flattenDependency has not run.
		BootTask head = registry.getFirst();
		if (head == null)
			throw new AssertionError();
		// Matches by class identity, so any instance whose node class equals the head's class
		// counts as first.
		return head.getNodeClass() == getNodeClass();
	}

	boolean isLast() {
		BootTaskRegistry registry = BootTaskRegistry.getInstance();
		BootTask last = registry.getLast();
		if (last == null)
			throw new AssertionError();

		return last.getNodeClass() == getNodeClass();
	}

	@SuppressWarnings("unchecked")
	private Runnable wrapBackground(final Runnable runnable) {
		return (Runnable) Proxy.newProxyInstance(
				Runnable.class.getClassLoader(),
				new Class[]{Runnable.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

						if (isFirst())
							monitor.onFirstTaskBegin();

						monitor.onForegroundTaskStarted(getNodeClass());
						long start = System.nanoTime();

						// If the wrapped run throws, the finish and last-task reports below are
						// skipped.
						Object ret = method.invoke(runnable, args);

						// Example: a start of 1,000 ns and a reading of 4,500,000 ns here give
						// 4,499,000 ns.
						long consume = System.nanoTime() - start;
						monitor.onForegroundTaskFinished(getNodeClass(), consume);

						if (isLast())
							monitor.onLastTaskEnd();

						return ret;
					}
				}
		);
	}

	@SuppressWarnings("unchecked")
	private Runnable wrapMainThread(final Runnable runnable) {
		return (Runnable) Proxy.newProxyInstance(
				Runnable.class.getClassLoader(),
				new Class[]{Runnable.class},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

						if (isFirst())
							monitor.onFirstMainTaskBegin();

						monitor.onMainTaskStarted(getNodeClass());
						long start = System.nanoTime();

						Object ret = method.invoke(runnable, args);

						long consume = System.nanoTime() - start;
						monitor.onMainTaskFinished(getNodeClass(), consume);

						if (isLast())
							monitor.onLastMainTaskEnd();

						return ret;
					}
				}
		);
	}

	/**
	 * Names threads prefix-0, prefix-1 and so on, and the atomic counter gives concurrent calls
	 * distinct numbers.
	 */
	private static final class NamedThreadFactory implements ThreadFactory {

		private final String prefix;
		private final AtomicInteger counter;

		NamedThreadFactory(String prefix) {
			this.prefix = prefix;
			counter = new AtomicInteger();
		}

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(
					r, prefix + "-" + counter.getAndIncrement()
			);
		}
	}
}
