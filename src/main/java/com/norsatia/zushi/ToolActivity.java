/*
 * Static helpers called from the Unity-hosted activity: device and memory queries, clipboard,
 * restart and exit, APK install, downloads and an MD5 hex digest. Most getters catch failures and
 * return a marker instead of throwing, either -1 or a string starting with "error". On its first
 * call GetAppConfig loads key:value lines from an AppConfig.json in the app's external storage
 * folder and from the bundled asset, then keeps both maps for later lookups. That first load also
 * decides whether Logger prints; Logger stays silent until it runs.
 */
package com.norsatia.zushi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ToolActivity {
    /**
     * Whether Logger writes; false until GetAppConfig loads the config, then set from the
     * printJavaLog key.
     */
    static private boolean _isLog;
    /**
     * Set at the start of the first GetAppConfig call, so loading runs once even when it throws
     * partway; later lookups use whatever the maps hold.
     */
    static private boolean _isInitConfig;
    /**
     * Entries from the external AppConfig.json; on lookup these take priority over _assetconfig.
     */
    static private HashMap<String, String> _localconfig;
    static private HashMap<String, String> _assetconfig;
    /**
     * Returns the telephony device ID. When the service call fails, for example without
     * phone-state permission, it returns an "error：" string with the exception message.
     */
    static public String GetIMEI(){
        try
        {
            Activity context = GetActivity();
            context.getBaseContext();
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
        catch (Exception ex)
        {
            return String.format("error： %s", ex.getMessage());
        }
    }

    static public String GetPlatformVersion(){
        try
        {
            return Build.MODEL;
        }
        catch (Exception ex)
        {
            return String.format("error： %s", ex.getMessage());
        }
    }

    /**
     * Returns -1 only if reading SDK_INT throws; callers compare the result with
     * Build.VERSION_CODES values.
     */
    static public int GetAPILevel() {
        int level = -1;
        try{
            level = Build.VERSION.SDK_INT;
        }catch(Exception ex){
        }
        return level;
    }

    static public String GetAndroidVersion(){
        try
        {
            return Build.VERSION.RELEASE;
        }
        catch (Exception ex)
        {
            return String.format("error： %s", ex.getMessage());
        }
    }
    static public Activity GetActivity(){
        return UnityPlayer.currentActivity;
    }
    /**
     * Free bytes on the partition that holds the data directory, or -1 on failure.
     */
    static public long GetROMFreeSpace(){
        try
        {
            return Environment.getDataDirectory().getFreeSpace();
        }
        catch (Exception ex)
        {
        }
        return -1;
    }
    static public long GetROMTotalSpace(){
        try
        {
            return Environment.getDataDirectory().getTotalSpace();
        }
        catch (Exception ex)
        {
        }
        return -1;
    }
    /**
     * Reads availMem from a fresh MemoryInfo snapshot; returns -1 if the activity or the service
     * call fails.
     */
    static public long GetRAMFreeSpace(){
        try
        {
            ActivityManager am = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem;
        }
        catch (Exception ex)
        {
        }
        return -1;
    }
    /**
     * Takes the same snapshot as GetRAMFreeSpace but returns totalMem.
     */
    static public long GetRAMTotalSpace(){
        try
        {
            ActivityManager am = (ActivityManager) GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }
        catch (Exception ex)
        {
        }
        return -1;
    }
    static public String GetSystemModel(){
        try
        {
            return Build.MODEL;
        }
        catch (Exception ex)
        {
            return String.format("error： %s", ex.getMessage());
        }
    }
    static public String GetDeviceBrand(){
        try
        {
            return Build.BRAND;
        }
        catch (Exception ex)
        {
            return String.format("error： %s", ex.getMessage());
        }
    }
    static public String GetSystemVersion(){
        try
        {
            return Build.VERSION.RELEASE;
        }
        catch (Exception ex)
        {
            return String.format("error： %s", ex.getMessage());
        }
    }
    /**
     * Looks up the label resource id in this package's ApplicationInfo and resolves it. Returns ""
     * when MainActivity.mContext is null or the lookup throws.
     */
    static public String GetAppname(){
        try
        {
            if (MainActivity.mContext != null) {
                Context context = MainActivity.mContext;
                int stringId = context.getPackageManager().getPackageInfo(GetPackageName(), 0).applicationInfo.labelRes;
                return context.getResources().getString(stringId);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }
    /**
     * Depends on UnityPlayer.currentActivity being set; a null activity throws here.
     */
    static public String GetPackageName(){
        return GetActivity().getPackageName();
    }
    /**
     * Checks only the top activity of the most recent task, comparing its full class name. On
     * newer Android versions getRunningTasks may report only the caller's own tasks.
     */
    static public boolean isActivityRunning(String activityClassName) {
        ActivityManager activityManager = (ActivityManager) ToolActivity.GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        return info != null && info.size() > 0 && activityClassName.equals
                (info.get(0).topActivity.getClassName());
    }
    /**
     * Opens and closes the asset to test that it exists; any IOException, including a missing
     * file, returns false.
     */
    static public boolean CheckOpenAssetFile(String fileName){
        try{
            InputStream ins = UnityPlayer.currentActivity.getAssets().open(fileName);
            ins.close();
            return true;
        }
        catch(IOException e){
            return false;
        }
    }
    /**
     * Counts bytes by reading the asset one byte at a time to the end, so the cost grows with file
     * size; returns -1 on IOException. This overload uses the Unity activity's assets.
     */
    static public int GetAssetFileLength(String filename){
        try{
            InputStream ins = UnityPlayer.currentActivity.getAssets().open(filename);
            int length = 0;
            int ch = 0;
            while((ch = ins.read())>=0){
                length++;
            }
            ins.close();
            return length;

        }
        catch(IOException e){
            return -1;
        }
    }
    /**
     * Same count against the given context's assets; GetAppConfig uses it to size the buffer
     * before readFully.
     */
    static public int GetAssetFileLength(Context context,String filename){
        try{
            InputStream ins = context.getAssets().open(filename);
            int length = 0;
            int ch = 0;
            while((ch = ins.read())>=0){
                length++;
            }
            ins.close();
            return length;

        }
        catch(IOException e){
            return -1;
        }
    }
    static public void Logger(String msg){
        if(_isLog){
            android.util.Log.i("com.norsatia.zushi",msg);
        }
    }
    static public boolean IsShowLogger(){
        return _isLog;
    }
    /**
     * Unlike Logger, this always writes at info level, whatever _isLog holds.
     */
    static public void LoggerErr(String msg){
         android.util.Log.i("com.norsatia.zushi", msg);
    }
    /**
     * Removes every "/files" from the external files path, so a path ending in ".../files" becomes
     * its parent folder; AppConfig.json is looked for there.
     */
    static public String GetLocalFile(Context context){
        return context.getExternalFilesDir("").toString().replaceAll("/files","");
    }
    /**
     * Returns the value for key from the external file first, then from the bundled asset, and
     * otherwise df. Any exception also returns df, including a missing bundled asset on the first
     * load.
     */
    static public String GetAppConfig(Context context,String key,String df){
        try
        {
            if(!_isInitConfig){
                _isInitConfig = true;
                _localconfig = new HashMap<String, String>();
                _assetconfig = new HashMap<String, String>();
                // Logging is forced on while loading so the load messages below print; afterwards
                // it is reset from the config.
                _isLog = true;
                String configlocalpath = String.format("%s/AppConfig.json",ToolActivity.GetLocalFile(context));
                File localfile = new File(configlocalpath);
                if (localfile.exists()) {
                    FileInputStream fis = new FileInputStream(localfile);
                    int length = (int) localfile.length();
                    byte[] buffer = new byte[length];
                    fis.read(buffer);
                    fis.close();
                    String str = new String(buffer);
                    // Splits on the platform line separator, which is "\n" on Android; each line
                    // is trimmed, and lines that are blank or start with # are skipped.
                    String[] confstrs= str.split(System.getProperty("line.separator"));
                    for(int i = 0; i < confstrs.length; i++){
                        String lineStr = confstrs[i].trim();
                        if(lineStr.startsWith("#") || lineStr.equals(""))
                            continue;
                        String[] keyvalues = lineStr.split(":", 2);
                        if(keyvalues.length >= 2 && !keyvalues[0].equals("") && !keyvalues[1].equals("")){
                            _localconfig.put(keyvalues[0], keyvalues[1]);
                        }
                    }
                    ToolActivity.Logger("Appconfig 读取外部文件成功");
                }

                // readFully fills a buffer sized by the byte count from GetAssetFileLength, so the
                // whole asset is held in memory before parsing.
                InputStream input = context.getAssets().open( "AppConfig.json" );
                int size = GetAssetFileLength(context,"AppConfig.json");
                byte[] buffer = new byte[size];
                new DataInputStream(input).readFully(buffer);
                input.close();
                String str =  new String(buffer);
                String[] confstrs= str.split(System.getProperty("line.separator"));
                for(int i = 0; i < confstrs.length; i++){
                    String lineStr = confstrs[i].trim();
                    if(lineStr.startsWith("#") || lineStr.equals("")){
                        continue;
                    }
                    String[] keyvalues = lineStr.split(":", 2);
                    if(keyvalues.length >= 2 && !keyvalues[0].equals("") && !keyvalues[1].equals("")){
                        _assetconfig.put(keyvalues[0], keyvalues[1]);
                    }
                }
                ToolActivity.Logger("Appconfig 读取内部文件成功");
                // printJavaLog is resolved in order: off by default, then the asset value, then
                // the external value. Boolean.valueOf gives true only for "true" in any letter
                // case, so any other text turns logging off.
                _isLog = false;
                if(_assetconfig.containsKey("printJavaLog")){
                    _isLog = Boolean.valueOf(_assetconfig.get("printJavaLog"));
                }
                Boolean containLogInLocal = _localconfig.containsKey("printJavaLog");
                Log.i("com.norsatia.zushi",String.format("本地是否已加printJavaLog:%s 打印是否开启: %s",String.valueOf(containLogInLocal),_localconfig.get("printJavaLog")));
                if(containLogInLocal){
                    _isLog = Boolean.valueOf(_localconfig.get("printJavaLog"));
                }
            }
            if(_localconfig.containsKey(key)){
                ToolActivity.Logger(String.format("外部配置表包含key=%s,value=%s",key,_localconfig.get(key).toString()));
                return _localconfig.get(key).toString();
            }else if(_assetconfig.containsKey(key)){
                ToolActivity.Logger(String.format("内部配置表包含key=%s,value=%s",key,_assetconfig.get(key).toString()));
                return _assetconfig.get(key).toString();
            }else{
                ToolActivity.Logger(String.format("配置表不包含key：%s",key));
                return df;
            }
        }catch (Exception ex){
            ToolActivity.Logger(ex.toString());
            return df;
        }
    }
    /**
     * Returns 32 lowercase hex characters for the MD5 of the string's UTF-8 bytes, or "" on
     * failure.
     */
    static public String StringToMd5(String str) {
        try {
            // MessageDigest提供消息摘要算法，比如MD5或者SHA
            //针对MD5加密字符串
            MessageDigest digest = MessageDigest.getInstance("MD5");

            //计算后获得字节数组，这就是那128位了
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));

            // 下面的代码主要是把字节数字转成16进制数，然后转成字符串，因为直接返回字节数据会有乱码
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking turns the signed byte into 0..255; for example, byte -1 becomes 255 and
                // is written "ff".
                int tempInt = bytes[i] & 0xff;

                // Values below 16 get a leading zero so every byte takes two characters; for
                // example, 10 becomes "0a" and not "a".
                if (Integer.toHexString(tempInt).length() == 1) {
                    sb.append("0").append(Integer.toHexString(tempInt));
                } else {
                    sb.append(Integer.toHexString(tempInt));
                }
            }

            // 最后返回的就是MD5加密后的字符串了
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Expects JSON such as {"delay":"2000"}. It schedules a relaunch of this package 2000 ms from
     * now with an RTC alarm, then finishes the activity and kills the process. A parse or service
     * failure before that point is only logged, and the app keeps running.
     */
    static public void DoRestart(String message){
        try{
            JSONObject jsonobj = new JSONObject(message);
            String delaytime = jsonobj.getString("delay");
            long time = Long.valueOf(delaytime);

            Intent intent = GetActivity().getPackageManager().getLaunchIntentForPackage(GetPackageName());
            // Uses request code 0 and FLAG_IMMUTABLE; apps targeting Android 12 or later must give
            // PendingIntents a mutability flag.
            PendingIntent restartIntent = PendingIntent.getActivity( GetActivity(), 0,intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager) GetActivity().getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + time, restartIntent); // 延迟time毫秒后重启应用
            Logger(String.format("doRestart by delay time=%s",delaytime));
            GetActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        catch(Exception ex){
            Logger(String.format("doRestart false:%s",ex.toString()));
        }
    }
    /**
     * Posts the copy to the UI thread and returns at once, so failures are logged and not reported
     * to the caller. The clip label is always "playerId".
     */
    static public void CopyTextToClipboard(final String text) {
        final Activity act = ToolActivity.GetActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager cmb = (ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("playerId", text);
                    cmb.setPrimaryClip(mClipData);
                }catch (Exception e){
                    Logger(String.format("CopyTextToClipboard false:%s",e.toString()));
                }
            }
        });
    }
    /**
     * Returns the text of the first clip item, or "" if the clipboard is empty or reading fails.
     * An item without text makes getText return null, and the catch then leaves text as "".
     */
    static public String GetClipboardText(){
        String text = "";
        try {
            ClipboardManager cm = (ClipboardManager) ToolActivity.GetActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Gets the clipboard as text.
            ClipData clipData = cm.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    text = item.getText().toString();
                }
            }
        }
        catch(Exception ex){
        }
        return text;
    }
    /**
     * Does nothing if MainActivity.mContext or mActivity is null. Otherwise it opens the system
     * installer on the file with NEW_TASK and URI grant flags.
     */
    static public void InstallApk(String localpath){
        Logger(String.format("InstallApk path:%s",localpath));
        if (MainActivity.mContext != null) {
            if(MainActivity.mActivity == null){
                return;
            }
            final Activity curActivity = MainActivity.mActivity;
            final Context context = MainActivity.mContext;
            File file = new File(localpath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Logger(String.format("InstallApk aplevel:%d",GetAPILevel()));
            Uri uri;
            if (GetAPILevel() >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                String packageName = GetPackageName();
                Logger(String.format("InstallApk packageName:%s",packageName));
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
            }else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri,"application/vnd.android.package-archive");
            // 执行意图进行安装
            curActivity.startActivity(intent);
            Logger("InstallApk startActivity");
        }
    }
    /**
     * Kills the process, with System.exit as a second way to end it.
     */
    static public void finishGame(){
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    /**
     * Unescapes "\/" as found in JSON text, opens the URL and decodes the stream to a Bitmap.
     * Returns null on IOException, and decodeStream also yields null for data it cannot decode.
     */
    static public Bitmap GetBitMapByUrl(Context context, String urlpath) {
        try
        {
            urlpath = urlpath.replace("\\/","/");
            Logger(String.format("urlpath replace:%s",urlpath));
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            return bm;
        }catch(IOException e){
            Logger(String.format("GetBitMapByUrl false:%s",e.toString()));
        }
        return null;
    }
    /**
     * Downloads the whole body into memory, creates the parent folders, then writes the data to
     * path. On any failure an existing file at path is deleted, even one that was there before the
     * call, so a failed download leaves no file there. The connect timeout is 3000 ms.
     */
    static public void DownLoadFromUrl(String urlStr, String path) {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3 * 1000);
            //获取输入流
            InputStream inputStream = conn.getInputStream();
            //获取字节数组
            byte[] getData = readInputStream(inputStream);
            // The name is the text after the last slash and the folder the text before it; for
            // example, "/a/b/c.zip" gives "/a/b". A path without a slash makes substring(0, -1)
            // throw, and the catch runs.
            String filename = path.substring(path.lastIndexOf('/') + 1);
            String dircstring = path.substring(0, path.lastIndexOf('/'));
            //文件保存位置
            File dirfile = new File(dircstring);
            if (!dirfile.exists()) {
                dirfile.mkdirs();
            }
            File file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(getData);
            fos.close();
            if (inputStream != null) {
                inputStream.close();
            }
            Logger(String.format("DownLoadFromUrl finish:lenth=%d url=%s localpath=%s",getData.length,urlStr,path));
        } catch (Exception e) {
            File file = new File(path);
            if(file.exists()){
                file.delete();
            }
            LoggerErr(String.format("DownLoadFromUrl err:%s", e.toString()));
        }

    }
    /**
     * Copies the stream into memory in 20 KB chunks until the end of the stream; the caller keeps
     * ownership of the stream and must close it.
     */
    static public byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024 * 20];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }
}
