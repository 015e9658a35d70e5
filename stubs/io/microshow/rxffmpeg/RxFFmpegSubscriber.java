package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Stand-in for RxFFmpeg's subscriber, which no registry serves: turns the events of
 * RxFFmpegInvoke's Flowable into its callbacks. Nothing here cancels a run, so onCancel is
 * never called.
 */
public abstract class RxFFmpegSubscriber extends DisposableSubscriber<long[]> {
    public abstract void onFinish();

    /**
     * percent of the input's duration done (0 while that is unknown), and the time reached in
     * microseconds.
     */
    public abstract void onProgress(int percent, long timeMicros);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(long[] progress) {
        onProgress((int) progress[0], progress[1]);
    }

    @Override
    public void onError(Throwable error) {
        onError(error.getMessage());
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
