package com.wb.mdy.jmessage.utils.takevideo.utils;

import java.io.File;

/**
 * File helpers of the video recorder.
 */
public class FileUtils {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delteFiles(File file) {
        // listFiles is null for plain files and unreadable directories, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delteFiles(child);
            }
        }
        // Children go first because a directory is deleted only when empty. Results are not
        // checked.
        file.delete();
    }
}
