/*
 * Declares callbacks for a clicked file and a clicked directory path, and extends Serializable.
 */
package com.example.simplefileexplorer;

import java.io.Serializable;

interface AdapterListener extends Serializable {
    void onFileClick(FileModel file);

    void onDirectoryClick(String updatedDirectoryPath);
}
