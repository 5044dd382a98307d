/*
 * Plain holder for one media-store row: its id, display name and file path.
 */
package com.example.recovery.datarecovery;

/**
 * 媒体库中找到的一个文件
 */
public class DataInfo {
    public long id;
    public String displayName;
    public String path;
}
