/*
 * Declares callbacks for file selection, back navigation and directory changes, and extends
 * Serializable.
 */
package com.example.simplefileexplorer;

import java.io.Serializable;

interface ActivityListener extends Serializable {
    void onFileSelect(FileModel file);

    void onBackButtonPressed(String directoryPath);

    void onDirectoryChanged(String updatedDirectoryPath);
}
