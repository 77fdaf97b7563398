/*
 * Defers adding one file as a photo: the Runnable captures the activity and the file at creation
 * and calls QuestionActivity.addPhoto with them whenever run is invoked, on whatever thread runs
 * it.
 */
package com.pribelio.usereasyhin.activity;

import java.io.File;

final class QuestionFileUploadTask implements Runnable {

    private final QuestionActivity activity;
    private final File file;

    private QuestionFileUploadTask(QuestionActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public static Runnable create(QuestionActivity activity, File file) {
        return new QuestionFileUploadTask(activity, file);
    }

    @Override
    public void run() {
        activity.addPhoto(file);
    }
}
