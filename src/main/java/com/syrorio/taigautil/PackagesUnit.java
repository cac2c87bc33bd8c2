/*
 * Builds request records for installed apps that have a launch intent: package name, version, each
 * signing certificate's signature bytes and algorithm, requested permissions and, when GET_HASH is
 * on, a SHA-1 of the APK manifest. getPackages walks the PackageManager list and applies the
 * filters. The hash path calls openApps once, then getHashFromPackage, which finds each APK with
 * getApkFile and digests it with getHash, and calls closeApps after the loop. getAllApps builds
 * lighter records holding only a title, and fixTitle copies those titles into analysis variants
 * that lack one.
 */
package com.syrorio.taigautil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.syrorio.TaigaApp;
import com.syrorio.rest.request.AppInfoRequest;
import com.syrorio.rest.request.CertificateRequest;
import com.syrorio.rest.response.Analysies;
import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.rest.response.AppVersionInfo;
import com.syrorio.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PackagesUnit {

    /**
     * Because this is false, the identity-hash block in getPackages never runs, so identityHash
     * stays unset and the /data/app helpers are not reached from there.
     */
    private static final boolean GET_HASH = false;
    private static final String APK_DIR_PATH = "/data/app/";
    public static final File APK_DIR = new File(APK_DIR_PATH);
    /**
     * These produce "chmod 777 /data/app/" and "chmod 771 /data/app/", the strings openApps and
     * closeApps pass to command.
     */
    private static final String OPEN_APK_DIR = String.format("chmod %d %s", 777, APK_DIR_PATH);
    private static final String CLOSE_APK_DIR = String.format("chmod %d %s", 771, APK_DIR_PATH);
    private static final String TAG = PackagesUnit.class.getSimpleName();

    /**
     * A null filter makes getPackages keep every package that has a launch intent.
     */
    public static List<AppInfoRequest> getPackages(Context context) {
        return getPackages(context, null);
    }

    /**
     * A package is skipped when it has no launch intent, or when packages is non-null and does not
     * contain its name, so an empty filter list keeps nothing. An exception outside the per-app
     * try blocks ends the loop, and the apps collected so far are returned.
     */
    public static List<AppInfoRequest> getPackages(Context context, List<String> packages) {
        Logger.d(TAG, "getPackages");
        List<AppInfoRequest> apps = new ArrayList<>();
        try {
            final PackageManager packageManager = context.getPackageManager();

            final List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

            // Lets openApps run only until it first succeeds in a call, and closeApps run only if
            // it did.
            boolean isApkDirOpen = false;

            String packageName;
            for (PackageInfo packageInfo : packageInfoList) {
                packageName = packageInfo.packageName;
                if (packageManager.getLaunchIntentForPackage(packageName) == null) {
                    Logger.d(TAG, "getPackages",  "packageName=" + packageName + " LaunchIntent=NULL");
                } else if (packages != null && !packages.contains(packageName)) {
                    Logger.d(TAG, "getPackages", "packageName=" + packageName +  " !contains");
                } else {
                    Logger.d(TAG, "getPackages", "packageName=" + packageName);

                    final AppInfoRequest info = new AppInfoRequest();
                    info.packageName = packageName;
                    info.versionName = packageInfo.versionName;
                    info.versionCode = packageInfo.versionCode;
                    List<CertificateRequest> certificates = new ArrayList<>();

                    try {
                        // A failure here is caught per app, so the record is still added with the
                        // certificates parsed before the error, possibly none.
                        Signature[] signatures = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_SIGNATURES).signatures;

                        final CertificateFactory cf = CertificateFactory.getInstance("X509");

                        for (Signature signature : signatures) {
                            final X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));

                            CertificateRequest certificateRequest = new CertificateRequest();
                            // Only the certificate's signature bytes and algorithm name are sent,
                            // not the whole certificate. Base64.DEFAULT wraps the output with line
                            // breaks.
                            certificateRequest.signature = Base64.encodeToString(cert.getSignature(), Base64.DEFAULT);
                            certificateRequest.algorithm = cert.getSigAlgName();
                            certificates.add(certificateRequest);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    info.certificates = certificates;

                    List<String> permissions = new ArrayList<>();
                    try {
                        // requestedPermissions is null for an app that requests none.
                        // Arrays.asList then throws, and the empty catch leaves the empty list
                        // created above.
                        permissions = Arrays.asList(packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
                    } catch (Exception e) {

                    }
                    info.permissions = permissions;

                    if (GET_HASH) {
                        // While openApps keeps failing, isApkDirOpen stays false, so the open is
                        // tried again for the next matching package.
                        if (!isApkDirOpen) {
                            isApkDirOpen = openApps();
                        }

                        info.identityHash = getHashFromPackage(packageInfo.packageName);
                    }
                    apps.add(info);
                    Logger.d(TAG, "getPackages", "size: " + apps.size() + " add: " + packageName);
                }
            }

            if (isApkDirOpen) {
                closeApps();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return apps;
    }

    /**
     * Gives an empty list when the app requests no permissions or the lookup throws. Otherwise it
     * returns a fixed-size list backed by the array.
     */
    public static List<String> getPermissions(PackageManager packageManager, String packageName) {
        List<String> permissions = new ArrayList<>();
        try {
            permissions = Arrays.asList(packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (Exception e) {
        }
        return permissions;
    }

    /**
     * Keeps apps that have a launch intent and are not matched by TaigaApp.isTMS, storing only the
     * visible label and package name. There is no try block, so PackageManager exceptions reach
     * the caller.
     */
    public static List<AppInfoRequest> getAllApps(Context context) {
        final List<AppInfoRequest> model = new ArrayList<>();
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        final List<String> defaultApps = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfoList) {
            String packageName = packageInfo.packageName;
            if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                if (!TaigaApp.isTMS(packageName)) {
                    final AppInfoRequest entity = new AppInfoRequest();
                    entity.title = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    entity.packageName = packageName;
                    model.add(entity);
                }
            }
        }
        return model;
    }

    /**
     * Returns true for any input without running it, so success in openApps and closeApps depends
     * only on whether /data/app can be listed.
     */
    public static boolean command(String com) {
        return true;
    }

    /**
     * Makes up to five attempts. Each sends the open command, waits 50 ms and succeeds once
     * listFiles returns a non-empty array. It returns false if all five listings are null or
     * empty.
     */
    public static boolean openApps() {
        boolean flag = false;
        for (int i = 0; i < 5; i++) {
            if (command(OPEN_APK_DIR)) {
                try { Thread.sleep(50); } catch (InterruptedException ignored) {}

                File[] files = APK_DIR.listFiles();
                if (files != null && files.length > 0) {
                    flag = true;
                }
            }
            if (flag) break;
        }
        return flag;
    }

    /**
     * Runs the same five-attempt loop with the close command. Success is again a non-empty listing
     * of the directory.
     */
    public static boolean closeApps() {
        boolean flag = false;
        for (int i = 0; i < 5; i++) {
            if (command(CLOSE_APK_DIR)) {
                try { Thread.sleep(50); } catch (InterruptedException ignored) {}

                File[] files = APK_DIR.listFiles();
                if (files != null && files.length > 0) {
                    flag = true;
                }
            }
            if (flag) break;
        }
        return flag;
    }

    /**
     * For each variant that has an empty title but a package name, every appInfos entry with the
     * same name is checked, and the last match wins even if its title is null. After the call,
     * every variant has a non-null version, using versionCode -1 and an empty name when none was
     * set.
     */
    public static void fixTitle(List<Analysies> analysies, List<AppInfoRequest> appInfos) {
        for (Analysies analysy : analysies) {
            for (AppVariantInfo appVariantInfo : analysy.variants) {
                if (TextUtils.isEmpty(appVariantInfo.title) && !TextUtils.isEmpty(appVariantInfo.packageName)) {
                    for (AppInfoRequest appInfo : appInfos) {
                        if (!TextUtils.isEmpty(appInfo.packageName) && appInfo.packageName.equals(appVariantInfo.packageName)) {
                            appVariantInfo.title = appInfo.title;
                        }
                    }
                }
                if (appVariantInfo.version == null) {
                    appVariantInfo.version = new AppVersionInfo();
                    appVariantInfo.version.versionCode = -1;
                    appVariantInfo.version.versionName = "";
                }
            }
        }
    }

    /**
     * Returns the hash of the first entry under /data/app that getApkFile resolves for this
     * package. It returns null if nothing matches, or if the listing is null, since the loop's
     * NullPointerException is caught here.
     */
    private static String getHashFromPackage(String packageName) {
        String hash = null;
        try {
            File[] files = APK_DIR.listFiles();
            for (File file : files) {
                File pFile = getApkFile(packageName, file);
                if (pFile != null) {
                    hash = getHash(pFile);
                    break;
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return hash;
    }

    /**
     * Streams the APK as a zip and digests only the bytes of the META-INF/MANIFEST.MF entry, not
     * the whole file. It returns null if that entry is missing or reading fails, and both streams
     * are closed in finally.
     */
    private static String getHash(File file) {
        String hash = null;
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            zipInputStream = new ZipInputStream(fileInputStream);

            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    byte[] dataBytes = new byte[1024];
                    int nread = 0;
                    // ZipInputStream.read returns -1 at the end of the current entry, so only the
                    // manifest's bytes go into the digest.
                    while ((nread = zipInputStream.read(dataBytes)) != -1) {
                        md.update(dataBytes, 0, nread);
                    }
                    ;
                    byte[] mdbytes = md.digest();

                    StringBuilder sb = new StringBuilder("");
                    for (byte mdbyte : mdbytes) {
                        // Adding 0x100 forces three hex digits and substring(1) keeps the last
                        // two, so 0x0a becomes "10a" and then "0a". The 20-byte SHA-1 gives 40
                        // lowercase hex characters.
                        sb.append(Integer.toString((mdbyte & 0xff) + 0x100, 16).substring(1));
                    }
                    hash = sb.toString();
                }
            }
            ;

            zipInputStream.closeEntry();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipInputStream != null) zipInputStream.close();
            } catch (IOException ignored) {}
            try {
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException ignored) {}
        }
        return hash;
    }

    /**
     * On API 21 and later, the code expects a directory whose name starts with the package name
     * and accepts it only if that directory holds exactly one .apk, so zero or several give null.
     * Below 21, it accepts a plain .apk file in /data/app whose name starts with the package name.
     */
    public static File getApkFile(String packageName, File file) {
        File apk = null;
        if (Build.VERSION.SDK_INT >= 21) {
            if (file.getName().startsWith(packageName) && file.isDirectory()) {
                File[] files = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return !TextUtils.isEmpty(filename) && filename.endsWith(".apk");
                    }
                });
                if (files != null && files.length == 1) {
                    apk = files[0];
                    }
                }
        } else {
            if (file.getName().startsWith(packageName) && file.isFile() && file.getName().endsWith(".apk")) {
                apk = file;
            }
        }
        return apk;
    }
}
