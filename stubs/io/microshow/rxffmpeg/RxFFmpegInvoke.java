/*
 * Unlike the library, which runs its bundled ffmpeg inside the app's own process through native
 * code, this starts a separate ffmpeg process, so the machine's ffmpeg decides what the tests see.
 */
package io.microshow.rxffmpeg;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for RxFFmpeg's invoker, which no registry serves: runs the command with the machine's
 * ffmpeg binary (Debian's package) on the subscribing thread. Each progress report of ffmpeg is
 * emitted as {percent, time in microseconds}; the run completes when ffmpeg exits with 0 and fails
 * with ffmpeg's last message otherwise.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static final Pattern PROGRESS = Pattern.compile("^\\w+=");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<long[]> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<long[]>() {
            @Override
            public void subscribe(FlowableEmitter<long[]> emitter) throws Exception {
                List<String> arguments = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-nostats", "-progress", "pipe:1"));
                arguments.addAll(Arrays.asList(command));
                Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
                BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
                long durationMicros = 0;
                String message = "";
                for (String line = output.readLine(); line != null; line = output.readLine()) {
                    Matcher duration = DURATION.matcher(line);
                    if (durationMicros == 0 && duration.find()) {
                        durationMicros = ((Long.parseLong(duration.group(1)) * 60 + Long.parseLong(duration.group(2))) * 60 + Long.parseLong(duration.group(3))) * 1000000
                                + Long.parseLong(duration.group(4)) * 10000;
                    }
                    if (line.matches("out_time_us=\\d+")) {
                        long time = Long.parseLong(line.substring("out_time_us=".length()));
                        emitter.onNext(new long[]{durationMicros > 0 ? Math.min(100, time * 100 / durationMicros) : 0, time});
                    } else if (!PROGRESS.matcher(line).find() && !line.trim().isEmpty()) {
                        message = line.trim();
                    }
                }
                if (process.waitFor() == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new IOException(message));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }
}
