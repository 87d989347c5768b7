package com.lanmetro.common.library.database.data;

/** One file in a server's history: its id on the NAS and its name. */
public class QCL_HistoryEntry {

    /**
     * Both fields are set only by the constructor; there are no setters.
     */
    private String fileId;
    private String fileName;

    public QCL_HistoryEntry(String fileId, String fileName) {
        this.fileId = fileId;
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
