/*
 * Shows a full-screen, swipeable gallery of image URLs passed in through an Intent, with an
 * optional dot indicator and a drag container, and lets the user save the current image. Callers
 * build the Intent with a getIntent overload, and initDataFromIntent reads it back into images,
 * thumbnails, startPosition and isShowDot, which onCreate uses to wire the pager, dots and drag
 * listener. Each page is a PhotoViewItem recorded in photoViews by position. Its image loads when
 * its page is selected, except the start page, which loads as it is created. A long press opens a
 * one-item menu that goes through the storage permission dispatcher to saveImage, which runs on a
 * background thread and either copies the disk-cached file or downloads the URL to a new file.
 */
package com.velnofen.torvarel.common.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.renrolin.dataminer.DataMiner;
import com.renrolin.imageload.ImageX;
import com.renrolin.imageload.QiniuImageParamHelper;
import com.renrolin.imageload.imp.OnPhotoLongClickListener;
import com.renrolin.uix.viewpager.BasePagerAdapter;
import com.renrolin.uix.widget.DotIndicator;
import com.renrolin.util.ImageUtil;
import com.renrolin.util.ListUtil;
import com.renrolin.util.StringUtil;
import com.renrolin.util.TaskUtil;
import com.renrolin.util.ToastUtil;
import com.renrolin.util.ViewUtil;
import com.velnofen.torvarel.common.R;
import com.velnofen.torvarel.ui.MenuSelectView;
import com.velnofen.torvarel.ui.MultiTouchViewPager;
import com.velnofen.torvarel.ui.dialog.BottomMenu;
import com.velnofen.torvarel.ui.drag.DragFrameLayout;
import com.velnofen.torvarel.ui.image.PhotoViewItem;

import com.velnofen.torvarel.ui.dialog.DialogBuilder;

import java.io.File;
import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * 图片PreviewImageActivity
 */
