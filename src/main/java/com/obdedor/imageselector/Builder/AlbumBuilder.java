/*
 * Configures and launches a photo-picking screen through a fluent builder whose settings live in
 * the static SelectionConfig rather than in the builder itself. Each create method first clears
 * ListenerRegistry and SelectionConfig, then stores a new builder as the static instance, so
 * settings applied before a create call are lost. The chained setters write straight into
 * SelectionConfig. A start method then runs applyStartupConfig to derive the camera, GIF and video
 * flags. It either opens EasyPhotosActivity for an onActivityResult reply or hands a callback to a
 * holder from HolderProvider or SupportHolderProvider.
 */
package com.obdedor.imageselector.Builder;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import callback.SelectCallback;
import config.SelectionConfig;
import app.imageselector.HolderProvider;
import app.imageselector.SupportHolderProvider;
import imageloader.ImageLoader;
import utils.ListenerRegistry;

import com.obdedor.imageselector.models.ad.AdListener;
import com.obdedor.imageselector.ui.EasyPhotosActivity;

import java.lang.ref.WeakReference;

/**
* 公共builder设置
*
 */
public class AlbumBuilder {
    /**
     * Decides which camera flags applyStartupConfig sets: CAMERA forces camera-only mode, ALBUM
     * turns the camera off and ALBUM_CAMERA turns it on.
     */
    private enum StartupType {
        CAMERA,
        ALBUM,
        ALBUM_CAMERA
    }

    //弱引用类型
    private WeakReference<Activity> activityRef;
    /**
     * Checked by startEasyPhotos and startWithSupportCallback only after activityRef, as fallback
     * launch targets.
     */
    private WeakReference<Fragment> fragmentRef;
    private WeakReference<android.app.Fragment> nativeFragmentRef;
    /**
     * Held weakly and set only through setAdListener; a CAMERA builder never receives one.
     */
    private WeakReference<AdListener> listenerRef;

    //启动类型
    private StartupType startupType;

    /**
     * Both constructors keep only a weak reference to the host, so a builder kept after the screen
     * is gone does not hold it in memory, and the start methods then find the reference cleared.
     */
    private AlbumBuilder(Activity activity, StartupType type) {
        this.activityRef = new WeakReference<>(activity);
        this.startupType = type;
    }

    private AlbumBuilder(FragmentActivity fragmentActivity, StartupType type){
        this.activityRef = new WeakReference<>(fragmentActivity);
        this.startupType = type;
    }

    //单例模式,每次都会重新new一个新的
    private static AlbumBuilder instance;

    /**
     * Runs at the start of every create call: it drops registered listeners, restores
     * SelectionConfig defaults and forgets the previous builder, so state from an earlier
     * selection does not carry over.
     */
    private static void reset() {
        ListenerRegistry.clear();
        SelectionConfig.reset();
        instance = null;
    }

    /**
     * The loader is written into SelectionConfig only when it differs from the one already there.
     * Then showCamera true gives an ALBUM_CAMERA builder and false gives ALBUM. For example,
     * showCamera false leads the later start call to set cameraEnabled to false.
     */
    public static AlbumBuilder createForActivity( Activity activity, boolean showCamera, @NonNull ImageLoader imageLoader) {
        if (SelectionConfig.imageLoader != imageLoader) {
            SelectionConfig.imageLoader = imageLoader;
        }
        if (showCamera) {
            return createBuilder(activity, StartupType.ALBUM_CAMERA);
        } else {
            return createBuilder(activity, StartupType.ALBUM);
        }
    }

    /**
     * Makes the same choice as createForActivity, but through createFragmentBuilder. The
     * FragmentActivity is stored in activityRef, which is where startWithSupportCallback looks for
     * it.
     */
    public static AlbumBuilder createForFragmentActivity( FragmentActivity fragmentActivity, boolean showCamera,  @NonNull ImageLoader imageLoader) {
        if (SelectionConfig.imageLoader != imageLoader) {
            SelectionConfig.imageLoader = imageLoader;
        }
        if (showCamera) {
            return createFragmentBuilder(fragmentActivity, StartupType.ALBUM_CAMERA);
        } else {
            return createFragmentBuilder(fragmentActivity, StartupType.ALBUM);
        }
    }

    /**
     * Camera-only builder; no image loader is set here, and setAdListener ignores this mode.
     */
    public static AlbumBuilder createCamera( Activity activity) {
        return createBuilder(activity, StartupType.CAMERA);
    }

