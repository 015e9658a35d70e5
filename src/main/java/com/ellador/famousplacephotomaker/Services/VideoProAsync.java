/*
 * An IntentService that turns the app's prepared video frames, plus an optional music track and an
 * optional overlay frame image, into an MP4 file using RxFFmpeg. onHandleIntent reads the shared
 * application object and sets up a notification. It then calls computeTotalDuration, which chooses
 * the path. Without music it goes straight to createVideo. With music, createAudioTrack first
 * concatenates the track into audio.mp3, and its onFinish starts createVideo. createVideo writes
 * the frame list to maker.txt, picks one of three command builders and reports progress to both
 * the notification and the app's VideoProgress. The two passes share state through instance
 * fields, so the setup in onHandleIntent must come before either pass.
 */
package com.ellador.famousplacephotomaker.Services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ellador.famousplacephotomaker.MyGlobalApplication;
import com.ellador.famousplacephotomaker.R;
import com.ellador.famousplacephotomaker.VideoProgress;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import imaging.BitmapUtils;

import utils.FileUtils;

/**
 * Runs as a service. Success ends in the video pass's onFinish; an error from either ffmpeg pass
 * ends in videoFailed.
 */
public class VideoProAsync extends IntentService {
    /**
     * Shared application object holding the selected images, music, frame id and video frames. It
     * is assigned in onHandleIntent before any pass reads it.
     */
    MyGlobalApplication app;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Target length of the video in seconds. It is passed to ffmpeg's "-t", turns progress time
     * into a percentage, and sets how many copies of the music are concatenated.
     */
    private float totalDuration;
    /**
     * Set only by createAudioTrack: the concat list and the joined audio it produces. createVideo
     * reads audioFile only on the music paths, which always run after createAudioTrack.
     */
    private File audioFile, audioListFile;
    /**
     * Argument array for the video pass, filled in createVideo by one of the three builders.
     */
    String[] commands;


    /**
     * Android creates services through a no-argument constructor. The class name becomes the name
     * IntentService gives its worker thread.
     */
    public VideoProAsync() {
        this(VideoProAsync.class.getName());
    }

    public VideoProAsync(String name) {
        super(name);
    }