@RuntimePermissions
public class PreviewImageActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the getIntent overloads and initDataFromIntent; a missing
     * position falls back to 0 and a missing dot flag to true.
     */
    public static final String KEY_POSITION = "startPosition";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_THUMBNAILS = "thumbnails";
    public static final String KEY_ISSHOW_DOT = "is_show_dot";

    /**
     * 图片地址
     */
    public ArrayList<String> images;

    /**
     * 略缩图地址
     */
    public ArrayList<String> thumbnails;

    /**
     * 开始位置
     */
    public int startPosition;

    /**
     * 是否显示底部的点
     */
    public boolean isShowDot;

    /**
     * 第一次是否已经显示了大图
     */
    public boolean firstHaveDrawed = false;

    /**
     * PhotoView
     */
    public ArrayMap<Integer, PhotoViewItem> photoViews;

    /**
     * 当前显示的view
     */
    public MultiTouchViewPager viewPager;

    /**
     * 圆点
     */
    public DotIndicator dotIndicator;

    /**
     * 拖拉关闭
     */
    public DragFrameLayout lay_drag;

    public int getLayoutId() {
        return R.layout.activity_preview_image;
    }

    /**
     * With only this overload, no thumbnails extra is written, so getStringArrayListExtra later
     * yields null for thumbnails and the dots default to shown.
     */
    public static Intent getIntent(Context context, ArrayList<String> images, int startPosition) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra(KEY_POSITION, startPosition);
        intent.putStringArrayListExtra(KEY_IMAGES, images);
        return intent;
    }

    public static Intent getIntent(Context context,
                                   ArrayList<String> images,
                                   ArrayList<String> thumbnails,
                                   int startPosition) {
        Intent intent = getIntent(context, images, startPosition);
        intent.putStringArrayListExtra(KEY_THUMBNAILS, thumbnails);
        return intent;
    }

    /**
     * Each wider overload delegates to the narrower one and adds one extra, so all three write the
     * same keys for the values they share.
     */
    public static Intent getIntent(Context context,
                                   ArrayList<String> images,
                                   ArrayList<String> thumbnails,
                                   int startPosition,
                                   boolean isShowDot) {
        Intent intent = getIntent(context, images, thumbnails, startPosition);
        intent.putExtra(KEY_ISSHOW_DOT, isShowDot);
        return intent;
    }

    @Override
    public void initDataFromIntent(Intent data) {
        startPosition = data.getIntExtra(KEY_POSITION, 0);
        images = data.getStringArrayListExtra(KEY_IMAGES);
        thumbnails = data.getStringArrayListExtra(KEY_THUMBNAILS);
        isShowDot = data.getBooleanExtra(KEY_ISSHOW_DOT, true);
    }

    @Override
    public boolean onActivityBack() {
        finish();
        // Called after finish() so this close uses no enter animation (0) and the fade-out exit
        // animation.
        overridePendingTransition(0, R.anim.pop_win_content_fade_out);
        return true;
    }

    @Override
    public void doRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void doSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen flag is put on the window before super.onCreate and setContentView, so
        // the layout is built without the status bar; images, startPosition and isShowDot must
        // already hold the intent's values here because the dots and pager read them below.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        lay_drag = (DragFrameLayout) ViewUtil.findViewById(this, R.id.lay_drag);
        dotIndicator = (DotIndicator) ViewUtil.findViewById(this, R.id.dot_indicator);
        // The map is only created when absent or empty; its keys are pager positions.
        if (photoViews == null || photoViews.size() == 0) {
            photoViews = new ArrayMap<Integer, PhotoViewItem>();
        }
        if (isShowDot) {
            //显示点
            dotIndicator.setVisibility(View.VISIBLE);
            dotIndicator.setCount(ListUtil.sizeOf(images));
            dotIndicator.setPosition(startPosition);
            dotIndicator.setColors(Color.GRAY, Color.WHITE);
        } else {
            //隐藏点
            dotIndicator.setVisibility(View.GONE);
        }
        // The dots are hidden while a drag runs and shown again on onReduction; both callbacks do
        // nothing when dots are disabled or dotIndicator.isShow() is false.
        lay_drag.setOnDragListener(new DragFrameLayout.DragListener() {
            @Override
            public void onStart() {
                if (!isShowDot || !dotIndicator.isShow()) {
                    return;
                }
                dotIndicator.setVisibility(View.GONE);
            }

            @Override
            public void onReduction() {
                if (!isShowDot || !dotIndicator.isShow()) {
                    return;
                }
                dotIndicator.setVisibility(View.VISIBLE);
            }
        });

        viewPager = (MultiTouchViewPager) ViewUtil.findViewById(this, R.id.view_pager);
        viewPager.setAdapter(new BasePagerAdapter() {


            @Override
            public int getCount() {
                return ListUtil.sizeOf(images);
            }

            @Override
            public View getView(Context context, final int position) {
                // A new PhotoViewItem is built on every call and stored under its position,
                // replacing any earlier view for that index, so onPageSelected finds the latest
                // one.
                PhotoViewItem photoView = new PhotoViewItem(context, null);
                photoViews.put(position, photoView);
                //如果为第一次，需要强制显示大图的
                if (position == startPosition && !firstHaveDrawed) {
                    // Only the start page loads here, and only once: the page-change listener is
                    // added after setCurrentItem(startPosition), so no onPageSelected arrives for
                    // the first page. Each list is bounds-checked on its own; with 3 images and 2
                    // thumbnails, position 2 loads images.get(2) with an empty thumbnail string.
                    photoView.loadImage(ListUtil.sizeOf(images) > position ? images.get(position) : "",
                            ListUtil.sizeOf(thumbnails) > position ? thumbnails.get(position) : "");
                    firstHaveDrawed = true;
                }
                photoView.setPhotoLongClickListener(new OnPhotoLongClickListener() {
                    @Override
                    public boolean onPhotoLongClick(View v) {
                        showSaveSelect();
                        return false;
                    }
                });
                return photoView;
            }
        });
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // isShown() is the View visibility check, so the dot position moves only while the
                // indicator is actually on screen.
                if (dotIndicator != null && dotIndicator.isShown()) {
                    dotIndicator.setPosition(i);
                }
                lay_drag.reset();
                if (photoViews == null) {
                    return;
                }
                String larger = ListUtil.sizeOf(images) > i ? images.get(i) : "";
                String thumb = ListUtil.sizeOf(thumbnails) > i ? thumbnails.get(i) : "";
                // A page the pager has not built yet has no entry, so nothing loads for it here.
                final PhotoViewItem photoView = photoViews.get(i);
                if (photoView != null) {
                    photoView.loadImage(larger, thumb);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void showSaveSelect() {
        // The menu has a single entry, so position 0 is the only case handled, and it goes through
        // the permission dispatcher rather than calling saveImage directly.
        CharSequence list[] = new CharSequence[]{"保存图片"};
        BottomMenu bottomMenu = BottomMenu.create(this, list, new MenuSelectView.ItemListener() {
            @Override
            public void onItemListener(View view, int position) {
                switch (position) {
                    case 0:
                        //保存图片
                        PreviewImageActivityPermissionsDispatcher.saveImageWithPermissionCheck(PreviewImageActivity.this);
                        break;
                }
            }
        });
        bottomMenu.show();
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImage() {
        // All the save work runs off the UI thread; toasts go through ToastUtil.safeToast and
        // media scans are posted back with TaskUtil.postOnUiThread.
        TaskUtil.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                //当前图片地址
                final String uri = ListUtil.isNotEmpty(images) ? images.get(viewPager.getCurrentItem()) : "";
                // The URL of the current page, or an empty string when there are no images; a
                // blank result ends the save with a failure toast.
                if (StringUtil.isBlank(uri)) {
                    ToastUtil.safeToast(getApplicationContext(), "保存失败，未知原因");
                    return;
                }
                final String http_uri;
                if ("https".equalsIgnoreCase(Uri.parse(uri).getScheme())) {
                    http_uri = "http" + uri.substring(5);
                } else {
                    http_uri = uri;
                }
                String original_uri = QiniuImageParamHelper.removeQiuniuParam(http_uri);
                //获取真实显示的uri
                final String real_showing_uri = PreviewImageActivity.this.getDisplayUri();
                //同一个，无需去下载，直接读取缓存
                if (StringUtil.equal(original_uri, real_showing_uri)) {
                    // When the download address equals the displayed URL, the file already in the
                    // image disk cache is copied out with no network request; null gives the
                    // no-storage toast and skips the scan.
                    final File file = saveCachedFile(real_showing_uri);
                    ToastUtil.safeToast(getApplicationContext(), file != null ? "图片已保存到：" + file.getAbsolutePath() : "保存失败，无可用存储空间");
                    if (file != null) {
                        TaskUtil.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageUtil.scanPhoto(getApplicationContext(), file);
                            }
                        });
                    }
                } else {
                    // Otherwise a target file is taken first; with none available the save stops
                    // with a toast and no request is made.
                    final File targetFile = ImageUtil.getAvailableImageFile();
                    if (targetFile == null) {
                        ToastUtil.safeToast(getApplicationContext(), "保存失败，无可用存储空间");
                    } else {
                        // A GET of original_uri written into targetFile, with a loading indicator
                        // on this activity while it runs.
                        new DataMiner.DataMinerBuilder()
                                .httpMethod("GET")
                                .url(original_uri)
                                .observer(new DataMiner.DataMinerObserver() {

                                    @Override
                                    public boolean onDataError(DataMiner dataMiner, DataMiner.DataMinerError error) {
                                        //直接从缓存中去查询
                                        final File file = saveCachedFile(real_showing_uri);
                                        // On a download error the cached copy of the displayed URL
                                        // is tried instead; true is returned only when that copy
                                        // was written.
                                        if (file != null) {
                                            ToastUtil.safeToast(getApplicationContext(), "图片已保存到：" + file.getAbsolutePath());
                                            TaskUtil.postOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ImageUtil.scanPhoto(getApplicationContext(), file);
                                                }
                                            });
                                            return true;
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void onDataSuccess(DataMiner dataMiner) {
                                        ToastUtil.safeToast(getApplicationContext(), "图片已保存到：" + targetFile.getAbsolutePath());
                                        TaskUtil.postOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageUtil.scanPhoto(getApplication(), targetFile);
                                            }
                                        });
                                    }

                                }).build()
                                .showLoading(PreviewImageActivity.this, "正在保存图片...")
                                .downloadFile(targetFile);
                    }
                }
            }
        });

    }

    /**
     * 当前显示的uri
     */
    public String getDisplayUri() {
        String url = ListUtil.isNotEmpty(images) ? images.get(viewPager.getCurrentItem()) : "";
        return url;
    }

    /**
     * 保存到磁盘并返回文件
     */
    private File saveCachedFile(String uri) {
        // Null when ImageX has no disk-cached file for the uri; otherwise whatever
        // saveImageFile2SDCard returns for the copy, and callers treat a null there as no storage
        // space.
        File f = ImageX.getCachedImageOnDisk(uri);
        if (null == f) {
            return null;
        } else {
            File f2 = ImageUtil.saveImageFile2SDCard(f);
            return f2;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PreviewImageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showAskAgain() {
        // Runs when storage permission was refused with never-ask-again; the message fills
        // permissions_askagain with the storage label, and the positive button opens this app's
        // details page in system settings, found by package name.
        DialogBuilder.create(this)
                .setTitle("提示")
                .setMessage(String.format(getString(R.string.permissions_askagain), "存储"))
                .setPositiveText("进入设置")
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(localIntent);
                    }
                }).show();
    }
}
