/*
 * Keeps at most one periodic retry per key. scheduleRetry stores the payload together with a
 * handle from TaskScheduler. Each time the key's RetryTask fires, it counts an attempt and calls
 * notifyRetry, which calls onRetry until the limit is reached. At the limit it removes the key,
 * calls onFinish and cancels the task. cancelRetry stops a key early. The map is guarded by this
 * object's monitor, and the callbacks run without holding it.
 */
package com.albetor.sdk.core.scheduler;

import com.albetor.sdk.core.Logger;

import java.util.HashMap;
import java.util.Map;

public final class RetryReporter<T> {

  private static final String tag = Logger.formatTag("RetryReporter");

  private final Map<String, RetryEntry<T>> pendingRetries = new HashMap<String, RetryEntry<T>>();

  private RetryCallback<T> callback;

  public void setCallback(RetryCallback<T> callback) {
    this.callback = callback;
  }

  // retries every 120 s, at most 6 times; the last two arguments are not used
  public synchronized void scheduleRetry( String key, T payload, int maxRetries, int interval) {
    // Scheduling a key that is already pending is ignored, and the stored payload stays as it was.
    if (!pendingRetries.containsKey(key)) {
      RetryTask task = new RetryTask(key, 120 * 1000);
      ScheduledTaskHandle handle = TaskScheduler.schedule(task);
      RetryEntry<T> entry = new RetryEntry<T>(payload, handle, 6);
      pendingRetries.put(key, entry);
    }
  }

  public void cancelRetry( String key) {
    removeRetry(key);
  }

  private synchronized void removeRetry( String key) {
    RetryEntry<T> entry = pendingRetries.remove(key);
    if (entry != null) entry.handle.cancel();
  }

  private void notifyRetry( String key,  int times) {
    RetryEntry<T> entry;
    synchronized (this) {
      entry = pendingRetries.get(key);
    }
    // The key may have been cancelled or finished between the task firing and this lookup, and
    // then nothing happens.
    if (entry == null) return;
    // With maxRetries 6, attempts 1 to 5 call onRetry at 120, 240, 360, 480 and 600 seconds;
    // attempt 6, at 720 seconds, finishes the key.
    if (times < entry.maxRetries) {
      Logger.verbose(tag, "%s retry no.%d", key, times);
      if (callback != null) callback.onRetry(entry.payload, key);
    } else {
      // The entry is removed before onFinish, so the callback can schedule the same key again.
      // Its task is cancelled only after onFinish returns.
      RetryEntry<T> removed;
      synchronized (this) {
        removed = pendingRetries.remove(key);
      }
      Logger.verbose(tag, "%s retry finish", key);
      if (callback != null) callback.onFinish(key);
      if (removed != null) removed.handle.cancel();
    }
  }

  private synchronized boolean hasPending( String key) {
    return pendingRetries.containsKey(key);
  }

  public interface RetryCallback<T> {
    void onRetry(T payload,  String key);

    void onFinish( String key);
  }

  /**
   * An inner class, so execute can reach this reporter's notifyRetry. attempts changes only
   * through this task's own runs, which the fixed-rate executor does not overlap.
   */
  final class RetryTask extends PeriodicTask {

    private final String key;
    private final int interval;
    private int attempts;

    public RetryTask( String key,  int interval) {
      this.key = key;
      this.interval = interval;
      this.attempts = 0;
    }

    @Override
    protected long getInitialDelay() {
      return interval;
    }

    @Override
    protected long getInterval() {
      return interval;
    }

    @Override
    protected void execute() {
      attempts += 1;
      notifyRetry(key, attempts);
    }
  }

  static final class RetryEntry<T> {
    public final ScheduledTaskHandle handle;
    public final T payload;
    public final int maxRetries;

    public RetryEntry( T payload, ScheduledTaskHandle handle, int maxRetries) {
      this.handle = handle;
      this.payload = payload;
      this.maxRetries = maxRetries;
    }
  }
}
