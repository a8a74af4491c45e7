/*
 * Runs periodic work on one shared two-thread ScheduledThreadPoolExecutor behind static methods.
 * schedule runs a PeriodicTask at a fixed rate, in milliseconds, using the task's own delay and
 * interval. It wraps the future in a handle and records the handle so cancelAll can reach it. A
 * null task throws; any other scheduling failure is logged and gives null. A task whose run throws
 * stops repeating, because the executor suppresses its later runs.
 */
package com.albetor.sdk.core.scheduler;

import com.albetor.sdk.core.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {

  private static TaskScheduler instance = new TaskScheduler();

  private ScheduledThreadPoolExecutor executor = null;

  private final List<ScheduledTaskHandle> handles = new ArrayList<ScheduledTaskHandle>();

  private TaskScheduler() {
    this.executor = new ScheduledThreadPoolExecutor(2);
    this.executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
    // These two policies make a shutdown drop pending delayed and periodic tasks instead of still
    // running them.
    this.executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
  }

  /**
   * Synchronized on the class, which also guards the handles list that track changes.
   */
  public static synchronized ScheduledTaskHandle schedule( PeriodicTask task) {
    if (task == null) {
      throw new IllegalArgumentException("task can not be null");
    }
    ScheduledFuture<?> future = null;
    try {
      future = instance.executor.scheduleAtFixedRate(
              task, task.getInitialDelay(), task.getInterval(), TimeUnit.MILLISECONDS);
    } catch (IllegalArgumentException ex) {
        Logger.debug("Schedual", "task illegal argument");
    } catch (Exception ex) {
        Logger.debug("Schedual", "unknown exception: %s", ex.getMessage());
    }

    if (future == null) {
      return null;
    }

    ScheduledTaskHandle handle = new ScheduledTaskHandle(future, task);
    // Handles whose tasks are cancelled or finished are dropped whenever a new one is added.
    instance.track(handle);

    return handle;
  }

  private static synchronized ScheduledTaskHandle scheduleRunnable( Runnable task,  int delay) {
    if (task == null) {
      throw new IllegalArgumentException("task can not be null");
    }
    ScheduledFuture<?> future = null;
    try {
      // The first run starts at once, then the task repeats every delay milliseconds.
      future = instance.executor.scheduleAtFixedRate(
              task, 0, delay, TimeUnit.MILLISECONDS);
    } catch (IllegalArgumentException ex) {
        Logger.debug("Schedual", "task illegal argument");
    } catch (Exception ex) {
        Logger.debug("Schedual", "unknown exception: %s", ex.getMessage());
    }

    if (future == null) {
      return null;
    }

    ScheduledTaskHandle handle = new ScheduledTaskHandle(future, task);
    instance.track(handle);
    return handle;
  }

  public static synchronized void cancelAll() {
    // Cancelled handles stay in the list; the next track call removes them, because a cancelled
    // future reports done.
    for (ScheduledTaskHandle handle : instance.handles) {
      handle.cancel();
    }
  }

  private void track(ScheduledTaskHandle handle) {
    // The loop walks backwards, so each removal cannot shift an index that still needs to be
    // checked.
    for (int i = handles.size() - 1; i >= 0; i--) {
      if (handles.get(i).isDone()) {
        handles.remove(i);
      }
    }
    handles.add(handle);
  }

  private void cancelHandles() {
    for (ScheduledTaskHandle handle : handles) {
      handle.cancel();
    }
  }
}
