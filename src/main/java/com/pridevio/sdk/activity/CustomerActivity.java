/*
 * Shows a web page in a CustomWebView and connects the page's file-upload requests to the camera,
 * the video recorder and the system picker. On creation it loads a URL made of a base address plus
 * a query string of device, game and role fields, then sets the screen orientation from an intent
 * extra. When the page asks for a file, OpenFileChromeClient passes the WebView's callback to
 * showFileChooser, which stores it in one of two fields and shows a source dialog. The chosen
 * source starts another activity, and onActivityResult hands the resulting Uri or Uris to the
 * stored callback and clears it. When the page closes, the manager's dialog reference is cleared
 * and the activity finishes.
 */
package com.pridevio.sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.view.weidgets.CustomWebView;
import com.pridevio.AppInfoUtil;
import com.pridevio.CloseListener;
import com.pridevio.DeviceIdManager;
import com.pridevio.OrientationUtil;
import com.pridevio.PhotoSourceDialog;
import com.pridevio.SdkConstants;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.ResourceIdUtil;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * The upload callbacks and the capture target live in fields because they must last from the
 * launch of an external activity until onActivityResult receives its result.
 */
public class CustomerActivity extends Activity {
    private Activity activity;
    private CustomWebView customWebView;
    /**
     * No method in this class assigns it, so it stays 0, and every close reopens the user center
     * before finishing.
     */
    private int type = 0;
    
    // 文件选择回调（Android 5.0以下）
    protected ValueCallback<Uri> mFileUploadCallbackFirst = null;
    // 文件选择回调（Android 5.0及以上）
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond = null;
    
    // 请求码常量
    protected static final int REQUEST_CODE_FILE_PICKER = 50000;
    /**
     * Each of the three launches uses its own request code, so onActivityResult can tell a photo,
     * a video and a picker result apart.
     */
    private static final int REQUEST_CODE_CAMERA = 50001;
    private static final int REQUEST_CODE_VIDEO_CAPTURE = 50002;
    
