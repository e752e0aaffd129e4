package com.obterix.audiorecord.entity.reqbody;

/** The upload of one slice: the fields of its file name and its MP3 bytes in Base64. */
public class UploadSoundRecordReqBody {

    public String driverId;
    public String orderNo;
    public String soundId;
    public String sliceNumber;
    /** "0" while the order is still recorded, "1" for its last slice. */
    public String finish;
    public String content;
}
