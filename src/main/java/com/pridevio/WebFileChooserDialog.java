/*
 * Full-screen dialog that hosts a CustomWebView loading YLManager's getCstUrl with device, app,
 * user and role fields appended as query parameters, and serves that page's file-upload requests.
 * FileChooserClient sends both the legacy openFileChooser calls and onShowFileChooser into
 * showFileChooser, which stores the WebView's callback and opens PhotoSourceDialog. The camera or
 * gallery choice starts an activity for result on the host Activity, so the host must forward its
 * onActivityResult to handleActivityResult. That method hands the captured or picked URIs to the
 * pending callback and clears it, while cancelled or unresolvable paths go through
 * cancelFileChooser.
 */
package com.pridevio;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.view.weidgets.CustomWebView;
import com.pridevio.sdk.utils.LogUtil;
import com.pridevio.sdk.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * WebView文件选择Dialog box
 * 处理WebView的 openFileChooser请求
 */
public class WebFileChooserDialog extends com.pridevio.sdk.base.BaseDialog {
    /**
     * URI of the photo being captured, kept from startImageCapture until handleActivityResult,
     * which passes it to the WebView on success and deletes it on cancel.
     */
    public Uri capturedUri;
    // 文件选择回调
    public ValueCallback<Uri> filePathCallback = null;
    /**
     * showFileChooser overwrites both fields from its arguments; through FileChooserClient only
     * one is ever non-null: filePathCallback for the legacy single-file path, filePathsCallback
     * for onShowFileChooser. Each is nulled right after it receives a value.
     */
    public ValueCallback<Uri[]> filePathsCallback = null;

    // 请求码
    public static final int REQUEST_GALLERY = 50000;
    /**
     * These codes are passed to startActivityForResult on the host Activity and matched in
     * handleActivityResult, so they must not clash with the host's own request codes.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 50001;
    public static final int REQUEST_VIDEO_CAPTURE = 50002;

    /**
     * 客服打开方式，0 表示关闭时返回个人中心
     */
    public int sourceType = 0;

    // 临时文件，用于保存拍照图片
    public File tempImageFile;

    public WebFileChooserDialog(Context context) {
        // Back press cancels the dialog without running the web view's close listener, so the user
        // center is not reopened on that path.
        super(context, ResourceHelper.getInstance(context).getStyleId("yj_common_custom_dialog"));
        setCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return layoutId("yl_view_custom_dialog");
    }

