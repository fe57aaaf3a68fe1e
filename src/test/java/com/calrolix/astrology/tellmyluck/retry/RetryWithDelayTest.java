/*
 * Checks that RetryWithDelay, passed to retryWhen, resubscribes a deferred source after each error
 * until the source succeeds or the run limit is reached, and that the last error is the one that
 * surfaces.
 */
package com.calrolix.astrology.tellmyluck.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.functions.Func0;

@RunWith(RobolectricTestRunner.class)
public class RetryWithDelayTest {

    /**
     * Because the source is wrapped in defer, every resubscription calls this again and bumps
     * runs. Runs 1 to failures emit an error naming their run number, and every later run emits
     * "ok".
     */
    private static Observable<String> failing(final AtomicInteger runs, final int failures) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return runs.incrementAndGet() <= failures
                        ? Observable.<String>error(new IllegalStateException("run " + runs.get()))
                        : Observable.just("ok");
            }
        });
    }

    @Test
    public void stopsAfterMaxRetriesRunsWithTheLastError() {
        AtomicInteger runs = new AtomicInteger();
        try {
            // With 10 failures and RetryWithDelay(3, 1), the source runs exactly 3 times. The
            // third run's error ends the stream, so the first argument counts total runs rather
            // than retries after the first.
            failing(runs, 10).retryWhen(new RetryWithDelay(3, 1)).toBlocking().single();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("run 3", e.getMessage());
        }
        assertEquals(3, runs.get());
    }

    @Test
    public void aLaterSuccessEndsTheRetries() {
        AtomicInteger runs = new AtomicInteger();
        // Runs 1 and 2 fail and run 3 emits "ok", so the count stops at 3 and no further retry
        // happens.
        assertEquals("ok", failing(runs, 2).retryWhen(new RetryWithDelay(3, 1)).toBlocking().single());
        assertEquals(3, runs.get());
    }
}