    /**
     * Set by startImageCapture before the camera starts. The camera writes into this Uri, so on
     * success it is also the value given to the page, and on failure it is deleted.
     */
    private Uri currentPhotoUri; // Android 10+使用MediaStore URI
    /**
     * Set only when the FileProvider path creates the photo. Below Android 10,
     * savePhotoToPublicGallery copies from this file.
     */
    private File currentPhotoFile; // 临时文件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // 绑定界面
        setContentView(ResourceIdUtil.getResource(this, "layout", "yl_view_custom_dialog"));
        // bindView must run after setContentView, because findViewById searches only the layout
        // that was just set.
        bindView();
        // 设置屏幕方向
        applyFixedOrientation();
    }

    private void bindView() {
        // The layout must contain a CustomWebView with this id name. Otherwise customWebView is
        // null and the next call throws.
        customWebView = findViewById(ResourceIdUtil.getResource(activity, "id", "gr_custom_view"));
        customWebView.setICloseListener(new CloseListener() {
            @Override
            public void close() {
                // Posting to the UI thread keeps finish and the manager calls on the main thread,
                // whichever thread close is called on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 0) {
                            YLManager.getInstance().openUsercenter();
                        }
                        // Clearing the manager's field before finish removes its reference to this
                        // page, so nothing is left pointing at a finished activity.
                        YLManager.getInstance().mYjCustomDialog = null;
                        finish();
                    }
                });
            }
        });
        // 设置自定义 WebChromeClient 实现文件上传
        customWebView.setWebChromeClient(new OpenFileChromeClient());
        // userInfo returns bare key=value pairs with no leading '?' or '&', so the base URL from
        // getCstUrl must already end with that separator.
        String cstUrl = YLManager.getInstance().getCstUrl() + userInfo();
        Log.e("PRIDEVIO_SDK", "url:" + cstUrl);
        customWebView.loadUrl(cstUrl);
    }

    /**
     * 应用固定方向
     */
    private void applyFixedOrientation() {
        Intent intent = getIntent();
        // With no intent, the orientation is left as the manifest or the system sets it.
        if (intent == null) {
            return;
        }

        // A missing extra defaults to landscape.
        int screenOrientation = intent.getIntExtra("screen_orientation", YJAPI.SCREEN_ORIENTATION_LANDSCAPE);
        // The public orientation value is mapped to an ActivityInfo constant. For example, the
        // default landscape value yields the landscape request passed on the last line.
        int requestedOrientation = OrientationUtil.toRequestedOrientation(screenOrientation);

        // 横屏时先设置为不随传感器旋转，再设置目标方向
        if (OrientationUtil.isLandscape(screenOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        // For orientations that are not landscape, this is the only call that runs.
        setRequestedOrientation(requestedOrientation);
    }

    //请求参数
    private String userInfo() {
        // Builds the query string as key=value& pairs with every value URI-encoded. Because the
        // pairs come from a HashMap, their order in the URL is not fixed.
        StringBuilder data = new StringBuilder();
        HashMap<String, Object> deviceInfo = new HashMap<>();
        //设备id
        String devid = "";
        // A stored id always wins. Otherwise the OAID is used unless it is empty or made only of
        // zeros, in which case the IMEI is tried, then the Android ID, and the default id is kept
        // when both are empty. For example, an OAID of "0000" matches "0+", so a non-empty IMEI
        // becomes the id.
        if (!SharedPreferencesUtil.getDeviceId().isEmpty()) {
            devid = SharedPreferencesUtil.getDeviceId();
        } else {
            devid = AppInfoUtil.getDefaultDeviceId();
            if (TextUtils.isEmpty(AppInfoUtil.getOaid()) || AppInfoUtil.getOaid().matches("0+")) {
                if (!TextUtils.isEmpty(DeviceIdManager.getInstance().getImei())) {
                    devid = DeviceIdManager.getInstance().getImei();
                } else if (!TextUtils.isEmpty(AppInfoUtil.getAndroidId())) {
                    devid = AppInfoUtil.getAndroidId();
                }
            } else {
                devid = AppInfoUtil.getOaid();
            }
            // Saving the chosen id means later calls take the first branch, so the id stays the
            // same even if an OAID or IMEI becomes available afterwards.
            SharedPreferencesUtil.saveDeviceId(devid);
        }
        deviceInfo.put("devid", devid);
        deviceInfo.put("oaid", AppInfoUtil.getOaid());
        deviceInfo.put("imei", DeviceIdManager.getInstance().getImei());
        deviceInfo.put("androidid", AppInfoUtil.getAndroidId());
        //游戏id
        deviceInfo.put("gameid", AppInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY));
        //包名
        deviceInfo.put("pkgbnd", AppInfoUtil.getContext().getPackageName());
        //sdk版本号
        deviceInfo.put("sdkver", SdkConstants.SDK_VERSION);
        //系统
        deviceInfo.put("os", SdkConstants.OS);
        //语言
        deviceInfo.put("lang", Locale.getDefault().getLanguage());
        //系统版本
        deviceInfo.put("osver", Build.VERSION.RELEASE);
        //手机型号
        deviceInfo.put("exmodel", Build.MODEL);

        //版本号
        deviceInfo.put("versioncode", AppInfoUtil.getVersionCode());

        //adid
        deviceInfo.put("adid", DeviceIdManager.getInstance().getAdId());
        //产品id
        deviceInfo.put("pkgid", DeviceIdManager.getInstance().getPkgId());
        //渠道id,渠道号
        deviceInfo.put("cppid", DeviceIdManager.getInstance().getCppId());
        //推广id
        deviceInfo.put("extend_id", YLManager.getInstance().getPromotionId());
        //Referrer参数
        deviceInfo.put("referrer_params", YLManager.getInstance().getReferrerParams());

        // The manager must already hold a user bean here. If getUserBean returns null, this line
        // throws before any URL is built.
        deviceInfo.put("uid", YLManager.getInstance().getUserBean().getUid());

        // Without role data, every role key is still sent with the text "0", so the page always
        // gets the same set of keys.
        if (null != YLManager.getInstance().getYLUserExtraData()) {
            //角色ID
            deviceInfo.put("roleId", YLManager.getInstance().getYLUserExtraData().getRoleID());
            //角色名称
            deviceInfo.put("roleName", YLManager.getInstance().getYLUserExtraData().getRoleName());
            //角色等级
            deviceInfo.put("roleLevel", YLManager.getInstance().getYLUserExtraData().getRoleLevel());
            //角色创建时间
            deviceInfo.put("roleCreateTime", YLManager.getInstance().getYLUserExtraData().getRoleCreateTime());
            //游戏区服ID
            deviceInfo.put("serverId", YLManager.getInstance().getYLUserExtraData().getServerID());
            //游戏区服名称
            deviceInfo.put("serverName", YLManager.getInstance().getYLUserExtraData().getServerName());
            //性别
            deviceInfo.put("sex", YLManager.getInstance().getYLUserExtraData().getGender());
        } else {
            //角色ID
            deviceInfo.put("roleId", "0");
            //角色名称
            deviceInfo.put("roleName", "0");
            //角色等级
            deviceInfo.put("roleLevel", "0");
            //角色创建时间
            deviceInfo.put("roleCreateTime", "0");
            //游戏区服ID
            deviceInfo.put("serverId", "0");
            //游戏区服名称
            deviceInfo.put("serverName", "0");
            //性别
            deviceInfo.put("sex", "0");
        }
        // 设备信息
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("model", Build.MODEL);
        // sdkInt is stored as an Integer. String.valueOf in the loop turns it into decimal text
        // such as "33" before encoding.
        deviceInfo.put("sdkInt", Build.VERSION.SDK_INT);
        deviceInfo.put("relese", Build.VERSION.RELEASE);


        for (String key : deviceInfo.keySet()) {
            // String.valueOf turns a null value into the text "null". Uri.encode escapes spaces
            // and reserved characters; for example, a model of "Pixel 7" becomes model=Pixel%207&.
            data.append(key).append("=").append(Uri.encode(String.valueOf(deviceInfo.get(key)))).append("&");
        }
        // The loop leaves a trailing '&', so screenResolution= forms a complete last pair, and its
        // value is empty.
        return data.append("screenResolution=").toString();
    }

    /**
     * 打开文件选择器
     */
    public void showFileChooser(final ValueCallback<Uri> fileUploadCallbackFirst, 
                               final ValueCallback<Uri[]> fileUploadCallbackSecond,
                               boolean allowMultiple,
                               String mimeType) {
        try {
            // 保存回调
            mFileUploadCallbackFirst = fileUploadCallbackFirst;
            // Exactly one of the two is non-null when called from OpenFileChromeClient. Both
            // fields are replaced on every call, so only the latest request is kept.
            mFileUploadCallbackSecond = fileUploadCallbackSecond;
            
            LogUtil.e("showFileChooserDialog: " + mimeType);
            showFileChooserDialog(mimeType, allowMultiple);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示文件选择器对话框，让用户选择拍照或从相册选取
     * @param mimeType 文件类型
     * @param allowMultiple 是否允许多选
     */
    private void showFileChooserDialog(String mimeType, boolean allowMultiple) {
        boolean isImage = mimeType != null && (mimeType.startsWith("image/"));
        boolean isVideoOnly = mimeType != null && mimeType.startsWith("video/");

        // 创建并显示自定义对话框
        PhotoSourceDialog dialog = new PhotoSourceDialog(activity, new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onCameraSelected() {
                // 点击相机按钮
                if (isVideoOnly) {
                    // 仅视频
                    startVideoCapture();
                } else {
                    // 图片或其他类型，使用相机
                    startImageCapture();
                }
            }

            @Override
            public void onGallerySelected() {
                // 点击相机胶片按钮，打开图片选择器
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                if (isImage) {
                    i.setType("image/*");
                } else if (isVideoOnly) {
                    i.setType("video/*");
                } else {
                    // 默认选择图片和视频
                    i.setType("*/*");
                    String[] mimeTypes = {"image/*", "video/*"};
                    i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
                if (allowMultiple) {
                    // 多选
                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                // The choice comes back in onActivityResult under REQUEST_CODE_FILE_PICKER, where
                // single and multiple selections are handled separately.
                startActivityForResult(i, REQUEST_CODE_FILE_PICKER);
            }

            @Override
            public void onCancelSelected() {
                // 点击取消按钮
                // 取消文件选择
                cancelFileSelection();
            }
        });
        
        // 设置对话框取消监听，当对话框被取消时也要取消文件选择
        dialog.setOnCancelListener(dialogInterface -> {
            // A WebView that got true from onShowFileChooser waits for onReceiveValue, so backing
            // out of the dialog must still answer with null.
            cancelFileSelection();
        });
        
        dialog.show();
    }

    /**
     * 取消文件选择
     */
    private void cancelFileSelection() {
        // Each callback is answered with null and then cleared, so it is called at most once. Only
        // the first non-null of the two is answered.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
            mFileUploadCallbackFirst = null;
        } else if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
            mFileUploadCallbackSecond = null;
        }
    }

    /**
     * 创建图片保存的URI
     * Android 10及以上使用MediaStore API，低版本使用传统File API
     */
    private Uri createImageUri() {
        // Returns null when every way fails, and startImageCapture then cancels the selection
        // instead of starting the camera.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10及以上使用MediaStore API
                return createImageUriWithMediaStore();
            } else {
                // Android 10以下使用传统File API
                return createImageUriWithFileProvider();
            }
        } catch (Exception e) {
            // Android 10及以上创建失败时，改用FileProvider方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later, a MediaStore insert that throws falls back to a private
                // file served through FileProvider.
                try {
                    return createImageUriWithFileProvider();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
            // Below Android 10, a failure in the FileProvider path ends here with null.
            return null;
        }
    }

    /**
     * 使用FileProvider创建URI（适用于Android 10以下）
     */
    private Uri createImageUriWithFileProvider() throws IOException {
        // This is the app's own pictures directory on external storage. It is null when that
        // storage is not available, which leads to the internal fallback.
        File imageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (imageDir == null) {
            // 如果外部存储不可用，使用内部存储
            imageDir = new File(getFilesDir(), "pictures");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
        }
        
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = "xj_" + timeStamp;
        // The timestamp is only a prefix. createTempFile adds its own unique part and creates the
        // empty file, so two captures in the same millisecond do not clash. It also sets
        // currentPhotoFile as a side effect.
        currentPhotoFile = File.createTempFile(imageFileName, ".jpg", imageDir);
        
        // This authority must match a FileProvider declared in the manifest, with a path that
        // covers imageDir. Otherwise getUriForFile throws IllegalArgumentException, which
        // createImageUri catches.
        String authority = getPackageName() + ".fileprovider";
        return FileProvider.getUriForFile(activity, authority, currentPhotoFile);
    }

    /**
     * 使用MediaStore API创建URI（适用于Android 10及以上）
     */
    private Uri createImageUriWithMediaStore() {
        ContentResolver resolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = "xj_" + timeStamp + ".jpg";
        
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH puts the new entry under the shared Pictures folder, so the photo shows up
        // in gallery apps without being copied.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        
        // insert can return null without throwing. createImageUri then returns that null directly
        // instead of trying the FileProvider fallback.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * 保存照片到公共相册（仅适用于Android 10以下）
     */
    private void savePhotoToPublicGallery() {
        if (currentPhotoFile == null || !currentPhotoFile.exists()) {
            return;
        }
        
        try {
            // 复制文件到公共Pictures目录
            File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String timeStamp = String.valueOf(System.currentTimeMillis());
            // The copy gets a new timestamped name, separate from the temp file's name.
            File publicFile = new File(publicDir, "xj_" + timeStamp + ".jpg");
            
            // 复制文件
            try (FileInputStream in = new FileInputStream(currentPhotoFile);
                 FileOutputStream out = new FileOutputStream(publicFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the file, so the loop copies in chunks of up to
                // 1024 bytes until the source is used up.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
            
            // 通知媒体扫描器
            String[] paths = {publicFile.getAbsolutePath()};
            String[] mimeTypes = {"image/jpeg"};
            // The scan adds the copied file to the media index, so gallery apps can list it.
            MediaScannerConnection.scanFile(activity, paths, mimeTypes, 
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                });
        } catch (Exception e) {
            LogUtil.e("保存到相册失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 启动图片拍照
     */
    private void startImageCapture() {
        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no app can take photos. The selection is then cancelled, so the page
        // is not left waiting.
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // 创建保存拍照图片的位置
            currentPhotoUri = createImageUri();
            if (currentPhotoUri != null) {
                // With EXTRA_OUTPUT, the camera writes the full image into this Uri and may return
                // no data, which is why the result branch uses currentPhotoUri rather than the
                // returned intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
                startActivityForResult(captureIntent, REQUEST_CODE_CAMERA);
            } else {
                LogUtil.e("startImageCapture: 无法创建图片URI");
                cancelFileSelection();
            }
        } else {
            cancelFileSelection();
        }
    }

    /**
     * 启动视频拍摄
     */
    private void startVideoCapture() {
        // No output Uri is given, so the recorder chooses where to save, and the location comes
        // back as the result intent's data.
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(captureIntent, REQUEST_CODE_VIDEO_CAPTURE);
        } else {
            cancelFileSelection();
        }
    }

    /**
     * 处理拍照、拍摄和文件选择的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.e("onActivityResult: " + requestCode);
        try {
            // Results are matched by request code, and each branch answers the single pending
            // callback either with a value or with null through cancelFileSelection.
            if (requestCode == REQUEST_CODE_CAMERA) {
                if (resultCode == RESULT_OK) {
                    // 照片返回成功
                    if (currentPhotoUri != null) {
                        // If both callbacks were set, the single-Uri one is answered first and the
                        // array one is left untouched.
                        if (mFileUploadCallbackFirst != null) {
                            mFileUploadCallbackFirst.onReceiveValue(currentPhotoUri);
                            mFileUploadCallbackFirst = null;
                        } else if (mFileUploadCallbackSecond != null) {
                            mFileUploadCallbackSecond.onReceiveValue(new Uri[]{currentPhotoUri});
                            mFileUploadCallbackSecond = null;
                        }
                    }
                    
                    // Android 10以下需要手动保存到相册（只有在照片创建成功即resultCode==RESULT_OK时才保存）
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (currentPhotoFile != null && currentPhotoFile.exists()) {
                            // 检查是否有写入外部存储的权限
                            if (AppInfoUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                savePhotoToPublicGallery();
                            }
                        }
                    }
                } else {
                    // 拍照返回失败
                    cancelFileSelection(); // 拍照失败，取消文件选择
                    // Removes the empty entry that was created for the photo, so a cancelled shot
                    // leaves no blank image behind.
                    if (currentPhotoUri != null) getContentResolver().delete(currentPhotoUri, null, null);
                }
            } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
                // A successful recording with no returned data, or with a null Uri, answers no
                // callback.
                if (resultCode == RESULT_OK && intent != null) {
                    // 视频返回成功
                    Uri videoUri = intent.getData();
                    if (videoUri != null) {
                        if (mFileUploadCallbackFirst != null) {
                            mFileUploadCallbackFirst.onReceiveValue(videoUri);
                            mFileUploadCallbackFirst = null;
                        } else if (mFileUploadCallbackSecond != null) {
                            mFileUploadCallbackSecond.onReceiveValue(new Uri[]{videoUri});
                            mFileUploadCallbackSecond = null;
                        }
                    }
                } else {
                    // 视频返回失败
                    cancelFileSelection(); // 拍摄失败，取消文件选择
                }
            } else if (requestCode == REQUEST_CODE_FILE_PICKER) {
                if (resultCode == RESULT_OK) {
                    // 从文件选择器返回成功
                    if (intent != null) {
                        // Android 5.0以下
                        if (mFileUploadCallbackFirst != null) {
                            mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                            mFileUploadCallbackFirst = null;
                        }
                        // Android 5.0及以上
                        else if (mFileUploadCallbackSecond != null) {
                            Uri[] results = null;
                            // A single pick arrives as the intent's data with no ClipData. For
                            // example, picking three files with EXTRA_ALLOW_MULTIPLE gives a
                            // ClipData of count 3 and a results array of length 3.
                            if (intent.getDataString() != null && intent.getClipData() == null) {
                                // 选择了单个文件
                                results = new Uri[]{Uri.parse(intent.getDataString())};
                            } else {
                                if (intent.getClipData() != null) {
                                    // This is the case where a user has selected multiple documents
                                    final int numSelectedFiles = intent.getClipData().getItemCount();

                                    results = new Uri[numSelectedFiles];
                                    for (int i = 0; i < numSelectedFiles; i++) {
                                        results[i] = intent.getClipData().getItemAt(i).getUri();
                                    }
                                }
                            }
                            // If the intent carries neither data nor ClipData, results stays null,
                            // and the page gets the same answer as a cancel.
                            mFileUploadCallbackSecond.onReceiveValue(results);
                            mFileUploadCallbackSecond = null;
                        }
                    }
                } else {
                    // 文件选择失败
                    cancelFileSelection(); // 选择失败，取消文件选择
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three openFileChooser overloads override nothing in the public SDK. Older WebView
     * versions look them up by name, so they stay public. All of them end in showFileChooser with a
     * single-Uri callback and no multiple selection, and capture is ignored.
     */
    public class OpenFileChromeClient extends WebChromeClient {
        /**
         * The private constructor means only this activity can create the client.
         */
        private OpenFileChromeClient() {}

        // For Android < 3.0
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) { 
            // Each shorter overload passes null for the missing arguments and ends in the
            // three-argument version.
            openFileChooser(uploadMsg, null); 
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) { 
            openFileChooser(uploadMsg, acceptType, null); 
        }

        // For Android > 4.1.1
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) { 
            showFileChooser(uploadMsg, null, false, acceptType); 
        }

        // For Android 5.0+
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // MODE_OPEN_MULTIPLE comes from an input that allows multiple files, and it adds
            // EXTRA_ALLOW_MULTIPLE to the picker intent.
            boolean allowMultiple = (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String mimeType = (acceptTypes != null && acceptTypes.length > 0) ? acceptTypes[0] : null;
            showFileChooser(null, filePathCallback, allowMultiple, mimeType);
            // Returning true tells the WebView that this client will call filePathCallback,
            // including with null on cancel.
            return true;
        }
    }

}
