package com.calrolix.astrology.tellmyluck.retry;

import rx.Observable;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

/**
 * Passed to retryWhen: each source error either schedules one resubscription after retryDelay ms
 * or ends the chain with that error.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

	private final int maxRetries;
	private final int retryDelay;
	/**
	 * Kept per instance and never reset, so one instance counts errors across every resubscription
	 * it serves.
	 */
	private int retryCount;

	/**
	 * Construct a new retry handler
	 * @param maxRetries    Max number of retries
	 * @param retryDelay    Delay time in ms
	 */
	public RetryWithDelay(final int maxRetries, final int retryDelay) {
		this.maxRetries = maxRetries;
		this.retryDelay = retryDelay;
		this.retryCount = 0;
	}

	/**
	 * Called with the errors of the source. A returned timer Observable means another retry will follow.
	 * A returned error Observable stops retrying.
	 * @param errors    Errors from the source
	 * @return                     If retry, then a timer Observable, otherwise an Observable with the error
	 */
	@Override
	public Observable<?> call(Observable<? extends Throwable> errors) {
		return errors.flatMap(new Func1<Throwable, Observable<?>>() {
			@Override
			public Observable<?> call(Throwable throwable) {
				// Pre-increment caps total runs at maxRetries: with 3, errors one and two retry,
				// the third is passed on. With 0 or 1 nothing retries.
				if (++retryCount < maxRetries) {
					// When to retry again, return a non-error delay period. Will continue to retry when delay period fires.
					return Observable.timer(retryDelay, TimeUnit.MILLISECONDS);
				}

				// After maxRetries, return an Observable with the error to pass it up the chain and stop retrying
				return Observable.error(throwable);
			}
		});
	}
}