    /**
     * 启动相册页面
     */
    private void startEasyPhotos( int requestCode) {
        // Tries the activity first, then the platform fragment, then the support fragment. If
        // every reference is cleared, nothing is launched and no error is raised.
        if (this.activityRef != null && this.activityRef.get() != null) {
            EasyPhotosActivity.start(this.activityRef.get(), requestCode);
        } else if (this.nativeFragmentRef != null && this.nativeFragmentRef.get() != null) {
            EasyPhotosActivity.start(this.nativeFragmentRef.get(), requestCode);
        } else if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            EasyPhotosActivity.start(this.fragmentRef.get(), requestCode);
        }
    }

    /**
     * Acts on the static instance, not on a particular builder, so it must be called after a
     * create method. Before any create, or on a CAMERA builder, the listener is dropped.
     */
    public static void setAdListener( AdListener listener) {
        if (instance == null) {
            return;
        }
        if (instance.startupType == StartupType.CAMERA) {
            return;
        }
        instance.listenerRef = new WeakReference<>(listener);
    }

    /**
     * Must run right before launch, because the flags it sets depend on mimeTypes and on whatever
     * the setters already put in SelectionConfig.
     */
    private void applyStartupConfig() {
        switch (this.startupType) {
            case CAMERA: {
                SelectionConfig.cameraOnly = true;
                SelectionConfig.cameraEnabled = true;

                break;
            }

            case ALBUM: {
                SelectionConfig.cameraEnabled = false;
                break;
            }

            case ALBUM_CAMERA: {
                SelectionConfig.cameraEnabled = true;
                break;
            }
        }

        // This block only switches GIF and video on, never off. With an empty mimeTypes list it
        // leaves both flags as they were.
        if (!SelectionConfig.mimeTypes.isEmpty()) {
            // 按照设置, 来判断是否允许显示 GIF 或 视频
            if (SelectionConfig.containsType("gif")) {
                SelectionConfig.gifEnabled = true;
            }
            if (SelectionConfig.containsType("video")) {
                SelectionConfig.videoEnabled = true;
            }
        }

        // Runs last so it overrides the earlier choices. In video-only mode the camera, still
        // images and GIFs are hidden and only videos are shown, even for an ALBUM_CAMERA builder.
        if (SelectionConfig.isOnlyVideo()) {
            SelectionConfig.cameraEnabled = false;
            SelectionConfig.showImages = false;
            SelectionConfig.gifEnabled = false;
            SelectionConfig.videoEnabled = true;
        }
    }

    /**
     * 创建builder
     *
     */
    private static AlbumBuilder createBuilder( Activity activity, StartupType type) {
        // reset has to come before the new instance is stored, since reset sets instance to null.
        reset();
        instance = new AlbumBuilder(activity, type);
        return instance;
    }

    private static AlbumBuilder createFragmentBuilder( FragmentActivity fragmentActivity, StartupType type) {
        reset();
        instance = new AlbumBuilder(fragmentActivity, type);
        return instance;
    }

    /**
     * 无需在 Activity 或 Fragment 的 onActivityResult 获取返回
     * 直接得到返回值
     */
    public void startWithCallback(SelectCallback resultCallback) {
        // Uses only activityRef. With no live activity, a RuntimeException is thrown after
        // applyStartupConfig has already changed SelectionConfig.
        applyStartupConfig();
        if (this.activityRef != null && this.activityRef.get() != null) {
            HolderProvider.getHolderForActivity(this.activityRef.get())
                    .startSelection(resultCallback);
        }else{
            throw new RuntimeException("mActivity or mFragmentV maybe null, you can not use this method... ");
        }
    }


    /**
     * @param maxCount 多选最大数
     */
    public AlbumBuilder setMaxCount(int maxCount) {
        // When SelectionConfig.lockMaxCount is set, the call is ignored and the earlier limit
        // stays.
        if (SelectionConfig.lockMaxCount) {
            return this;
        }
        SelectionConfig.maxCount = maxCount;
        return this;
    }


    /**
     * @param title 设置标题
     */
    public AlbumBuilder setTitle(String title) {
        SelectionConfig.title = title;
        return this;
    }

    /**
     * @param showCamera 设置拍照
     */
    public AlbumBuilder setShowCamera( boolean showCamera) {
        SelectionConfig.showCamera = showCamera;
        return this;
    }



    /**
     * @param authority FileProvider authority the camera writes its photo through
     */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        SelectionConfig.fileProviderAuthority = authority;
        return this;
    }

    /**
     * @param requestCode Activity或Fragment的onActivityResult返回requestCode
     */
    public void startForResult( int requestCode) {
        // The result comes back through onActivityResult with this requestCode; if no host is
        // left, nothing is started.
        applyStartupConfig();
        startEasyPhotos( requestCode);
    }

    /**
     * v4 包下面提供创建Fragment版本的请使用此方法, 支持在 Fragment 直接获取返回值
     * 无需在 Activity 或 Fragment 的 onActivityResult 获取返回
     * 直接得到返回值
     */
    public void startWithSupportCallback(SelectCallback resultCallback) {
        applyStartupConfig();
        // The activity is used only if it is a FragmentActivity, because the support holder needs
        // one. Otherwise the support fragment is tried, and with neither a RuntimeException is
        // thrown.
        if (this.activityRef != null && this.activityRef.get() != null && this.activityRef.get() instanceof FragmentActivity) {
            SupportHolderProvider.getHolderForActivity((FragmentActivity) this.activityRef.get())
                    .startWithSupportCallback(resultCallback);
        } else if (this.fragmentRef != null && this.fragmentRef.get() != null){
            SupportHolderProvider.getHolderForFragment(this.fragmentRef.get())
                    .startWithSupportCallback(resultCallback);
        }else{
            throw new RuntimeException("mActivity or mFragmentV maybe null, you can not use this method... ");
        }
    }

}