    @Override
    public void initView(View view) {
        CustomWebView webView = view.findViewById(viewId("gr_custom_view"));
        // The page's close request is posted to the host Activity's UI thread, which means
        // hostContext must be an Activity. There it reopens the user center when sourceType is 0,
        // clears YLManager's mYjCustomDialog and cancels this dialog.
        webView.setICloseListener(new CloseListener() {
            @Override
            public void close() {
                ((Activity) hostContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sourceType == 0){
                            YLManager.getInstance().openUsercenter();
                        }
                        YLManager.getInstance().mYjCustomDialog = null;
                        cancel();
                    }
                });
            }
        });
        webView.setWebChromeClient(new FileChooserClient());
        // 加载 WebView URL
        String url =  YLManager.getInstance().getCstUrl() + buildQueryParams();
        Log.e("PRIDEVIO_SDK","url:" + url);
        webView.loadUrl( url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout call below runs after super.onCreate and makes the window match the parent
        // both ways, so the dialog fills the screen.
        super.onCreate(savedInstanceState);
        // 设置窗口属性
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * sourceType is set after super.show, so it only affects closes that come later; 0 makes a
     * close from the page reopen the user center, and any other value does not.
     */
    public void showWithSourceType(int type){
        super.show();
        sourceType = type;
    }
    // 显示文件选择对话框
    public void showFileChooser(ValueCallback<Uri> callback, ValueCallback<Uri[]> callbacks, boolean allowMultiple, String acceptType) {
        // Each request overwrites both stored callbacks. An exception here is only printed.
        try {
            filePathCallback = callback;
            filePathsCallback = callbacks;

            LogUtil.e("showFileChooserDialog: " + acceptType);
            showSourcePicker(acceptType, allowMultiple);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void showSourcePicker(String acceptType, boolean allowMultiple) {
        boolean isVideoType = acceptType != null && acceptType.startsWith("video/");

        boolean isImageType = acceptType != null && acceptType.startsWith("image/");
        PhotoSourceDialog dialog = new PhotoSourceDialog(getContext(), new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onCameraSelected() {
                if (isVideoType) {
                    startVideoCapture();
                } else {
                    startImageCapture();
                }
            }

            @Override
            public void onGallerySelected() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                if (isImageType) {
                    intent.setType("image/*");
                } else if (isVideoType) {
                    intent.setType("video/*");
                } else {
                    intent.setType("*/*");
                    // The generic type plus EXTRA_MIME_TYPES limits the picker to images and
                    // videos.
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }

                // 支持多选
                if (allowMultiple) {
                    // A multiple pick comes back as ClipData, which handleActivityResult unpacks
                    // for filePathsCallback.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                ((Activity) hostContext).startActivityForResult(intent, REQUEST_GALLERY);
            }

            @Override
            public void onCancelSelected() {
                cancelFileChooser();
            }
        });

        // Back press or an outside tap cancels the sheet without calling onCancelSelected, so the
        // request is cancelled here as well. After a camera or gallery tap the sheet is dismissed
        // rather than cancelled, so this listener does not fire.
        dialog.setOnCancelListener(dialog1 -> {cancelFileChooser();});
        dialog.show();
    }


    /**
     * On Android 10 (Q) and later a MediaStore entry is inserted; on older versions a temp file is
     * exposed through FileProvider. If the Q path throws, the FileProvider path is tried once. A
     * throw on older versions or in that retry yields null, and a null returned by the insert is
     * passed on unchanged; startImageCapture treats null as a cancel.
     */
    public final Uri createCaptureUri() {
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore
                return createMediaStoreUri();
            } else {
                // Android 9 及以下使用 FileProvider
                return createImageFileUri();
            }
        } catch (Exception e) {
            //  一次失败时降级到另一种方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    return createImageFileUri(); // 降级
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
            return null;
        }
    }

    public final Uri createMediaStoreUri() {
        ContentResolver resolver = hostContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "xj_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH places the new entry in the shared Pictures folder, so on Q and later the
        // photo is already in the gallery and no copy is needed.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        // insert returns the new content URI that the camera app will write into, or null when the
        // provider rejects the row.
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public final Uri createImageFileUri() throws IOException {
        File storageDir = hostContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // getExternalFilesDir returns null when external storage is unavailable; the fallback is a
        // 'pictures' folder in internal storage.
        if (storageDir == null) {
            storageDir = new File(hostContext.getFilesDir(), "pictures");
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        // The file is kept in tempImageFile so handleActivityResult can copy it to the public
        // gallery on Android 9 and below; createTempFile adds its own digits between the prefix
        // and the suffix.
        tempImageFile = File.createTempFile("xj_" + System.currentTimeMillis(), ".jpg", storageDir);
        // 获取 FileProvider URI
        String authority = hostContext.getPackageName() + ".fileprovider";
        // The authority must match a FileProvider declared by the host app as its package name
        // plus '.fileprovider', or getUriForFile throws and createCaptureUri returns null.
        return FileProvider.getUriForFile(hostContext, authority, tempImageFile);
    }

    /**
     * 启动图片拍摄Action
     */
    public final void startImageCapture() {
        // resolveActivity is null when no app can take the picture; the request is then cancelled
        // so the page is not left waiting.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //  安全地处理 resolveActivity
        if (takePictureIntent.resolveActivity(hostContext.getPackageManager()) != null) {
            // 先尝试创建URI
            capturedUri = createCaptureUri();

            //  再次验证URI是否创建成功
            if (capturedUri != null) {
                // With EXTRA_OUTPUT the camera writes to capturedUri, which is why
                // handleActivityResult reads that field rather than the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
                ((Activity) hostContext).startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } else {
                LogUtil.e("startImageCapture: 无法创建图片URI");
                cancelFileChooser();
            }
        } else {
            cancelFileChooser();
        }
    }

    /**
     * 启动视频拍摄Action
     */
    public final void startVideoCapture() {
        // No output URI is given, so the camera app chooses where the video goes and reports it in
        // the result intent's data.
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(hostContext.getPackageManager()) != null) {
            ((Activity) hostContext).startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        } else {
            cancelFileChooser();
        }
    }

    /**
     * Only the three request codes are handled; other codes fall through untouched. Any exception
     * is printed and swallowed.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.e("onActivityResult: "+requestCode);
        try{
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (resultCode == Activity.RESULT_OK) {
                    // 拍照成功，返回
                    if (capturedUri != null) {
                        if (filePathCallback != null) {
                            // The single-file callback takes precedence; the one that receives the
                            // URI is then nulled.
                            filePathCallback.onReceiveValue(capturedUri);
                            filePathCallback = null;
                        } else if (filePathsCallback != null) {
                            filePathsCallback.onReceiveValue(new Uri[]{capturedUri});
                            filePathsCallback = null;
                        }
                    }

                    // On Android 9 and below the photo sits in app storage, so when
                    // WRITE_EXTERNAL_STORAGE is held a copy is also written to the public Pictures
                    // folder.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        if (tempImageFile != null && tempImageFile.exists() && AppInfoUtil.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            saveImageToGallery();
                        }
                    }
                } else {
                    cancelFileChooser();
                    // A cancelled capture removes the placeholder: on Q and later the inserted
                    // MediaStore row, on older versions the temp file through FileProvider.
                    if (capturedUri != null) hostContext.getContentResolver().delete(capturedUri, null, null);
                }
            } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The video URI is read from the result intent.
                    Uri videoUri = data.getData();
                    if (videoUri != null) {
                        // 需要将视频URI传递给WebView
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(videoUri);
                            filePathCallback = null;
                        } else if (filePathsCallback != null) {
                            Uri[] videoUris = new Uri[]{videoUri};
                            filePathsCallback.onReceiveValue(videoUris);
                            filePathsCallback = null;
                        }
                    }
                } else {
                    cancelFileChooser();
                }
            }else if (requestCode == REQUEST_GALLERY) {
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {

                        if (filePathCallback != null) {
                            // The legacy single-file callback receives data.getData().
                            Uri uri = data.getData();
                            filePathCallback.onReceiveValue(uri);
                            filePathCallback = null;
                        } else if (filePathsCallback != null) {
                            Uri[] uris = null;
                            // A single pick arrives as the data string with no ClipData. A
                            // multiple pick arrives as ClipData, e.g. three chosen images give a
                            // three-element array in ClipData order. When neither is present, null
                            // is passed, the same value cancelFileChooser sends.
                            if (data.getDataString() != null && data.getClipData() == null) {
                                uris = new Uri[]{Uri.parse(data.getDataString())};
                            } else if (data.getClipData() != null) {
                                uris = new Uri[data.getClipData().getItemCount()];
                                for (int i = 0; i < uris.length; i++) {
                                    uris[i] = data.getClipData().getItemAt(i).getUri();
                                }
                            }
                            filePathsCallback.onReceiveValue(uris);
                            filePathsCallback = null;
                        }
                    }
                } else {
                    cancelFileChooser();
                }}
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The three openFileChooser overloads are not part of the public WebChromeClient API; older
     * WebView versions call them by name. All of them end on the single-file path with
     * allowMultiple false, and the capture argument is not passed on.
     */
    public class FileChooserClient extends WebChromeClient {
        // 旧版 WebView 的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            openFileChooser(uploadFile, null);
        }

        // 旧版 WebView 的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooser(uploadFile, acceptType, null);
        }

        // 旧版 WebView 的文件选择回调
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            showFileChooser(uploadFile, null, false, acceptType);
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            boolean allowMultiple = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String acceptType = null;
            if (acceptTypes != null && acceptTypes.length > 0) {
                acceptType = acceptTypes[0];
            }

            // 通过参数获取 acceptType 和多选信息
            showFileChooser(null, filePathCallback, allowMultiple, acceptType);
            // Returning true tells the WebView that this client will deliver a value to
            // filePathCallback.
            return true;
        }
    }

    // 取消文件选择
    public final void cancelFileChooser() {
        // Sends null to the pending callback and clears it, so the page can open the chooser
        // again; with neither set it does nothing.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
            filePathsCallback = null;
        }
    }

    /**
     * A cached device id is reused. Without one, an id is chosen in the order OAID, IMEI, Android
     * ID, then the default id, and the choice is cached for later calls.
     */
    private String buildQueryParams() {
        StringBuilder params = new StringBuilder();
        Map<String, Object> maps = new HashMap<>();
        String devid = "";
        if (!SharedPreferencesUtil.getDeviceId().isEmpty()) {
            devid = SharedPreferencesUtil.getDeviceId();
        } else {
            devid = AppInfoUtil.getDefaultDeviceId();
            // An OAID that is empty or made only of '0' characters is passed over.
            if (!TextUtils.isEmpty(AppInfoUtil.getOaid()) && !AppInfoUtil.getOaid().matches("0+")) {
                devid = AppInfoUtil.getOaid();
            } else if (!TextUtils.isEmpty(DeviceIdManager.getInstance().getImei())) {
                devid = DeviceIdManager.getInstance().getImei();
            } else if (!TextUtils.isEmpty(AppInfoUtil.getAndroidId())) {
                devid = AppInfoUtil.getAndroidId();
            }
            SharedPreferencesUtil.saveDeviceId(devid);
        }
        maps.put("devid", devid);
        maps.put("oaid", AppInfoUtil.getOaid());
        maps.put("imei", DeviceIdManager.getInstance().getImei());
        maps.put("androidid", AppInfoUtil.getAndroidId());
        maps.put("gameid", AppInfoUtil.getMetaValue(SdkConstants.GAME_ID_KEY));
        maps.put("pkgbnd", AppInfoUtil.getContext().getPackageName());
        maps.put("sdkver", SdkConstants.SDK_VERSION);
        maps.put("os", SdkConstants.OS);
        maps.put("lang", Locale.getDefault().getLanguage());
        maps.put("osver", Build.VERSION.RELEASE);
        maps.put("exmodel", Build.MODEL);
        maps.put("versioncode", AppInfoUtil.getVersionCode());
        maps.put("adid", DeviceIdManager.getInstance().getAdId());
        maps.put("pkgid", DeviceIdManager.getInstance().getPkgId());
        maps.put("cppid", DeviceIdManager.getInstance().getCppId());
        maps.put("extend_id", YLManager.getInstance().getPromotionId());
        maps.put("referrer_params", YLManager.getInstance().getReferrerParams());
        // getUserBean() is dereferenced, so a user must be set in YLManager before the view is
        // built.
        maps.put("uid", YLManager.getInstance().getUserBean().getUid());

        if (YLManager.getInstance().getYLUserExtraData() != null) {
            maps.put("roleId", YLManager.getInstance().getYLUserExtraData().getRoleID());
            maps.put("roleName", YLManager.getInstance().getYLUserExtraData().getRoleName());
            maps.put("roleLevel", YLManager.getInstance().getYLUserExtraData().getRoleLevel());
            maps.put("roleCreateTime", YLManager.getInstance().getYLUserExtraData().getRoleCreateTime());
            maps.put("serverId", YLManager.getInstance().getYLUserExtraData().getServerID());
            maps.put("serverName", YLManager.getInstance().getYLUserExtraData().getServerName());
            maps.put("sex", YLManager.getInstance().getYLUserExtraData().getGender());
        } else {
            // Without role data every role field is sent as '0'.
            maps.put("roleId", "0");
            maps.put("roleName", "0");
            maps.put("roleLevel", "0");
            maps.put("roleCreateTime", "0");
            maps.put("serverId", "0");
            maps.put("serverName", "0");
            maps.put("sex", "0");
        }

        maps.put("brand", Build.BRAND);
        maps.put("model", Build.MODEL);
        maps.put("sdkInt", Build.VERSION.SDK_INT);
        maps.put("relese", Build.VERSION.RELEASE);

        // HashMap iteration order is unspecified, so the parameter order in the URL can vary. Each
        // value goes through String.valueOf, so a null becomes 'null', and is then
        // percent-encoded.
        for (String key : maps.keySet()) {
            params.append(key)
                    .append("=")
                    .append(Uri.encode(String.valueOf(maps.get(key))))
                    .append("&");
        }
        // The trailing '&' left by the loop is followed by an empty screenResolution parameter,
        // e.g. '...&sex=0&screenResolution='.
        params.append("screenResolution=");
        return params.toString();
    }

    /**
     * 保存图片到相册
     */
    public final void saveImageToGallery() {
        // Copies the temp photo into the public Pictures folder under a new 'xj_' name in 1 KB
        // chunks, then asks the media scanner to index it so gallery apps list it. Both streams
        // are closed by try-with-resources, and failures are logged and swallowed.
        if (tempImageFile != null && tempImageFile.exists()) {
            try {
                // 获取相册目录
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File outputFile = new File(picturesDir, "xj_" + System.currentTimeMillis() + ".jpg");

                // 复制文件到相册目录
                try (FileInputStream inputStream = new FileInputStream(tempImageFile);
                     FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }

                // 通知媒体库更新
                MediaScannerConnection.scanFile(hostContext, new String[]{outputFile.getAbsolutePath()}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        ((Activity) hostContext).runOnUiThread(new Runnable() {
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
    }
}
