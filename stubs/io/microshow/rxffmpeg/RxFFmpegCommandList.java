package io.microshow.rxffmpeg;

import java.util.ArrayList;

/**
 * Stand-in for RxFFmpeg's command builder, which no registry serves: the arguments of one
 * ffmpeg run, in order.
 */
public class RxFFmpegCommandList {
    private final ArrayList<String> arguments = new ArrayList<>();

    public RxFFmpegCommandList append(String argument) {
        this.arguments.add(argument);
        return this;
    }

    public String[] build() {
        return this.arguments.toArray(new String[0]);
    }
}
