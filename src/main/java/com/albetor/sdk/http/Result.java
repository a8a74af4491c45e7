/*
 * Holds either a value or an error for a finished request, with listener interfaces for each
 * outcome.
 */
package com.albetor.sdk.http;

public final class Result<T> {
    public final T value;
    public final Throwable error;

    private Result(T value) {
        this.value = value;
        this.error = null;
    }

    private Result(Throwable error) {
        this.value = null;
        this.error = error;
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(value);
    }

    public static <T> Result<T> failure(Throwable error) {
        return new Result<>(error);
    }

    /**
     * Success means only that error is null, so a success may carry a null value.
     */
    public final boolean isSuccess() {
        return error == null;
    }

    public interface ErrorListener {
        void onError(Throwable error);
    }


    /**
     * Callback interface for delivering parsed responses.
     */
    public interface SuccessListener<T> {
        /**
         * Called when a response is received.
         */
        void onSuccess(T response);
    }
}
