/*
 * Keeps the app's configuration JSON files in a local directory and holds their parsed contents in
 * memory. On construction it checks a file list saved in shared preferences against the bundled
 * assets/config files and their MD5 sums. If the check fails, run copies every asset into the
 * directory on a background handler, records names and sums, and parses all files. Each loader
 * parses one file and posts a string key on the default EventBus when it succeeds, so callers
 * should wait for that key rather than read a getter right after init. The list is then handed to
 * UpdateConfigService, and updateConfigFiles schedules downloads whose callback moves each file in
 * and reparses only that file.
 */
package com.pribelio.usereasyhin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pribelio.common.entity.ConfigFile;
import com.pribelio.common.utils.AppUtils;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.common.utils.ThreadUtils;
import com.pribelio.common.utils.Tools;
import com.pribelio.common.utils.net.RemoteFileDownload;
import com.pribelio.usereasyhin.UserPribeLioApp;
import com.pribelio.usereasyhin.entity.CityEntity;
import com.pribelio.usereasyhin.entity.EmergencyConfig;
import com.pribelio.usereasyhin.entity.EmergencyPatientWrap;
import com.pribelio.usereasyhin.entity.HomeActivityWrap;
import com.pribelio.usereasyhin.entity.PatientWrap;
import com.pribelio.usereasyhin.entity.Special;
import com.pribelio.usereasyhin.service.UpdateConfigService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置管理类
 */
public class ConfigManager implements Runnable {

    /**
     * Name and MD5 of each config file, as last saved under the "config_list" preference; run and
     * updateConfigFiles replace it as a whole.
     */
    private List<ConfigFile> configFiles;
    /**
     * The parsed values stay null until their file is first parsed, and a failed reparse keeps the
     * previous value.
     */
    private PatientWrap patientWrap;
    private List<CityEntity> cities;
    private List<Special> specialColumns;
    private EmergencyConfig emergencyConfig;
    /**
     * Plain Gson, used for the saved file list and for the home activities; the other files are
     * parsed with a Gson built with complex map key serialization.
     */
    private Gson gson;
    private Context context;
    private File configDir;
    private EmergencyPatientWrap emergencyPatientWrap;
    /** The home page's activities (operating_activities.json, served only by the server's 358 list). */
    private HomeActivityWrap homeActivityWrap;

    /**
     * Created by init, or lazily by getInstance from the application object when init was not
     * called first.
     */
    private static ConfigManager instance;

