package com.qualerel.car.audiorecord.entity.resbody;

/**
 * 上传录音结果
 */
public class UploadRecordResBody {

    /**
     * 是否成功
     */
    public String isSuccess;
    /**
     * 是否已经上传
     */
    public String hadUpload;
    /**
     * 停止录音
     */
    public String stopSound;

}
