package com.example.download;

/**
 * 文件信息<br>
 * 
 * <pre>
 * 1.下载url
 * 2.文件名 fileName
 * </pre>
 *
 */
class FileInfo {
    public String fileUrl;
    public String fileName;

    /**
     * Empty strings keep the fields non-null before parsing.
     */
    public FileInfo() {
        fileName = "";
        fileUrl = "";
    }
}