    /**
     * The application context is kept, so the singleton holds no activity; calling init again
     * builds a new manager and repeats the asset check.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        instance = new ConfigManager(appContext);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            init(UserPribeLioApp.getInstance());
        }
        return instance;
    }

    private ConfigManager(Context context) {
        this.context = context;
        gson = new Gson();
        ensureConfigDir();
        // A full copy from assets is the default when no list has been saved yet.
        boolean reload = true;
        SharedPreferences sharedPreferences = SharePreferenceUtil.getSharedPreferences(this.context);
        if (sharedPreferences.contains("config_list")) {
            try {
                Type type = new ConfigListType(this).getType();
                String configListStr = sharedPreferences.getString("config_list", null);
                configFiles = gson.fromJson(configListStr, type);
                // A copy is needed only when the assets or the local files no longer match the
                // saved list.
                reload = !isConfigUpToDate();
            } catch (Exception e) {
                e.printStackTrace();
                // If the saved list cannot be parsed or checked, the files already present are
                // loaded instead; startUpdateService does nothing when the list ended up null.
                reload = false;
            }
        }

        if (reload) {
            // Old files are removed before run rewrites the directory, and run does the asset I/O
            // off the calling thread.
            clearConfigDir();
            ThreadUtils.runOnAsyncHandler(this);
        } else {
            loadAll();
            startUpdateService(this.context, configFiles);
        }
    }

    private void clearConfigDir() {
        // listFiles returns null when the directory is missing or cannot be read, hence the null
        // check.
        File[] files = configDir.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Up to date means the number of assets equals the size of the saved list and each listed file
     * exists locally with its saved MD5. Example: 6 assets and 6 saved entries with one file
     * missing gives false. Only the count is compared against the assets, not the names.
     */
    private boolean isConfigUpToDate() throws Exception {
        int fileCount = context.getAssets().list("config").length;
        if (fileCount == configFiles.size()) {
            for (ConfigFile file : configFiles) {
                File f = new File(configDir, file.getFileName());
                if (f.exists()) {
                    String md5 = Tools.getMD5(f);
                    if (md5 == null || !md5.equals(file.getMd5())) return false;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 创建配置文件存放目录
     */
    private void ensureConfigDir() {
        // The same value 7 is passed to addTask in updateConfigFiles. mkdir creates only the last
        // level, so the parent must already exist.
        String dir = RemoteFileDownload.getBasePath(7);
        configDir = new File(dir);
        if (!configDir.exists()) {
            configDir.mkdir();
        }
    }

    /**
     * 把从assets读取到的配置文件存储到本地
     * @param inputStream assets文件输入流
     * @param fileName 文件名
     * @return 本地文件，出错时为null
     */
    private File saveStream(InputStream inputStream, String fileName) {
        File file = null;
        try {
            file = new File(configDir, fileName);
            if (file.exists()) {
                file.delete();
            }
            // Any existing file is deleted first; the copy runs in 1024-byte chunks, and the input
            // stream is closed in every case. If createNewFile returns false, the file object is
            // returned with nothing written.
            if (file.createNewFile()) {
                OutputStream fout = new FileOutputStream(file);
                try {
                    int read;
                    byte[] buf = new byte[1024];
                    while ((read = inputStream.read(buf)) != -1) {
                        fout.write(buf, 0, read);
                    }
                    fout.flush();
                } finally {
                    fout.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            file = null;
        } finally {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }

        return file;
    }

    @Override
    public void run() {
        // 从assets目录中读取配置文件
        try {
            String[] asset_configs = context.getAssets().list("config");
            // With no assets under config, nothing is copied, saved or loaded, and configFiles
            // keeps its old value.
            if (asset_configs.length != 0) {
                configFiles = new ArrayList<>(asset_configs.length);
                for (String configFile : asset_configs) {
                    InputStream is = context.getAssets().open("config/" + configFile);
                    File file = saveStream(is, configFile);
                    ConfigFile wsFile = new ConfigFile();
                    wsFile.setFileName(configFile);
                    // The sum is taken from the written copy, which is what isConfigUpToDate later
                    // compares against.
                    wsFile.setMd5(Tools.getMD5(file));
                    configFiles.add(wsFile);
                }

                // The list is saved only after every asset was copied; an exception in the loop
                // skips it, so the next start runs the check again.
                SharePreferenceUtil.putString(context, "config_list", gson.toJson(configFiles));

                loadAll();
                startUpdateService(context, configFiles);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PatientWrap getPatientWrap() {
        return patientWrap;
    }

    public EmergencyPatientWrap getEmergencyPatientWrap() {
        return emergencyPatientWrap;
    }

    public List<CityEntity> getCities() {
        // A copy is returned, so callers can change it without touching the cache; before
        // city.json is parsed the result is an empty list, not null.
        return cities != null ? new ArrayList<>(cities) : new ArrayList<CityEntity>();
    }

    public EmergencyConfig getEmergencyConfig() {
        return emergencyConfig;
    }

    public HomeActivityWrap getHomeActivityWrap() {
        return homeActivityWrap;
    }

    /**
     * Off the main thread, each loader parses on the current thread; on the main thread it hands
     * the work to a background task, so the values are not ready when loadAll returns.
     */
    private void loadAll() {
        loadSymptomDep();
        loadEmergencyDepartment();
        loadSpecialColumn();
        loadCities();
        loadEmergencyConfig();
        loadHomeActivities();
    }

    private void loadHomeActivities() {
        if (!AppUtils.isMainThread()) {
            readHomeActivities();
        } else {
            // Home activities use the async handler rather than an AsyncTask like the other
            // loaders.
            ThreadUtils.runOnAsyncHandler(this::readHomeActivities);
        }
    }

    /**
     * Parses operating_activities.json and posts "operating_activities"; on failure the old value
     * is kept.
     */
    void readHomeActivities() {
        try {
            String content = readFile(configDir.getAbsolutePath() + "/operating_activities.json");
            // readFile returns null for a missing file, in which case nothing is parsed or posted.
            if (content != null) {
                homeActivityWrap = gson.fromJson(content, HomeActivityWrap.class);
                if (homeActivityWrap != null) {
                    notifyConfigLoaded("operating_activities");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadEmergencyConfig() {
        if (!AppUtils.isMainThread()) {
            readEmergencyConfig();
        } else {
            new LoadEmergencyConfigTask(this).execute();
        }
    }

    /**
     * 加载急救配置
     */
    void readEmergencyConfig() {
        File file;
        String content;
        try {
            file = new File(configDir.getAbsolutePath() + "/emergency_config.json");
            content = readFile(file.getAbsolutePath());
            if (content != null) {
                emergencyConfig = new GsonBuilder().enableComplexMapKeySerialization().create()
                        .fromJson(content, EmergencyConfig.class);
                if (emergencyConfig != null) {
                    notifyConfigLoaded("emergency_config");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSymptomDep() {
        if (!AppUtils.isMainThread()) {
            readSymptomDep();
        } else {
            new LoadSymptomDepTask(this).execute();
        }
    }

    void readSymptomDep() {
        File file = null;
        String content = null;
        try {
            file = new File(configDir.getAbsolutePath() + "/symptom_dep.json");
            content = readFile(file.getAbsolutePath());
            if (content != null) {
                patientWrap = new GsonBuilder().enableComplexMapKeySerialization().create()
                        .fromJson(content, PatientWrap.class);
                if (patientWrap != null) {
                    notifyConfigLoaded("symptom_dep");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadEmergencyDepartment() {
        if (!AppUtils.isMainThread()) {
            readEmergencyDepartment();
        } else {
            new LoadEmergencyDepartmentTask(this).execute();
        }
    }

    void readEmergencyDepartment() {
        File file;
        String content;
        try {
            file = new File(configDir.getAbsolutePath() + "/emergency_department.json");
            content = readFile(file.getAbsolutePath());
            if (content != null) {
                emergencyPatientWrap = new GsonBuilder().enableComplexMapKeySerialization().create()
                        .fromJson(content, EmergencyPatientWrap.class);
                if (emergencyPatientWrap != null) {
                    notifyConfigLoaded("emergency_department");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCities() {
        if (!AppUtils.isMainThread()) {
            readCities();
        } else {
            new LoadCitiesTask(this).execute();
        }
    }

    void readCities() {
        try {
            File file = new File(configDir.getAbsolutePath() + "/city.json");
            final String cityData = readFile(file.getAbsolutePath());
            if (cityData != null) {
                List<CityEntity> parsed = new GsonBuilder().enableComplexMapKeySerialization().create()
                        .fromJson(cityData, new CityListType(this).getType());
                // city.json holds a JSON array. An entry with cityId 0 meaning all regions is put
                // at index 0, so a file with 30 cities gives 31 entries.
                if (parsed != null) {
                    // 开头插入"全部地域"
                    CityEntity allDoctor = new CityEntity();
                    allDoctor.cityId = 0;
                    allDoctor.cityName = "全部地域";
                    parsed.add(0, allDoctor);
                    // The field is set only after the insert, so getCities never returns a list
                    // without the all-regions entry.
                    cities = parsed;
                    notifyConfigLoaded("city");

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadSpecialColumn() {
        if (!AppUtils.isMainThread()) {
            readSpecialColumn();
        } else {
            new LoadSpecialColumnTask(this).execute();
        }
    }

    void readSpecialColumn() {
        File file = null;
        String content = null;
        try {
            file = new File(configDir.getAbsolutePath() + "/special_column.json");
            content = readFile(file.getAbsolutePath());
            if (content != null) {
                specialColumns = new GsonBuilder().enableComplexMapKeySerialization().create()
                        .fromJson(content, new SpecialListType(this).getType());
                if (specialColumns != null) {
                    notifyConfigLoaded("special_column");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or a read error occurs, which the loaders treat as
     * keeping the old value. The whole file is decoded at once with the platform default charset.
     */
    private String readFile(String fileName) {
        String content = null;
        File file = new File(fileName);
        if (file.exists()) {
            try {
                InputStream fis = new FileInputStream(file);
                try {
                    int read;
                    byte[] data = new byte[1024];
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The whole file is buffered in memory before it is decoded.
                    while ((read = fis.read(data)) != -1) {
                        bytes.write(data, 0, read);
                    }
                    content = bytes.toString();
                } finally {
                    fis.close();
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 重新加载指定文件
     * @param fileName 文件名
     */
    private void reloadForFile(String fileName) {
        // Matching is by substring and in this order, so city_list.json reloads the cities, and a
        // name that matches no key is ignored.
        if (fileName.contains("symptom_dep")) {
            loadSymptomDep();
        } else if (fileName.contains("special_column")) {
            loadSpecialColumn();
        } else if (fileName.contains("city")) {
            loadCities();
        } else if (fileName.contains("emergency_department")) {
            loadEmergencyDepartment();
        } else if (fileName.contains("emergency_config")) {
            loadEmergencyConfig();
        } else if (fileName.contains("operating_activities")) {
            loadHomeActivities();
        }
    }

    /**
     * Delivered to every EventBus subscriber that accepts a String, which then tells the configs
     * apart by the key.
     */
    private void notifyConfigLoaded(String cateNo) { EventBus.getDefault().post(cateNo); }

    /**
     * 用于后台更新文件
     */
    private class ConfigFetchCallback implements RemoteFileDownload.FileCallBack {

        /**
         * The entry that was downloaded; its file name decides which local file is replaced and
         * which loader runs.
         */
        private ConfigFile configFile;

        public ConfigFetchCallback(ConfigFile file) {
            configFile = file;
        }

        @Override
        public void fetcherFile(boolean success, String fullPath) {
            // A failed download or a failed rename leaves the old file and its parsed value in
            // place.
            if (success) {
                File source = new File(fullPath);
                if (source.exists()) {
                    String targetFileName = configFile.getFileName();
                    File target = new File(configDir.getAbsolutePath(), targetFileName);
                    // The old file is deleted first because File.renameTo does not replace an
                    // existing target on every platform.
                    if (target.exists()) {
                        target.delete();
                    }

                    if (source.renameTo(target)) {
                        reloadForFile(targetFileName);
                    }
                }
            }
        }
    }

    /**
     * A null list starts nothing. The list is sent as a parcelable ArrayList extra under
     * "config_list", so at runtime it must be an ArrayList of Parcelable items or the cast or
     * extra fails.
     */
    public static void startUpdateService(Context context, List<ConfigFile> configFiles) {
        if (configFiles != null) {
            Intent intent = new Intent(context, UpdateConfigService.class);
            intent.putParcelableArrayListExtra("config_list", (ArrayList)configFiles);
            context.startService(intent);
        }
    }

    public void updateConfigFiles(List<ConfigFile> remoteFiles) {
        RemoteFileDownload remoteFileDownload = RemoteFileDownload.getInsetance();
        for (ConfigFile configFile : remoteFiles) {
            // Only entries with update state 1 are downloaded, each with its own callback.
            if (configFile.getUpdateState() == 1) {
                remoteFileDownload.addTask(configFile.getDownloadUrl(), 7,
                        new ConfigFetchCallback(configFile), false);
            }
        }

        // The saved list is replaced at once, before any download ends, so if a download is not
        // finished by the next start the MD5 check can fail and the assets are copied again.
        configFiles = remoteFiles;
        SharePreferenceUtil.putString(context, "config_list", gson.toJson(configFiles));
    }
}
