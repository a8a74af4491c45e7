/*
 * Base for repeating jobs: run calls execute, and TaskScheduler reads the delay and interval in
 * milliseconds.
 */
package com.albetor.sdk.core.scheduler;

public abstract class PeriodicTask implements Runnable {
  protected abstract void execute();
  protected abstract long getInitialDelay();
  protected abstract long getInterval();

  @Override
  public void run() {
    this.execute();
  }
}
