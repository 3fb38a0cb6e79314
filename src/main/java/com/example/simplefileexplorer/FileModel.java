package com.example.simplefileexplorer;

/** A file or folder that the explorer lists and hands to its listeners. */
class FileModel {
}
