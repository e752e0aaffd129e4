package com.obterix.audiorecord.entity.reqbody;

/**
 * One order being recorded: the fields its slice names carry, the number of its next slice (-1 once
 * its last slice is written) and whether its recording still goes on.
 */
public class SoundNumberBody {

    public String driverId;
    public String orderNo;
    public String soundId;
    public int sliceNumber;
    public boolean isRecording;

    public SoundNumberBody(String driverId, String orderNo, String soundId) {
        this.driverId = driverId;
        this.orderNo = orderNo;
        this.soundId = soundId;
        this.isRecording = true;
    }
}
