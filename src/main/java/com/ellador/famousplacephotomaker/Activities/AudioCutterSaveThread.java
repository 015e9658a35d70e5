/*
 * Writes a slice of the cutter's loaded sound file to a path on a background thread, then reads
 * the written file back in. Either way it dismisses the cutter's progress dialog and posts a
 * notifier to the cutter's handler, so the follow-up work runs on that handler's thread. On
 * success it posts SaveSuccessNotifier, and on failure it posts WriteErrorNotifier. The final
 * fields are read later by those notifiers, which is why they are package-visible.
 */
package com.ellador.famousplacephotomaker.Activities;

import com.ellador.famousplacephotomaker.R;

import audio.SoundFile;

import java.io.File;

class AudioCutterSaveThread extends Thread {
    final int mode;
    final CharSequence title;
    final String path;
    final int startPos;
    final int endPos;
    final AudioCutterClass audioCutter;

    AudioCutterSaveThread(AudioCutterClass audioCutterClass, String path, int startPos, int endPos, CharSequence title, int mode) {
        this.audioCutter = audioCutterClass;
        this.path = path;
        this.startPos = startPos;
        this.endPos = endPos;
        this.title = title;
        this.mode = mode;
    }

    @Override
    public void run() {
        File file = new File(this.path);
        try {
            // writeFile takes a start and a length, so the length is endPos minus startPos; for
            // example, start 100 and end 350 write 250 units. endPos must not be below startPos.
            this.audioCutter.soundFile.writeFile(file, this.startPos, this.endPos - this.startPos);
            // Loads the written file again; the listener never cancels
            SoundFile.ProgressListener progressListener = new SoundFile.ProgressListener() {
                @Override
                public boolean onProgress(double progress) {
                    return true;
                }
            };
            SoundFile.load(this.path, progressListener);
        } catch (Exception e) {
            this.audioCutter.progressDialog.dismiss();
            // Only an exact "No space left on device" message selects the no-space text, and then
            // no exception is passed on. Any other failure passes its exception along with the
            // generic write error text.
            if ("No space left on device".equals(e.getMessage())) {
                this.audioCutter.handler.post(new WriteErrorNotifier(this, this.audioCutter.getResources().getText(R.string.no_space_error), null));
            } else {
                this.audioCutter.handler.post(new WriteErrorNotifier(this, this.audioCutter.getResources().getText(R.string.write_error), e));
            }
            // Returning here keeps a failed save from also posting the success notifier below.
            return;
        }
        this.audioCutter.progressDialog.dismiss();
        this.audioCutter.handler.post(new SaveSuccessNotifier(this, file));
    }
}
