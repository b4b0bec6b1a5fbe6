/*
 * Callbacks for when a recording starts and stops, and for each chunk of captured bytes.
 */
package com.drarivan.eyecar.DisplayManager.audio;

public interface RecordListener {
    public void onStartRecord();
    public void onStopRecord();
    public void onRecordData( byte[] data);
}
