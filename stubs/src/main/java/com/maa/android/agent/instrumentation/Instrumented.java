package com.maa.android.agent.instrumentation;

/**
 * Stand-in for the APM agent's marker on classes whose calls it has instrumented; it carries nothing.
 */
public @interface Instrumented {
}
