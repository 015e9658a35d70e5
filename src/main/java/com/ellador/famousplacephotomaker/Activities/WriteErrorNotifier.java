/*
 * Runnable posted by AudioCutterSaveThread when a write fails. On the handler's thread it passes
 * "WriteError", the chosen message and the exception (null in the no-space case) to the cutter's
 * showErrorDialog.
 */
package com.ellador.famousplacephotomaker.Activities;

class WriteErrorNotifier implements Runnable {
    final Exception error;
    final CharSequence text;
    final AudioCutterSaveThread saveThread;

    WriteErrorNotifier(AudioCutterSaveThread saveThread, CharSequence text, Exception error) {
        this.saveThread = saveThread;
        this.text = text;
        this.error = error;
    }

    @Override
    public void run() {
        this.saveThread.audioCutter.showErrorDialog("WriteError", this.text, this.error);
    }
}
