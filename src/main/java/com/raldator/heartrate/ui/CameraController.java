/*
 * Drives the legacy android.hardware.Camera for heart-rate detection. The constructor checks the
 * CAMERA permission and either opens the camera at once or requests the permission with request
 * code 1, whose outcome handlePermissionResult turns into openCamera or a release. openCamera
 * opens camera cameraId, registers this object as the SurfaceHolder callback of the
 * CircleCameraPreview and calls startPreview. startPreview sets the display orientation, picks a
 * preview size, turns the torch on and starts the preview. Every frame then goes through
 * onPreviewFrame to the optional PreviewFrameListener; surface changes restart the preview,
 * surface destruction releases camera and holder, and most failures show a toast and finish the
 * activity.
 */
package com.raldator.heartrate.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldator.heartrate.view.CircleCameraPreview;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.util.List;

/**
 * 该类是心率检测的时候用到的相机相关组件
 * 负责与相机硬件进行交互，获取相机预览帧数据
 * 主要功能包括：
 * 检查并请求相机权限（仅CAMERA权限）
 * 打开/释放相机资源
 * 启动/停止相机预览
 * 处理相机预览数据的获取并通过回调传递
 * 支持设置预览帧的监听器
 */
@SuppressWarnings("deprecation")
public class CameraController implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 必须的权限列表
     */
    public String[] permissions = {Manifest.permission.CAMERA};

    /**
     * 预览图像的受体Activity
     */
    public Activity activity;

    /**
     * 相机可以用的标识
     */
    public Camera camera;

    /**
     * 默认打开的相机ID
     */
    public int cameraId = 0;

    /**
     * 相机预览的自定义View
     */
    public CircleCameraPreview previewView;

    /**
     * 预览图像的SurfaceHolder
     */
    public SurfaceHolder holder;

    /**
     * 预览帧数据的回调监听器
     */
    public PreviewFrameListener previewListener;

    /**
     * 相机预览帧数据的回调接口
     * 相机预览的图像数据标识
     */
    public interface PreviewFrameListener {
        /**
         * 当相机获取到新的预览帧数据时调用
         *
         * @param imgData 预览帧的原始字节数据
         * @param width   预览帧的宽度（像素）
         * @param height  预览帧的高度（像素）
         */
        public void onFrame(byte[] imgData, int width, int height);
    }

    /**
     * 构造方法，初始化相机控制器
     *
     * @param activity    宿主Activity，用于获取权限和相机
     * @param previewView 用于显示相机预览的 SurfaceView
     */
    public CameraController(Activity activity, CircleCameraPreview previewView) {
        this.activity = activity;
        this.previewView = previewView;

        // granted starts true and is ANDed with each check, so a single denied entry in
        // permissions sends the constructor to the request branch.
        boolean granted = true;

        // 检查相机权限
        for (String p : this.permissions) {
            boolean result = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            granted = granted && result;
        }

        // 如果有权限，则打开相机
        if (granted) {
            // With the permission already held, the camera opens synchronously inside the
            // constructor; otherwise the request below uses code 1, the only code
            // handlePermissionResult acts on.
            openCamera();
        } else {
            // 没有权限则请求权限
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * 启动相机预览
     *
     * @param holder SurfaceHolder对象，用于绑定预览界面
     */
    public void startPreview(SurfaceHolder holder) {
        // Nothing is done without an open camera, which is the case after a failed open or after
        // releaseCamera.
        if (camera == null) return;

        try {
            // 启动相机预览
            camera.setPreviewDisplay(holder);
            // Registering this object makes every preview frame arrive in onPreviewFrame.
            camera.setPreviewCallback(this);

            // 设置相机方向
            if (camera != null) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                // Sensor orientation and facing are read for cameraId, the same ID that was passed
                // to Camera.open.
                Camera.getCameraInfo(cameraId, info);
                int degrees = 0;
                WindowManager wm = activity.getWindowManager();
                int rotation = wm.getDefaultDisplay().getRotation();

                // 根据旋转角度设置不同的显示角度
                switch (rotation) {
                    case Surface.ROTATION_0: degrees = 0; break;
                    case Surface.ROTATION_90: degrees = 90; break;
                    case Surface.ROTATION_180: degrees = 180; break;
                    case Surface.ROTATION_270: degrees = 270; break;
                }

                // 根据前后置摄像头调整角度
                int result = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                            ? (360 - (info.orientation + degrees) % 360) % 360
                            : (info.orientation - degrees + 360) % 360;
                // Front cameras are mirrored, so the rotation is added and the sum subtracted from
                // 360, while back cameras subtract the rotation. Example: a back sensor at 90 with
                // ROTATION_0 gives (90 - 0 + 360) % 360 = 90; a front sensor at 270 with
                // ROTATION_90 gives (360 - (270 + 90) % 360) % 360 = 0.
                camera.setDisplayOrientation(result);
            }

            // 设置预览尺寸
            Camera.Size size = this.chooseOptimalPreviewSize();

            // size is null when the supported list is null or empty, or when
            // chooseOptimalPreviewSize hit a missing camera or an exception; every such case ends
            // the screen here.
            if (size != null && this.camera != null) {
                Camera.Parameters params = this.camera.getParameters();
                if (params != null) {
                    // The torch stays on for the whole preview; parameters are written before
                    // startPreview so the chosen size applies from the first frame.
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);  // 开启手电筒
                    params.setPreviewSize(size.width, size.height);
                    this.camera.setParameters(params);
                    this.camera.startPreview();
                } else {
                    Toast.makeText(this.activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                    this.activity.finish();
                }
            } else {
                Toast.makeText(this.activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                this.activity.finish();
            }
        } catch (IOException ioe) {
            // Only setPreviewDisplay throws the checked IOException; runtime failures from the
            // other camera calls propagate to the caller.
            ToastUtils.showLong("相机出现未知名错误");
            this.activity.finish();
        }
    }

    /**
     * 打开相机并初始化预览界面
     * 该方法会在操作系统支持相机的情况下尝试打开相机
     * 如果成功打开相机，将设置预览回调并启动预览
     * 操作可能会因为相机不可用或未授予相机权限等原因失败
     */
    public final void openCamera() {
        // 检查设备是否支持相机
        boolean hasCamera = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

        // A device without the camera feature gets a toast and the activity finishes without
        // touching the Camera API.
        if (!hasCamera) {
            // 如果设备不支持相机，显示错误信息并结束活动
            Toast.makeText(activity, "该设备没有相机", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // Any exception from Camera.open or from the holder setup below is caught with the
            // same toast-and-finish handling.
            try {
                // 尝试打开相机
                camera = Camera.open(cameraId);
                if (camera == null) {
                    // 如果相机实例为 null，显示错误信息并结束活动
                    Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                // 设置预览回调
                holder = previewView.getHolder();
                // Adding this object as callback ties surfaceChanged and surfaceDestroyed to the
                // camera; setType is the legacy push-buffer setting, which newer platforms ignore.
                holder.addCallback(this);
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                // 开始预览
                startPreview(holder);
            } catch (Exception e) {
                // 捕获异常并显示错误信息，结束活动
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }


    /**
     * 同步方法来释放相机资源
     * 该方法将停止预览、移除回调接口并释放相机资源
     * 调用此方法时，请确保不再需要相机资源，以避免内存泄漏和资源浪费
     */
    public synchronized void releaseCamera() {
        // The preview callback is cleared before stopPreview and release so no frame reaches
        // onPreviewFrame for a released camera; both fields are nulled, so a repeated call, for
        // example from surfaceDestroyed after a denied permission, does nothing.
        try {
            // 停止预览并移除回调，然后释放相机
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }

            // 移除预览界面的回调
            if (holder != null) {
                // Removing the callback keeps later surface events from restarting the preview
                // through this controller.
                holder.removeCallback(this);
                holder = null;
            }
        } catch (Exception e) {
            Log.i("TAG", "releaseCamera: ");
        }

    }

    /**
     * 重写 onPreviewFrame 方法
     * <p>
     * 当相机预览帧数据可用时，该方法会被调用，用于处理预览帧数据
     *
     * @param imgData  表示预览帧数据的字节数据，可能为null
     * @param cam      表示与该数据相关的相机实例
     */
    @Override
    public void onPreviewFrame(byte[] imgData, Camera cam) {
        // Called for every preview frame; missing data, camera, parameters or size end the
        // activity, while any other exception is only logged and the frame stream continues.
        try {
            // 检查参数的有效性
            if (imgData == null || cam == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            // 尝试获取相机参数
            Camera.Parameters params = cam.getParameters();
            if (params == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            // 尝试获取预览尺寸
            Camera.Size previewSize = params.getPreviewSize();
            if (previewSize == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            // 如果预览监听器不为空，则调用监听器的 onFrame 方法处理预览帧数据
            if (null != previewListener) {
                // imgData is handed on unchanged, in the camera's preview format, together with
                // the current preview size.
                previewListener.onFrame(imgData, previewSize.width, previewSize.height);
            }
        } catch (Exception e) {
            // 捕获并记录异常
            Log.i("onPreviewFrame", "onPreviewFrame: " + e.getMessage());
        }
    }


    /**
     * Nothing happens on creation because openCamera has already attached the holder and started
     * the preview.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The stored holder is used rather than the argument; the preview is stopped and rebuilt
        // through startPreview so orientation, size and torch are reapplied to the changed
        // surface.
        if (this.holder.getSurface() == null) return;
        if (camera == null) return;


        // 先停止预览
        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }

        startPreview(this.holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Destroying the surface releases the camera, so the preview stops whenever the view's
        // surface goes away.
        releaseCamera();
    }

    /**
     * Returns a supported size of exactly 160dp by 160dp if one exists, otherwise the size whose
     * width-to-height ratio is closest to 1.0. It returns null after a toast and finish when the
     * camera or its parameters are unavailable or an exception occurs, and returns null with no
     * toast when the list is null or empty.
     */
    public final Camera.Size chooseOptimalPreviewSize() {
        if (camera == null) {
            Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
            activity.finish();
            return null;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // 获取屏幕尺寸
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            if (displayMetrics == null || parameters == null) {
                Toast.makeText(activity, "相机出现未知名错误", Toast.LENGTH_SHORT).show();
                activity.finish();
                return null;
            }

            // 目标尺寸固定为160dp
            int targetWidth = SizeUtils.dp2px(160);
            int targetHeight = SizeUtils.dp2px(160);

            // 定义变量
            List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
            Camera.Size optimalSize = null;

            // 首先尝试找到与目标宽度和高度完全匹配的尺寸
            if (supportedSizes != null) {
                for (Camera.Size size : supportedSizes) {
                    if (size.width == targetWidth && size.height == targetHeight) {
                        return size; // 找到匹配的尺寸，直接返回
                    }
                }
            }

            // 如果没有找到完全匹配的尺寸，则选择最接近的尺寸
            float closestRatioDiff = Float.MAX_VALUE;
            // targetRatio is always 1.0 because both targets are equal; 640x480 has ratio 1.333
            // and diff 0.333, so it beats 1280x720 with ratio 1.778 and diff 0.778.
            float targetRatio = (float) targetWidth / (float) targetHeight;

            // 遍历支持的尺寸列表，找到最接近的尺寸
            if (supportedSizes != null) {
                for (Camera.Size size : supportedSizes) {
                    float ratio = (float) size.width / (float) size.height;
                    float ratioDiff = Math.abs(targetRatio - ratio);

                    // 记录比例差异最小的尺寸
                    if (ratioDiff < closestRatioDiff) {
                        closestRatioDiff = ratioDiff;
                        optimalSize = size;
                    }
                }
            }
            return optimalSize;
        } catch (Exception e) {
            ToastUtils.showLong("相机出现未知名错误");
            activity.finish();
            return null;
        }
    }

    /**
     * Handles the result of the constructor's request with code 1 and ignores other codes. Only
     * grantResults[0] is checked because a single permission is requested; a grant opens the
     * camera, while a denial or an empty result releases resources and shows a toast without
     * finishing the activity.
     */
    public void handlePermissionResult(int requestCode, int[] grantResults) {

        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // 权限被拒绝，释放相机并显示提示信息
                    releaseCamera();
                    Toast.makeText(activity, "请允许该权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
