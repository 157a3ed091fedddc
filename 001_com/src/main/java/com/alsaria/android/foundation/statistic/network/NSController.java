/*
 * A process-wide singleton that, once started, offers a StatTask to a small queue on a fixed-rate
 * timer and runs one worker thread. That worker binds NSService, passes each task's configured
 * client to the service's registerClient, and unbinds when the queue drains. The worker and timer
 * share taskQueue, nsService, the running flag and startupTime, which is guarded by lock. stop
 * clears the queue, interrupts the worker and unbinds, while resume restarts only the worker loop.
 * Call the setters and setClient before start, because the timer delays are read once when
 * scheduling and tasks return early while client is null.
 */
package com.alsaria.android.foundation.statistic.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alsaria.android.foundation.business.CmicPreLoginHelper;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.statistic.network.data.NSDataProvider;
import com.alsaria.android.foundation.statistic.network.internal.AbsNSService;
import com.alsaria.android.foundation.statistic.network.internal.Logger;
import com.alsaria.android.foundation.statistic.network.internal.NamedThreadFactory;
import com.alsaria.android.foundation.statistic.network.internal.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class NSController {

    /**
     * Delay in milliseconds before the first periodic offer; it is read only when
     * schedulePeriodically first runs, so changing it after start has no effect.
     */
    private long initialStartupTime = 90_000;
    /**
     * Interval between fixed-rate offers, also in milliseconds and also read only once.
     */
    private long startupPeriodTime = 90_000;

    /**
     * Timer thread that only offers tasks; nothing here shuts it down, so it keeps firing after
     * stop and its runnable returns early while running is false.
     */
    private final ScheduledExecutorService startupExecutor = Executors.newSingleThreadScheduledExecutor(
            new NamedThreadFactory("startup"));
    private final NamedThreadFactory statThreadFactory = new NamedThreadFactory("stat");
    /**
     * Not final because startTaskLoop replaces it after stop's shutdownNow, reusing the same
     * thread factory.
     */
    private ExecutorService statExecutor = Executors.newSingleThreadExecutor(statThreadFactory);

    /**
     * Limit on failing results counted in failCount since the last success; reaching it deletes
     * stored rows and stops the controller.
     */
    private int maxFailCount = 3;

    /**
     * Capacity is maxFailCount (3) because that field is initialized above this one, so a fourth
     * pending task is refused by offer.
     */
    private final LinkedBlockingQueue<StatTask> taskQueue = new LinkedBlockingQueue<>(maxFailCount);
    /**
     * Only gives each StatTask a distinct numeric string, which execute never reads.
     */
    private final AtomicInteger taskCounter = new AtomicInteger();

    private volatile boolean debugMode = false;
    /**
     * True between start or resume and stop; the timer checks it before offering, and start and
     * resume use it to refuse a second run.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Makes scheduling a one-time action for the singleton, even across stop and a later start.
     */
    private final AtomicBoolean periodicScheduled = new AtomicBoolean(false);
    /**
     * Records whether bindService returned true, so unbindNSService calls unbindService only for a
     * live binding.
     */
    private final AtomicBoolean serviceBound = new AtomicBoolean(false);

    /**
     * Set and cleared by the serviceConnection callbacks and by unbindNSService; the worker reads
     * it on each iteration to choose between binding and draining.
     */
    private INSService nsService = null;
    private INSClient client = null;
    private Context context;
    private ConnectionReceiver connectionReceiver;
    private AtomicInteger failCount = new AtomicInteger();
    /**
     * uptimeMillis when the current bind attempt began, or -1 when no attempt is pending; it is
     * read and written under lock.
     */
    private long startupTime = -1;
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static NSController INSTANCE = new NSController();
    }

    private NSController() {
    }

    public static NSController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Also switches Logger globally, and the flag is passed to the service as the ns_debug extra
     * on the next bind.
     */
    public NSController setDebugMode(boolean enable) {
        this.debugMode = enable;
        Logger.setEnabled(enable);
        return this;
    }

    public NSController setClient(INSClient client) {
        Utils.requireNonNull(client, "Client ");
        this.client = client;
        return this;
    }

    public NSController setInitialStartupTime(long initialStartupTime) {
        // Zero or negative values throw here, before anything is scheduled.
        if (initialStartupTime <= 0) {
            throw new IllegalArgumentException("initialStartupTime should not less than or equal to 0");
        }
        this.initialStartupTime = initialStartupTime;
        return this;
    }

    public NSController setStartupPeriodTime(long startupPeriodTime) {
        if (startupPeriodTime <= 0) {
            throw new IllegalArgumentException("startupPeriodTime should not less than or equal to 0");
        }
        this.startupPeriodTime = startupPeriodTime;
        return this;
    }

    /**
     * Does nothing inside NSService's own process, so only the app process drives uploads. The
     * periodic job is scheduled only by the first start that passes the running check.
     */
    public void start(Context context) {
        Utils.requireNonNull(context, "Context");
        if (isInNSProcess(context)) {
            return;
        }
        if (running.get()) {
            Logger.warn("ns.lib.NSController", "NS is already running, can not start");
        } else {
            Logger.info("ns.lib.NSController", "NS startup!");
            // Keeps the application context, which outlives any Activity passed in, for binding,
            // the content resolver and the receiver.
            this.context = context.getApplicationContext();
            // Set before the worker and timer start so that neither sees a stopped controller on
            // its first check.
            running.set(true);
            registerConnectionReceiver();
            startTaskLoop();
            schedulePeriodically(new Runnable() {
                @Override
                public void run() {
                    if (!running.get()) {
                        return;
                    }
                    Logger.info("ns.lib.NSController", "executePeriodically...");
                    // When three tasks are already pending, offer returns false and this tick is
                    // dropped rather than blocking the timer thread.
                    boolean success = taskQueue.offer(new StatTask("" + taskCounter.getAndIncrement()));
                    Logger.info("ns.lib.NSController", "taskQueue.offer:" + success + " taskQueue.size:" + taskQueue.size());
                }
            });
        }
    }

    /**
     * Also called by the connectivity receiver when the network returns; if the controller is
     * already running, it only logs.
     */
    public void resume() {
        if (!running.get()) {
            running.set(true);
            Logger.warn("ns.lib.NSController", "NS resume!");
            startTaskLoop();
        } else {
            Logger.warn("ns.lib.NSController", "NS is already running, can not resume");
        }

    }

    public void stop() {
        if (running.get()) {
            // Pending tasks are discarded, and shutdownNow interrupts the worker so that its take
            // or lockInterruptibly throws and the loop ends.
            taskQueue.clear();
            statExecutor.shutdownNow();
            unbindNSService();
            running.set(false);
            Logger.info("ns.lib.NSController", "NS stopped!");
        } else {
            Logger.warn("ns.lib.NSController", "NS is not running");
        }
    }

    private void startTaskLoop() {
        // After stop the old executor rejects work, so a fresh single thread is created.
        if (statExecutor.isShutdown()) {
            statExecutor = Executors.newSingleThreadExecutor(statThreadFactory);
        }
        statExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // True when the previous drain emptied the queue; the loop then blocks in take
                // instead of binding, so the service is bound again only after a new task arrives.
                boolean lastQueueEmpty = false;
                for (; ; ) {
                    INSService service = NSController.this.nsService;
                    StatTask task;
                    try {
                        // With no service and work possibly pending, the loop repeats this branch
                        // without sleeping until nsService is set or the 5 second limit is hit.
                        if (null == service && !lastQueueEmpty) {

                            // Interruptible so that stop's shutdownNow can end a loop that is
                            // waiting for the lock.
                            lock.lockInterruptibly();
                            try {
                                // -1 means no attempt is in progress, so the loop records the time
                                // and binds once; later iterations only check the deadline.
                                if (startupTime == -1) {
                                    startupTime = SystemClock.uptimeMillis();
                                    boolean success = bindNSService();
                                    if (!success) {
                                        Logger.info("ns.lib.NSController", "startupNSService fail!");
                                    }
                                } else {
                                    // Give up if the service has not been bound within 5 seconds
                                    if (SystemClock.uptimeMillis() - startupTime > 5_000) {
                                        Logger.warn("ns.lib.NSController", "bind NSService timeout, stop!");
                                        // stop shuts down this executor from its own thread, and
                                        // break ends the loop directly instead of waiting for the
                                        // interrupt.
                                        stop();
                                        break;
                                    }
                                }
                            } finally {
                                lock.unlock();
                            }
                        } else {
                            // Blocks until the timer offers a task; an interrupt here leaves the
                            // loop through the outer catch.
                            task = taskQueue.take();
                            if (NSController.this.nsService != null) {
                                task.execute();
                            } else {
                                // The service disconnected after the check at the top, so the task
                                // goes back into the queue and is retried on a later iteration.
                                taskQueue.offer(task);
                            }
                            // Unbinding as soon as the queue is empty releases the service between
                            // timer ticks; unbindNSService also resets startupTime, so the next
                            // bind gets a fresh 5 second window.
                            lastQueueEmpty = taskQueue.isEmpty();
                            if (lastQueueEmpty) {
                                unbindNSService();
                                Logger.info("ns.lib.NSController", "no more task, thread isInterrupted:" + Thread.currentThread().isInterrupted());
                            }
                            try {
                                // Short pause between tasks; an interrupt here restores the flag
                                // so that the next take or lockInterruptibly throws and ends the
                                // loop.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                Logger.info("ns.lib.NSController", "end loop");
            }
        });
    }

    private boolean bindNSService() {
        AbsNSService.prepareService(context, NSService.class, true);
        try {
            Intent intent = new Intent(context, NSService.class);
            intent.putExtra("ns_debug", debugMode);
            // The service is started as well as bound; BIND_NOT_FOREGROUND keeps the binding from
            // raising its process to foreground priority, and unbindNSService calls stopService to
            // end it.
            context.startService(intent);
            boolean bound = context.bindService(intent, serviceConnection, Context.BIND_NOT_FOREGROUND);
            serviceBound.set(bound);
            return bound;
        } catch (Exception e) {
            Logger.error("ns.lib.NSController", "startupNSService err", e);
        }
        return false;
    }

    private void unbindNSService() {
        // compareAndSet lets only one caller unbind; when nothing is bound, only startupTime is
        // reset.
        if (serviceBound.compareAndSet(true, false)) {
            context.unbindService(serviceConnection);
            context.stopService(new Intent(context, NSService.class));
            nsService = null;
        }
        // Uses the non-interruptible lock because it can run from stop on an already interrupted
        // thread.
        lock.lock();
        try {
            startupTime = -1;
        } finally {
            lock.unlock();
        }
    }

    private void schedulePeriodically(Runnable task) {
        if (!periodicScheduled.compareAndSet(false, true)) {
            return;
        }
        // Fixed rate: with the defaults, the first offer comes 90 s after start and then one comes
        // every 90 s.
        startupExecutor.scheduleAtFixedRate(task, initialStartupTime, startupPeriodTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Static so it can run before start; the StopWatch logs the elapsed time even if the check
     * throws.
     */
    public static boolean isInNSProcess(Context context) {
        Logger.StopWatch stopWatch = new Logger.StopWatch("ns.lib.NSController", "isInNSProcess");
        try {
            Utils.ProcessNameResolver.ProcessHelper checker = new Utils.ProcessNameResolver.ProcessHelper();
            return checker.isInServiceProcess(context, NSService.class);
        } finally {
            stopWatch.lap("Judge is in NSService");
            stopWatch.dump();
        }
    }

    private class StatTask {

        String data;

        public StatTask(String data) {
            this.data = data;
        }

        public void execute() {
            // nsService is read once into a local, so a disconnect during the call cannot make it
            // null midway.
            INSService service = nsService;
            if (service == null || client == null) {
                return;
            }
            try {
                int result = service.registerClient(client);
                // -4 and -1 count as failures, 1 is success
                if (result == -4 || result == -1) {
                    // -2 (no data) and -3 (assembly error) neither count as failures nor reset the
                    // counter.
                    int fc = failCount.incrementAndGet();
                    if (fc >= maxFailCount) {
                        try {
                            // At the limit, for example a third -4 after two earlier failing
                            // results, every row of the provider is deleted before stopping.
                            context.getContentResolver().delete(NSDataProvider.CONTENT_URI, null, null);
                        } catch (SQLException ignored) {

                        }
                        // This stop runs on the worker thread and interrupts it, so the loop ends
                        // at its next sleep or take.
                        stop();
                    }
                } else if (result == 1) {
                    failCount.set(0);
                    try {
                        // After a successful send the stored rows are deleted, so the next task
                        // does not send them again.
                        context.getContentResolver().delete(NSDataProvider.CONTENT_URI, null, null);
                    } catch (SQLException ignored) {

                    }
                }
            } catch (RemoteException e) {
                // A binder failure is only logged and counts as neither success nor failure.
                Logger.error("ns.lib.NSController", "task execute err", e);
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("ns.lib.NSController", "ns service connected");
            // Setting nsService lets the waiting worker leave the bind branch on its next
            // iteration.
            nsService = INSService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("ns.lib.NSController", "ns service disconnected");
            nsService = null;
        }
    };

    private void registerConnectionReceiver() {
        // The guard keeps a single receiver per controller; stop does not unregister it.
        if (null == connectionReceiver) {
            connectionReceiver = new ConnectionReceiver() {
                @Override
                void onConnStatusChanged(CONN_STATUS status) {
                    Logger.info("ns.lib.NSController", "onConnectionChanged status:" + status);
                    // Only the connected state acts: it restarts the worker if it was stopped,
                    // then runs the pre-login helper for a logged-out user.
                    if (status == CONN_STATUS.CONN) {
                        // 网络恢复嘛，继续上报吧
                        resume();
                        if (UserManager.isLoggedIn(context)) return;
                        Logger.info("ns.lib.NSController", "onConnectionChanged no login PreGetPhone");
                        // 如果用户没有登录，处理预取号
                        CmicPreLoginHelper.handlePreGetPhone2("ConnectionReceiver");
                    }
                }
            };
            // Registered on the application context once, by the first start past the running check.
            context.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

}
