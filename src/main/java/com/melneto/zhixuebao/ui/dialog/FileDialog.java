package com.melneto.zhixuebao.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File browser dialog. It lists the current directory with ".." first to go up; choosing a
 * directory opens it in a new dialog, choosing a file notifies every listener with that file.
 */
public class FileDialog {

    private static final String PARENT_DIR = "..";

    private final Activity activity;
    private final List<FileSelectedListener> fileListeners = new ArrayList<>();
    private File currentPath;
    /** Labels shown in the dialog and the files they stand for, index by index. */
    private String[] fileLabels;
    private File[] fileEntries;

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    public FileDialog(Activity activity, File initialPath) {
        this.activity = activity;
        loadFileList(initialPath);
    }

    public void addFileListener(FileSelectedListener listener) {
        fileListeners.add(listener);
    }

    public void showDialog() {
        createFileDialog().show();
    }

    private Dialog createFileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(currentPath.getPath());
        builder.setItems(fileLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File chosenFile = fileEntries[which];
                if (chosenFile.isDirectory()) {
                    loadFileList(chosenFile);
                    dialog.dismiss();
                    showDialog();
                } else {
                    dialog.dismiss();
                    fireFileSelectedEvent(chosenFile);
                }
            }
        });
        return builder.create();
    }

    private void fireFileSelectedEvent(File file) {
        for (FileSelectedListener listener : fileListeners) {
            listener.fileSelected(file);
        }
    }

    /**
     * Reads path: ".." (when it has a parent), then its directories, then its files, each group
     * sorted by name. Directories are shown with a trailing "/".
     */
    private void loadFileList(File path) {
        this.currentPath = path;
        List<String> labels = new ArrayList<>();
        List<File> entries = new ArrayList<>();
        if (path.getParentFile() != null) {
            labels.add(PARENT_DIR);
            entries.add(path.getParentFile());
        }
        File[] children = path.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File f : children) {
                if (f.isDirectory()) {
                    labels.add(f.getName() + "/");
                    entries.add(f);
                }
            }
            for (File f : children) {
                if (f.isFile()) {
                    labels.add(f.getName());
                    entries.add(f);
                }
            }
        }
        fileLabels = labels.toArray(new String[labels.size()]);
        fileEntries = entries.toArray(new File[entries.size()]);
    }
}
