package com.syrorio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;

import com.syrorio.entity.PictureEntity;
import com.syrorio.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Takes the front and back camera photos of a report, without a visible preview, into the app's
 * external files dir. A camera that fails or does not answer in time is skipped.
 */
public class PhotosService extends Service {

    private static final String TAG = PhotosService.class.getSimpleName();
    private static final long PICTURE_WAIT_SECONDS = 10;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Blocks until both pictures are taken; call it off the main thread, which gets the camera
     * callbacks.
     */
    public static synchronized PictureEntity takePictures(Context context) {
        PictureEntity picture = new PictureEntity();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (picture.getFront() == null) {
                    picture.setFront(takePicture(id, new File(dir, "front.jpg")));
                }
            } else if (picture.getBack() == null) {
                picture.setBack(takePicture(id, new File(dir, "back.jpg")));
            }
        }
        Logger.d(TAG, "takePictures", "picture=" + picture);
        return picture;
    }

    private static String takePicture(int cameraId, final File file) {
        final String[] path = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        Camera camera = null;
        file.delete();
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(data);
                        out.close();
                        path[0] = file.getPath();
                    } catch (Exception e) {
                        Logger.e(TAG, "onPictureTaken", e);
                    }
                    latch.countDown();
                }
            });
            latch.await(PICTURE_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.e(TAG, "takePicture", e);
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return latch.getCount() == 0 ? path[0] : null;
    }
}
