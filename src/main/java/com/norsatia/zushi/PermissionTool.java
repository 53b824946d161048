/*
 * Tracks runtime permissions for the app's activity. The two storage permissions can be requested
 * at start-up from a config flag, and other permissions arrive as JSON strings that give a count
 * and numbered keys. Requests go through ActivityCompat, and each requested name is remembered in
 * askedPermissions. The result callback counts storage refusals and either asks again or shows a
 * dialog that leads to the app's settings page; the second refusal ends the process. Init must run
 * before any check, because every platform call uses mActivity, which Init fills from
 * MainActivity's static fields.
 */
package com.norsatia.zushi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class PermissionTool {
    /**
     * The most recent dialog builder, shared by both dialog methods; each call replaces it with a
     * new one.
     */
    private AlertDialog.Builder mBuilder;
    MainActivity mActivity;
    Context mContext;
    static PermissionTool mInstance;
    private String[] extrPermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Storage refusals counted by onRequestPermissionsResult; once it reaches 2,
     * showExterPermissionDialog ends the game instead of asking again.
     */
    private int refuseExternNum = 0;
    /**
     * Every permission passed to requestPermissions in this process. It is needed because the
     * rationale check also returns false before the first request, so only a name that was asked
     * before and now has no rationale is taken as blocked.
     */
    private Set<String> askedPermissions = new HashSet<String>();
    /**
     * Request code for the storage request; onRequestPermissionsResult reacts only to results that
     * carry it.
     */
    static final int REQUEST_PERMISSION = 5;

    /**
     * Creates the shared instance on the first call, without locking.
     */
    public static PermissionTool Instance(){
        if(mInstance == null){
            mInstance = new PermissionTool();
        }
        return mInstance;
    }

    public void Init(){
        if(mActivity == null){
            mActivity = MainActivity.mMainActivity;
        }
        if(mContext == null){
            mContext = MainActivity.mContext;
        }
        // Reads the flag through the app config, where the external file overrides the bundled
        // asset; only the exact string "true" starts the storage request here.
        String manuRequestExtFile = ToolActivity.GetAppConfig(mContext,"requestStoragePermission","false");
        if(manuRequestExtFile.equals("true")){
            requestExterPermissions(true);
        }
    }

    /**
     * Takes JSON such as {"length":"2","permission_1":A,"permission_2":B} and returns "-1" at the
     * first permission that is not granted. All granted, a length of 0, or unparsable JSON all
     * return "".
     */
    public String HasPermission(String message){
        try
        {
            JSONObject jsonobj = new JSONObject(message);
            String strLength = jsonobj.getString("length");
            int length = Integer.valueOf(strLength);
            for (int i = 0; i < length; i++)
            {
                String permission = jsonobj.getString(String.format("permission_%d",i+1));
                if(!checkPermission(permission)){
                    ToolActivity.Logger(String.format("没有获得权限：%s",permission));
                    return "-1";
                }
            }
        }
        catch (Exception ex)
        {
        }
        return "";
    }

    public Boolean checkPermission(String permission) {
        // An empty name counts as granted, so blank entries in the JSON never block.
        if(permission.equals("")){
            return true;
        }
        if (ActivityCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when any listed permission was requested before and the system no longer offers
     * a rationale, which is the state Android reports after a denial with "don't ask again".
     */
    public Boolean checkIgnorePermission(String[] permissions){
        int i = 0;
        for (; i < permissions.length; i++) {
            Boolean repeatShow = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i]);
            ToolActivity.Logger(String.format("permission ignore check:%s repeatShow:%s", permissions[i],repeatShow.toString()));
            if(!repeatShow && askedPermissions.contains(permissions[i])){
                return true;
            }
        }
        return false;
    }

    /**
     * Below Android 6.0 this returns false, since storage is granted at install. Otherwise it
     * collects the missing storage permissions; with request true it asks for them under
     * REQUEST_PERMISSION and records them. It returns true whenever any were missing, whether or
     * not a request was sent.
     */
    public Boolean requestExterPermissions(Boolean request){
        if(ToolActivity.GetAPILevel() < Build.VERSION_CODES.M){//6.0以下没有运行时权限
            return false;
        }
        List<String> mPermissionList = null;
        for (int i = 0; i < extrPermissions.length; i++) {
            if (!checkPermission(extrPermissions[i])) {
                if(mPermissionList == null){
                    mPermissionList = new ArrayList<String>();
                }
                mPermissionList.add(extrPermissions[i]);
            }
        }
        if(request && mPermissionList != null && mPermissionList.size() > 0){
            String[] reqs = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(mActivity,reqs,REQUEST_PERMISSION);
            askedPermissions.addAll(mPermissionList);
            return true;
        }
        if(mPermissionList != null && mPermissionList.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Parses the same JSON shape as HasPermission plus a "code" string used as the request code,
     * so the caller gets its own code back in the result callback. If a numbered key fails to
     * parse, entries collected before it are still requested; if "code" fails, nothing is
     * requested.
     */
    public void RequestPermissions(String message) {
        List<String> mPermissionList = null;
        int requestCode = 0;
        try {
            JSONObject jsonobj = new JSONObject(message);
            String strLength = jsonobj.getString("length");
            String strRequestCode = jsonobj.getString("code");
            int length = Integer.valueOf(strLength);
            requestCode = Integer.valueOf(strRequestCode);
            for (int i = 0; i < length; i++) {
                String permission = jsonobj.getString(String.format("permission_%d", i + 1));
                if (!checkPermission(permission)) {
                    if (mPermissionList == null) {
                        mPermissionList = new ArrayList<String>();
                    }
                    mPermissionList.add(permission);
                }
            }
        } catch (Exception ex) {
            ToolActivity.LoggerErr(String.format("RequestPermissions err:%s", ex.toString()));
        }
        if (mPermissionList != null && mPermissionList.size() > 0) {
            String[] reqs = mPermissionList.toArray(new String[mPermissionList.size()]);
            //repeatShow 如果手机禁止弹窗了需要提示
            if(!showSettingPermissionDialog(reqs)){
                ActivityCompat.requestPermissions(mActivity,reqs,requestCode);
                askedPermissions.addAll(mPermissionList);
                ToolActivity.Logger(String.format("showSettingPermissionDialog code:%s permissions：%s", requestCode, reqs));
            }
        }
    }

    public void showExterPermissionDialog(){
        if(ToolActivity.GetAPILevel() < Build.VERSION_CODES.M){
            return;
        }
        // After the first denial refuseExternNum is 1 and after the second it is 2, so the user
        // gets one retry before the process ends.
        if(refuseExternNum >= 2){
            finishGame();
            return;
        }
        Boolean isIgnore = checkIgnorePermission(extrPermissions);
        // The permissions are not blocked yet, so the system prompt is shown again instead of the
        // dialog.
        if(!isIgnore){
            requestExterPermissions(true);
            return;
        }
        if(mBuilder != null){
            mBuilder.setCancelable(true);
        }
        mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setMessage("本权限为必须权限，请前往手动设置，否则将无法进入游戏。");

        // The message says the permission is required; the only choices are exiting or opening the
        // app's settings page.
        mBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finishGame();
            }
        });

        mBuilder.setPositiveButton("手动设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                startSettingActivity();
            }
        });
        mBuilder.show();
    }

    /**
     * Returns true only when a dialog was shown, that is on Android 6.0 or later with at least one
     * blocked permission; the caller then skips its own request. Cancel just closes the dialog.
     */
    public Boolean showSettingPermissionDialog(String[] permissions){
        if(ToolActivity.GetAPILevel() < Build.VERSION_CODES.M){
            return false;
        }
        Boolean isIgnore = checkIgnorePermission(permissions);
        if(!isIgnore){
            return false;
        }
        ToolActivity.Logger(String.format("showSettingPermissionDialog permissions：%s",permissions.toString()));
        if(mBuilder != null){
            mBuilder.setCancelable(true);
        }
        mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setMessage("已禁止弹窗，如需使用此功能，请前往手动设置。");

        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        mBuilder.setPositiveButton("手动设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                startSettingActivity();
            }
        });
        mBuilder.show();
        return true;
    }

    public void startSettingActivity() {
        // Builds a package: URI for this app so the system opens its own details page, where the
        // user can grant permissions by hand.
        Uri packageUri = Uri.parse("package:" + ToolActivity.GetPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageUri);
        mActivity.startActivity(intent);
    }

    /**
     * Returns whether the code matched REQUEST_PERMISSION, so the caller knows the storage result
     * was handled here; results with other codes are ignored. Any single denial counts as one
     * refusal and re-enters showExterPermissionDialog; an empty grantResults counts as none.
     */
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Boolean isPermission = REQUEST_PERMISSION == requestCode;
        if (isPermission) {
            boolean lacksPermission = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    lacksPermission =  true;
                    break;
                }
            }
            if(lacksPermission){
                refuseExternNum += 1;
                showExterPermissionDialog();
            }
        }
        return isPermission;
    }

    public void finishGame() {
        ToolActivity.finishGame();
    }
}
