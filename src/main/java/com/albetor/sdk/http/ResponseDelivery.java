/*
 * Hands a request's result back to it by running a DeliveryTask synchronously on the calling
 * thread.
 */
package com.albetor.sdk.http;

public final class ResponseDelivery {

    public final void deliver(Request<?> request, Result<?> response) {
        DeliveryTask task = new DeliveryTask(request, response);
        task.run();
    }

    public final void deliverError(Request<?> request, Throwable error) {
        Result<?> response = Result.failure(error);
        deliver(request, response);
    }

    final class DeliveryTask implements Runnable {
        private final Request request;
        private final Result result;
        private ResponseDelivery owner;

        public DeliveryTask(Request request, Result result) {
            this.request = request;
            this.result = result;
        }

        /**
         * A result with no error goes to the request's deliver; otherwise it goes to deliverError,
         * which calls the error listener only if one was given.
         */
        @Override
        public final void run() {
            if (result.isSuccess()) {
                request.deliver(result.value);
            } else {
                request.deliverError(result.error);
            }
        }
    }
}