    /**
     * Opens audio.txt in append mode, so each call adds exactly one line, creating the temp folder
     * and the file first if needed. IO errors are only printed, so a failed write just leaves the
     * list one line shorter.
     */
    public static void appendToAudioList(String track) {
        if (!FileUtils.tempFolder.exists()) {
            FileUtils.tempFolder.mkdirs();
        }
        File audioList = new File(FileUtils.tempFolder, "audio.txt");
        if (!audioList.exists()) {
            try {
                audioList.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(audioList, true));
            buf.append(track);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as appendToAudioList, but for the frame list that the video pass reads as
     * its concat input.
     */
    public static void appendToMakerList(String track) {
        if (!FileUtils.tempFolder.exists()) {
            FileUtils.tempFolder.mkdirs();
        }
        File makerList = new File(FileUtils.tempFolder, "maker.txt");
        Log.d("FFMPEG", "File append " + track);
        if (!makerList.exists()) {
            try {
                makerList.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(makerList, true));
            buf.append(track);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: an image duration of 2 and 5 selected images gives a total of 2 * 5 - 1 = 9. The
     * audio pass has to start after this value is set, because the loop and the "-t" limit both
     * use it. Without music there is no audio pass, and the video pass starts at once.
     */
    private void computeTotalDuration() {
        totalDuration = (app.getImageDuration() * app.getSelectedImages().size()) - 1;
        if (app.getMusic() == null) {
            createVideo();
        } else {
            createAudioTrack();
        }
    }

    private String generateVideoFileName() {
        // Locale.ENGLISH keeps the month abbreviation the same on every device locale. The name
        // has one-second resolution, so two runs in the same second get the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        return "video_" + dateFormat.format(new Date()) + ".mp4";
    }

    private void createAudioTrack() {
        audioListFile=new File(FileUtils.tempFolder, "audio.txt");
System.out.println("AUD==1");
        audioFile = new File(FileUtils.outputDir, "audio.mp3");
System.out.println("AUD==2");
        // Both files are cleared first. appendToAudioList only ever appends, so an old audio.txt
        // would add the previous run's lines, and ffmpeg would meet an existing audio.mp3 as
        // output.
        audioFile.delete();
        System.out.println("AUD==3");
        audioListFile.delete();
        System.out.println("AUD==4");

        System.out.println("AUD==5");
        // repeat the music track until it covers the whole video
        for(int i=0;;i++){
            // Each single quote in the path becomes '\'' so that the path stays one quoted
            // concat-list entry even when it contains an apostrophe.
            appendToAudioList(String.format("file '%s'", app.getMusic().path.replace("'", "'\\''")));
            System.out.println("AUD==6");

Log.e("audio",i + " is D  "+(totalDuration*1000)+"___"+(app.getMusic().duration*i));
// A line is appended before each check, so the list ends with i + 1 copies. Example: totalDuration
// 9 and a music duration of 4000 give 9000 > 0, 4000 and 8000 for i = 0, 1 and 2, then 9000 <=
// 12000 at i = 3, so four copies are written. The surplus is trimmed later by "-t".
if((totalDuration*1000)<=(app.getMusic().duration*i)){
    break;
}
        }



        System.out.println("AUD==7");

        // The audio pass joins the copies by stream copy. The video pass starts only from
        // onFinish, so audio.mp3 exists before createVideo reads it. onCancel only logs, and an
        // error ends the run.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(buildAudioCopyCommand(audioListFile.getAbsolutePath(), audioFile.getAbsolutePath()))
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        createVideo();
                    }

                    @Override
                    public void onProgress(int percent, long timeMicros) {
                        System.out.println("RX== progress "+percent+"  "+timeMicros);
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("RX== cancel");
                    }

                    @Override
                    public void onError(String message) {
                        System.out.println("RX== error "+message);
                        videoFailed();
                    }
                });





    }

    private void createVideo() {
if(ImageProAsync.isRunning==true){
    System.out.println("PRO==5");
}



        System.out.println("PRO==6");

        //make maker file
        Log.e("createVideo", "video create start");

        File makerList = new File(FileUtils.tempFolder, "maker.txt");
        // maker.txt is deleted because appendToMakerList appends. The loop then writes one quoted
        // line per entry of videoFrames, in list order, which sets the frame order of the video.
        makerList.delete();
        System.out.println("PRO==7");

        for (int i = 0; i < app.videoFrames.size(); i++) {
            appendToMakerList(String.format("file '%s'", app.videoFrames.get(i).replace("'", "'\\''")));
        }

        System.out.println("PRO==8");


        String maker = (new File(FileUtils.tempFolder, "maker.txt")).getAbsolutePath();
        System.out.println("PPP=="+maker);
        System.out.println("PRO==9");




        final String outputPath = (new File(FileUtils.outputDir, generateVideoFileName())).getAbsolutePath();


        if (app.getMusic() == null) {
            // Example: an image duration of 2 gives an input rate of 30 / 2, that is 15 frames per
            // second for the concat list. This command has no "-t", so its length follows from the
            // frame count alone.
            commands=buildImageVideoCommand(String.valueOf(30 / app.getImageDuration()), maker, outputPath);

        } else {
            // A frame id of -1 means no overlay frame is selected; onFinish resets the id to -1
            // after each successful video.
            if (app.getFrameId() != -1) {
                System.out.println("PRO==11");

                // The frame PNG is built only when it is not already on disk. It is scaled to
                // videoWidth by videoHeight so that the overlay placed at 0:0 covers the whole
                // picture.
                if (!FileUtils.frameFile.exists()) {
                    try {
                        System.out.println("PRO==12");

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), app.getFrameId());
                        if (bitmap.getWidth() != MyGlobalApplication.videoWidth || bitmap.getHeight() != MyGlobalApplication.videoHeight) {
                            bitmap = BitmapUtils.scaleBitmap(bitmap, MyGlobalApplication.videoWidth, MyGlobalApplication.videoHeight);
                        }
                        FileOutputStream out = new FileOutputStream(FileUtils.frameFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        bitmap.recycle();
                        System.gc();
                    } catch (Exception e) {
                        // Any failure deletes the partly written PNG, so the exists check above
                        // does not reuse it on a later run.
                        FileUtils.frameFile.delete();
                    }
                }
                System.out.println("PRO==13");
                commands=buildOverlayCommand(String.valueOf(30 / app.getImageDuration()), maker, FileUtils.frameFile.getAbsolutePath(),          audioFile.getAbsolutePath(), String.valueOf(totalDuration), outputPath);
            } else {
                System.out.println("PRO==14");
                commands=buildVideoAudioCommand(String.valueOf(30 / app.getImageDuration()), maker, audioFile.getAbsolutePath(),  String.valueOf(totalDuration), outputPath);
            }
        }

        // The video pass. onFinish publishes the result, onProgress feeds both the notification
        // and VideoProgress, and onError goes through videoFailed like the audio pass does.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        VideoProgress progress = app.getVideoProgress();
                        // The progress object receives 100 and the output path, which is how the
                        // rest of the app learns where the video is.
                        progress.setProgress(100.0f);
                        progress.setVideoPath(outputPath);


                        System.gc();
                        try {
                            // The media scanner broadcast asks the system to index the new file so
                            // that it appears in galleries.
                            VideoProAsync.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(outputPath))));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The temp folder holds maker.txt and audio.txt, and it is cleared only
                        // after ffmpeg has finished reading them.
                        FileUtils.clearTempFolder();

                        app.setFrameId(-1);
                        MyGlobalApplication.videoCreating = false;
                        VideoProAsync.this.stopSelf();

                        notificationBuilder.setContentText("Video created ");
                        notificationBuilder.setProgress(0, 0, false);
                        // Every notification update uses id 1001, so each one replaces the same
                        // entry instead of adding a new one.
                        notificationManager.notify(1001, notificationBuilder.build());
                        System.out.println("RX== finish");

                    }

                    @Override
                    public void onProgress(int percent, long timeMicros) {
                        // Example: timeMicros = 5,000,000 with a total of 9 gives 500 / 9 = 55, and
                        // the notification then shows 25 + 75 * 55 / 100 = 66. The notification scale
                        // starts at 25, while the app progress receives the raw 55.
                        int progress = (int) ((timeMicros / 10000) / totalDuration);
                        notificationBuilder.setProgress(100, (int) (25.0f + ((75.0f * progress) / 100.0f)), false);
                        notificationManager.notify(1001, notificationBuilder.build());
                        app.getVideoProgress().setProgress(progress);
                        System.out.println("RX== progress "+progress+"  "+timeMicros);
                    }

                    @Override
                    public void onCancel() {
                        System.out.println("RX== cancel");

                    }

                    @Override
                    public void onError(String message) {
                        System.out.println("RX== error "+message);
                        videoFailed();
                    }
                });

    }

    /**
     * A failed pass ends the run: the progress and the creating flag are reset for the next run,
     * and the notification says that no video was made.
     */
    private void videoFailed() {
        app.getVideoProgress().setProgress(0.0f);
        MyGlobalApplication.videoCreating = false;
        notificationBuilder.setContentText("Video not created");
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.notify(1001, notificationBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // These fields must be set before computeTotalDuration, because both passes and their
        // callbacks read app, notificationManager and notificationBuilder.
        app = MyGlobalApplication.getInstance();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle("Creating Video");
        notificationBuilder.setContentText("Making in progress");
        notificationBuilder.setSmallIcon(R.drawable.icon);

        computeTotalDuration();

    }

    /**
     * Input 0 is the frame list read at fps, input 1 the overlay image and input 2 the audio.
     * "-safe 0" lets the list hold absolute paths. "overlay=0:0" puts the image at the top left
     * over the frames, and "-t" cuts the repeated audio to the video length. The output is H.264
     * in yuv420p with two audio channels.
     */
    public static String[] buildOverlayCommand(String fps, String videoFramePathList, String image, String audioTrack, String duration, String outputPath) {
        RxFFmpegCommandList list = new RxFFmpegCommandList();
        list.append("-r");
        list.append(fps);
        list.append("-f");
        list.append("concat");
        list.append("-safe");
        list.append("0");
        list.append("-i");
        list.append(videoFramePathList);
        list.append("-i");
        list.append(image);
        list.append("-i");
        list.append(audioTrack);
        list.append("-filter_complex");
        list.append("overlay=0:0");
        list.append("-strict");
        list.append("experimental");
        list.append("-t");
        list.append(duration);
        list.append("-c:v");
        list.append("libx264");
        list.append("-preset");
        list.append("ultrafast");
        list.append("-pix_fmt");
        list.append("yuv420p");
        list.append("-ac");
        list.append("2");
        list.append(outputPath);
        return list.build();
    }

    /**
     * Same as buildOverlayCommand without the image input and the filter. ffmpeg's default stream
     * selection takes the video from the frame list and the audio from the track.
     */
    public static String[] buildVideoAudioCommand(String fps, String videoFramePathList, String audioTrack, String duration, String outputPath) {
        RxFFmpegCommandList list = new RxFFmpegCommandList();
        list.append("-r");
        list.append(fps);
        list.append("-f");
        list.append("concat");
        list.append("-safe");
        list.append("0");
        list.append("-i");
        list.append(videoFramePathList);
        list.append("-i");
        list.append(audioTrack);
        list.append("-strict");
        list.append("experimental");
        list.append("-t");
        list.append(duration);
        list.append("-c:v");
        list.append("libx264");
        list.append("-preset");
        list.append("ultrafast");
        list.append("-pix_fmt");
        list.append("yuv420p");
        list.append("-ac");
        list.append("2");
        list.append(outputPath);
        return list.build();
    }

    /**
     * Without audio there is no "-t". The second "-r 30" sets the output rate, so at an input rate
     * of 15 each frame is emitted twice.
     */
    public static String[] buildImageVideoCommand(String fps, String videoFramePathList, String outputPath) {
        RxFFmpegCommandList list = new RxFFmpegCommandList();
        list.append("-r");
        list.append(fps);
        list.append("-f");
        list.append("concat");
        list.append("-safe");
        list.append("0");
        list.append("-i");
        list.append(videoFramePathList);
        list.append("-r");
        list.append("30");
        list.append("-c:v");
        list.append("libx264");
        list.append("-preset");
        list.append("ultrafast");
        list.append("-pix_fmt");
        list.append("yuv420p");
        list.append(outputPath);
        return list.build();
    }

    /**
     * "-c copy" joins the listed files without re-encoding. This works because every line of the
     * list points to the same music file.
     */
    public static String[] buildAudioCopyCommand(String audioList, String outputPath) {
        RxFFmpegCommandList list = new RxFFmpegCommandList();
        list.append("-f");
        list.append("concat");
        list.append("-safe");
        list.append("0");
        list.append("-i");
        list.append(audioList);
        list.append("-c");
        list.append("copy");
        list.append("-preset");
        list.append("ultrafast");
        list.append("-ac");
        list.append("2");
        list.append(outputPath);
        return list.build();
    }
}
