/*
 * Carries one folder's id, name and password between FolderManager and its callers, and it can go
 * through Java serialization. The id stays 0 unless it is set, which FolderManager.getFolder does
 * and getAllFolder does not.
 */
package com.galnolix.model;

import java.io.Serializable;

public class FolderModel implements Serializable {
    int folder_id;
    String folderName;
    String password;

    public FolderModel(String folderName, String password) {
        this.folderName = folderName;
        this.password = password;
    }

    public FolderModel() {
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(int folder_id) {
        this.folder_id = folder_id;
    }
}
