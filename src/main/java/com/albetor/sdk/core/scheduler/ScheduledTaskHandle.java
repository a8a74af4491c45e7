/*
 * Pairs a scheduled future with its task, so callers can cancel it and TaskScheduler can drop it
 * once isDone turns true.
 */
package com.albetor.sdk.core.scheduler;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledTaskHandle {

  private final ScheduledFuture<?> future;
  private final Runnable task;

  public ScheduledTaskHandle( ScheduledFuture<?> future,  Runnable task) {
    this.future = future;
    this.task = task;
  }

  public Runnable getTask() {
    return task;
  }

  public boolean cancel() {
    // true also interrupts a run that is in progress. After cancel, isDone reports true.
    return future.cancel(true);
  }

  private boolean isCancelled() {
    return future.isCancelled();
  }

  boolean isDone() {
    return future.isDone();
  }
}
