/*
 * Long-pressing the attached view exports the app's database file by copying its bytes into the
 * base cache folder.
 */
package com.pribelio.usereasyhin.activity;

import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.pribelio.common.utils.FileUtil;
import com.pribelio.usereasyhin.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class SettingLongClickListener implements View.OnLongClickListener {
    final SettingActivity activity;

    SettingLongClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    // Copies the local database file into the cache folder
    @Override
    public boolean onLongClick(View v) {
        // The source path comes from the database opened through DatabaseHelper's DAO master.
        String path = DatabaseHelper.getDaoMaster().getDatabase().getPath();
        File fOld = new File(path);
        // Each long press overwrites any earlier pribelio.db in the base cache folder.
        File fNew = new File(FileUtil.getBaseCacheFile(), "pribelio.db");
        // Try-with-resources closes both streams even when the copy fails; any exception is
        // printed and swallowed, so nothing beyond the stack trace reaches the caller.
        try (FileInputStream fis = new FileInputStream(fOld);
             FileOutputStream fos = new FileOutputStream(fNew)) {
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fos.write(buffer);
            LogUtils.d("复制完成");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press, so no click or context menu follows it.
        return true;
    }
}
