/*
 * Runnable posted by AudioCutterSaveThread after a successful write. On the handler's thread it
 * passes the thread's title, path and mode, plus the written File, to the cutter's onSaveComplete.
 */
package com.ellador.famousplacephotomaker.Activities;

import java.io.File;

class SaveSuccessNotifier implements Runnable {
    final File file;
    final AudioCutterSaveThread saveThread;

    SaveSuccessNotifier(AudioCutterSaveThread saveThread, File file) {
        this.saveThread = saveThread;
        this.file = file;
    }

    @Override
    public void run() {
        this.saveThread.audioCutter.onSaveComplete(this.saveThread.title, this.saveThread.path, this.file, this.saveThread.mode);
    }
}
